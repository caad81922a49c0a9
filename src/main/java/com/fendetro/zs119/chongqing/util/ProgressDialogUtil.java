/*
 * Wraps one LoadindDialog tied to an Activity. It shows, dismisses or relabels the dialog only
 * while that activity is not finishing.
 */
package com.fendetro.zs119.chongqing.util;

import android.app.Activity;

import com.fendetro.zs119.chongqing.view.LoadindDialog;

/**
 * func:加载动画
 */
public class ProgressDialogUtil {
    //根对象
    private Activity activity;
    //自定义的加载dialog
    public LoadindDialog loadingDialog;

    public ProgressDialogUtil(Activity act) {
        activity = act;
        loadingDialog = new LoadindDialog(activity);
    }

    //显示ProgressDialog
    public void showProgressDialog() {
        // The isShowing check makes repeated show calls harmless.
        if (!activity.isFinishing() && (null != loadingDialog) && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    //取消ProgressDialog
    public void dismissProgressDialog() {
        if (!activity.isFinishing() && (null != loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //设置ProgressDialog的文本显示内容
    public void setDialogText(String s) {
        // Text changes only while the dialog is hidden, so set it before showProgressDialog.
        if (!activity.isFinishing() && (null != loadingDialog) && !loadingDialog.isShowing()) {
            loadingDialog.setShowText(s);
        }
    }
}
