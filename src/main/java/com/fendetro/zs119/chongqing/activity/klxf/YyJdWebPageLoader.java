/*
 * Shows a booking web page in a WebView, with a progress bar in the window and a progress dialog
 * around each page load. The title bar's text comes from the "xf_type" intent extra. onCreate logs
 * an analytics event and stores the opening time, and onPause sends a second event carrying the
 * time spent on the page. Links followed inside the page load in the same view.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约消防中队
 */
public class YyJdWebPageLoader extends Activity {

	final Activity activity = this;
	
	private TitleLayout law_title;//标题

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, which is why this
		// call comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.yyjd_webview);
		MobclickAgent.onEvent(this, "YuYueXiaoFangZhongDui");
		// start_time is set only here, so after a pause and resume the next onPause reports time
		// measured from creation, not from the resume.
		start_time = System.currentTimeMillis();//记录开始打开该页面的时间
		
		WebView webView = (WebView) findViewById(R.id.webView);
		
		law_title = (TitleLayout)findViewById(R.id.law_title);
		law_title.setTitleName(getIntent().getStringExtra("xf_type"));
		law_title.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		setListener();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different scales.
				activity.setTitle("Loading...");
				// WebView reports progress from 0 to 100 while the window progress bar runs from 0
				// to 10000, so 45 becomes 4500; at 100 the title goes back to the app name.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					activity.setTitle(R.string.app_name);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			
			// There is one dialog per client instance: it is shown whenever any page starts and
			// dismissed when that page finishes, so each redirect or followed link shows it again.
			ProgressDialogUtil dialog = new ProgressDialogUtil(YyJdWebPageLoader.this);
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links and forms of the booking page open in this view.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.showProgressDialog();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismissProgressDialog();
			}
		});

		webView.loadUrl("http://firesafety.example/download/cq_xqzdyy.html");
	}
	
	private long start_time,end_time;
	@Override
	public void onPause() {
		end_time = System.currentTimeMillis();//记录离开该页面的时间
		Map< String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "预约消防中队");
		// The elapsed milliseconds are converted by DateUtil.msTos before being sent as the event
		// value, with the page label under the key "length".
		MobclickAgent.onEventValue(this, "YuYueXiaoFangZhongDui",  map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
		LogUtil.w("cxm", "ZkzlFragment--onPause");
	}
	
	/**
	 * 设置标题监听
	 */
	protected void setListener(){
		law_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
