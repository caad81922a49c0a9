/*
 * Hides or shows the on-screen keyboard for an Activity through InputMethodManager, printing and
 * swallowing any exception instead of passing it on.
 */
package com.fendetro.zs119.chongqing.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class SoftInputManager {
    public static void hideSoftInput(Activity mContext) {
        // When no view has focus, getCurrentFocus returns null, and the resulting
        // NullPointerException is caught, so nothing happens.
        try {
            // 隐藏键盘
            ((InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mContext.getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * 打开输入法
	 */
	public static void showSoftInput(Activity mContext) {
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// shown hides it.
		try {
            // 弹出输入法
            ((InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0,
                    		InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
