/*
 * Fetches data on a background thread and hands the result to a ReqDataInterface on the UI thread,
 * with an optional progress dialog around the fetch. doInBackground calls getNetData and turns
 * IOException and TimeoutException into flag strings. onPostExecute then dismisses the dialog and
 * routes each flag to hasException, and any other result to parseData. The shared isRun flag
 * starts true and is cleared when the user cancels the dialog. Once cleared, it skips the fetch if
 * it has not begun yet, and it always skips every callback.
 */
package com.lanbelia.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lanbelia.android.interfaces.ReqDataInterface;
import com.lanbelia.android.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("deprecation")
public class BaseReqDataAsyncTask extends AsyncTask<String, Void, String> {

	/**
	 * Sentinel results passed from doInBackground to onPostExecute; a fetched string exactly equal
	 * to one of them is also treated as that error.
	 */
	private static final String NET_IO_EXCEPTION_FLAG 		= "NET_IO";
	private static final String NET_TIME_OUT_EXCEPTION_FLAG = "NET_TIME_OUT";

	private Context mContext;
	private ReqDataInterface reqDataInterface;
	private ProgressDialog dialog;
	
	/** 是否展示对话框 */
	private boolean mIsDialogShow;
	/** 对话框是否可以取消 */
	private boolean mISDialogCanCancel;
	/** 是否记录日志 */
	private boolean isLog;
	/** 执行任务前，判断标记 */
	private boolean isRun;

	/**
	 * Every constructor funnels into initC; the shorter ones default the dialog, cancellability
	 * and logging flags to true.
	 */
	public BaseReqDataAsyncTask(final Context context, final ReqDataInterface reqDataInterface, final boolean mIsDialogShow, 
			final boolean mISDialogCanCancel, final boolean isShowLog) {
		initC(context, reqDataInterface, mIsDialogShow, mISDialogCanCancel, isShowLog);
	}
	
	public BaseReqDataAsyncTask(final Context context, final ReqDataInterface reqDataInterface, final boolean isLog) {
		initC(context, reqDataInterface, true, true, isLog);
	}

	public BaseReqDataAsyncTask(final Context context, final ReqDataInterface reqDataInterface, final boolean mIsDialogShow, final boolean mISDialogCanCancel) {
		initC(context, reqDataInterface, mIsDialogShow, mISDialogCanCancel, true);
	}

	public BaseReqDataAsyncTask(final Context context, final ReqDataInterface reqDataInterface) {
		initC(context, reqDataInterface, true, true, true);
	}

	private void initC(final Context context, final ReqDataInterface reqDataInterface, final boolean mIsDialogShow, 
			final boolean mISDialogCanCancel, final boolean isShowLog) {
		this.mContext = context;
		this.reqDataInterface = reqDataInterface;
		this.mIsDialogShow = mIsDialogShow;
		this.mISDialogCanCancel = mISDialogCanCancel;
		this.isLog = isShowLog;
		this.isRun = true;
	}
	
	public void setReqDataInterface(ReqDataInterface reqDataInterface) {
		this.reqDataInterface = reqDataInterface;
	}

	@Override
	protected void onPreExecute() {
		if (this.mIsDialogShow) {
			dialogShow();
		}
	}

	/**
	 * 显示对话框
	 */
	private void dialogShow() {
		String showStr = "加载数据信息...";
		
		dialog = new ProgressDialog(mContext);
		dialog.setMessage(showStr);
		dialog.setCancelable(mISDialogCanCancel);
		dialog.setCanceledOnTouchOutside(mISDialogCanCancel);
		// Cancelling only clears isRun. A getNetData call already running is not interrupted, but
		// its result is then ignored in onPostExecute.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				LogUtil.e("onCancel isRun = " + isRun);
				isRun = false;
			}
		});
		dialog.show();
	}

	/**
	 * 取消对话框显示
	 */
	private void dialogDismiss() {
		// dialog stays null when mIsDialogShow was false, so the null check is needed before
		// calling isShowing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected String doInBackground(String... strings) {
		String temp = "";
		
		if (isRun) {
			try {
				// Runs on the worker thread. Only the two checked exceptions are converted to
				// flags; anything else thrown escapes doInBackground.
				temp = reqDataInterface.getNetData(strings);
				
				loglog(temp);
			} catch (IOException e) {
				temp = NET_IO_EXCEPTION_FLAG;
				e.printStackTrace();
			} catch (TimeoutException e) {
				temp = NET_TIME_OUT_EXCEPTION_FLAG;
				e.printStackTrace();
			}
		}
		
		return temp;
	}

	@Override
	protected void onPostExecute(String s) {
		
		// The dialog is dismissed even after a cancel, before isRun is checked.
		if (this.mIsDialogShow) {
			dialogDismiss();
		}
		if (isRun) {
			// Flags are matched with equals, so null from getNetData falls through to parseData.
			if (NET_IO_EXCEPTION_FLAG.equals(s)) {
				reqDataInterface.hasException(ExceptionEnum.IO);
			} else if (NET_TIME_OUT_EXCEPTION_FLAG.equals(s)){
				reqDataInterface.hasException(ExceptionEnum.TimeOut);
			} else {
				try {
					loglog("解析数据 -- start");
					// parseData runs on the UI thread; any Exception it throws is reported as
					// ParseData instead of propagating.
					reqDataInterface.parseData(s);
					loglog("解析数据 -- end");
				} catch (Exception e) {
					reqDataInterface.hasException(ExceptionEnum.ParseData);
					e.printStackTrace();
				}
			}
		}
	}

	private void loglog(String msg) {
		if (isLog) {
			LogUtil.e(this.mContext.getClass().getName() + " -- " + msg);
		}
	}
	
	/**
	 * Other is never produced by this task.
	 */
	public enum ExceptionEnum {
		
		/** 输入/输出 异常 */
		IO,
		
		/** 访问超时 */
		TimeOut,
		
		/** 解析数据出现异常 */
		ParseData,
		
		/** 其他异常 */
		Other
		
	}
	
}
