/*
 * Lets the user send the prepared share text to the weibo service, binding an account first when
 * needed. initData builds the text from intent extras and restores the saved binding into info.
 * The send button and the bind button both test isBound, which reads only that field. Binding runs
 * bindUser, whose WebView catches the redirect, and then getUserInfo, which writes info together
 * with the stored JSON and name; unbinding clears all three. Every API call goes through root()
 * and apiParams, so the server address and the auth fields are set in one place.
 */
package com.fendetro.zs119.chongqing.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.QQWeiBoInfo;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 腾讯微博分享：与新浪微博分享相同的界面。绑定通过腾讯微博 OAuth2 授权页（WebView），回调地址带回 token，
 * 再以 user/info 取得昵称，一并存入 spUtil（QQWeiBoJson、QQWeiBoName）；已绑定时以 t/add 发布文字。
 * 服务器地址取 weibo.root 设置，默认腾讯微博开放平台。
 */
public class QQWeiBoShareActivity extends LanbeliaBaseActivity {

	/**
	 * The character limit is checked by the live counter and again before sending.
	 */
	private static final int LIMIT = 140;
	private static final String APP_KEY = "YOUR_QQ_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.share-callback.example";

	private TitleLayout tlTitle;
	private TextView tvCurrentUser;
	private TextView tvTextNum;
	private Button btnBindUser;
	private EditText etShareContent;
	private QQWeiBoInfo info;
	private Dialog authDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.ac_share);
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
	}

	@Override
	protected void initData() {
		tlTitle.setTitleName(getString(R.string.title_qq_weibo_share));
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.back_selector);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);

		String message;
		// The "from" flag selects a free-form share text. Otherwise the extras describe a quiz
		// result, and the province code is turned into a name before the text is built.
		if (getIntent().getBooleanExtra("from", false)) {
			message = getIntent().getStringExtra("sharecontent") + ",了解更多详情请下载《重庆掌上119》客户端：http://t.cn/RZMB7kE";
		} else {
			message = Constant.getShareString(getIntent().getStringExtra("level"),
					Constant.getProvince(getIntent().getStringExtra("province")), getIntent().getStringExtra("score_num"), false);
		}
		etShareContent.setText(message);
		// Puts the cursor at the end of the prefilled text.
		etShareContent.setSelection(message.length());

		// 已保存的绑定信息（没有时为 null）
		info = new Gson().fromJson(spUtil.getQQWeiBoJson(), QQWeiBoInfo.class);
		if (isBound()) {
			setBindUser(spUtil.getQQWeiboUsername(), true);
		} else {
			setBindUser("未绑定", false);
		}
	}

	@Override
	protected void setListener() {
		etShareContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count may go negative: 150 characters show "-10/140" in red.
				int num = LIMIT - s.length();
				tvTextNum.setText(num + "/" + LIMIT);
				tvTextNum.setTextColor(num >= 0 ? getResources().getColor(R.color.color_share_num_default) : Color.RED);
			}
		});
		tlTitle.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tlTitle.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked first. An unbound user who taps send gets the
				// authorization page instead, and the text stays for the next tap.
				if (!PublicUtil.isNetworkAvailable(mContext)) {
					ToastAlone.show(mContext, "请检查网络！");
				} else if (isBound()) {
					shareContent();
				} else {
					bindUser();
				}
			}
		});
		btnBindUser.setOnClickListener(this);
	}

	/** 绑定按钮：已绑定时确认后解除绑定（清空保存的授权），否则授权 */
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btnBindUser) {
			return;
		}
		if (!isBound()) {
			bindUser();
			return;
		}
		new AlertDialog.Builder(mContext).setTitle("解除绑定").setMessage("是否解除绑定？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Memory and storage are cleared together, so both isBound and the next
						// launch see no binding.
						info = null;
						spUtil.setQQWeiBoJson("");
						spUtil.setQQWeiBoName("");
						setBindUser("", false);
					}
				}).show();
	}

	private boolean isBound() {
		// A binding counts only with errcode 0, data present and an expiry in milliseconds later
		// than now, so an expired token sends the user back through authorization.
		return info != null && info.getErrcode() == 0 && info.getData() != null
				&& info.getData().getExpires_time() > System.currentTimeMillis();
	}

	private static String root() {
		// When the weibo.root system property is set, it replaces the default server for every
		// call.
		return System.getProperty("weibo.root", "https://open.t.qq.com/");
	}

	/**
	 * Fields every API call needs; callers add their own, such as content when posting.
	 */
	private static RequestParams apiParams(String token, String openid) {
		RequestParams params = new RequestParams();
		params.put("oauth_consumer_key", APP_KEY);
		params.put("access_token", token);
		params.put("openid", openid);
		params.put("oauth_version", "2.a");
		params.put("format", "json");
		return params;
	}

	/** 打开授权页；回调地址的 #access_token=..&expires_in=..&openid=.. 即授权结果 */
	private void bindUser() {
		WebView webView = new WebView(mContext);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages other than the callback load normally inside the dialog.
				if (!url.startsWith(REDIRECT_URL)) {
					return false;
				}
				authDialog.dismiss();
				// The token arrives after "#", which getQueryParameter does not read, so the first
				// "#" becomes "?". For example, "callback#access_token=t&expires_in=3600&openid=o"
				// becomes a query carrying those three parameters.
				Uri uri = Uri.parse(url.replaceFirst("#", "?"));
				String token = uri.getQueryParameter("access_token");
				// A callback without a token, for example when the user declines, counts as
				// cancelled.
				if (TextUtils.isEmpty(token)) {
					ToastAlone.show(mContext, "腾讯微博验证取消");
				} else {
					getUserInfo(token, uri.getQueryParameter("openid"), uri.getQueryParameter("expires_in"));
				}
				// Returning true stops the WebView from loading the callback address itself.
				return true;
			}
		});
		webView.loadUrl(root() + "cgi-bin/oauth2/authorize?client_id=" + APP_KEY + "&response_type=token&redirect_uri="
				+ Uri.encode(REDIRECT_URL));
		// authDialog is replaced on each bind, and the redirect handler dismisses whichever dialog
		// is current.
		authDialog = new Dialog(mContext);
		authDialog.setContentView(webView);
		authDialog.show();
	}

	private void getUserInfo(final String token, final String openid, final String expiresIn) {
		asyncHttpClient.get(root() + "api/user/info", apiParams(token, openid), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				QQWeiBoInfo reply = new Gson().fromJson(content, QQWeiBoInfo.class);
				if (reply != null && reply.getErrcode() == 0 && reply.getData() != null) {
					// The token, openid and expiry are stored on the user data. expires_in is in
					// seconds, so "3600" gives now + 3,600,000 ms, the value isBound compares with
					// the clock.
					reply.getData().setToken(token, openid,
							System.currentTimeMillis() + Long.parseLong(PublicUtil.isNum(expiresIn)) * 1000);
					info = reply;
					// The whole reply, token included, is saved as JSON so initData can restore it
					// on the next launch.
					spUtil.setQQWeiBoJson(new Gson().toJson(reply));
					spUtil.setQQWeiBoName(reply.getData().getNick());
					setBindUser(reply.getData().getNick(), true);
					ToastAlone.show(mContext, "认证成功");
				} else {
					ToastAlone.show(mContext, "腾讯微博验证错误");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastAlone.show(mContext, "腾讯微博验证错误");
			}
		});
	}

	private void shareContent() {
		// Limits apply to the trimmed text, so leading and trailing spaces do not count toward
		// 140.
		String msg = etShareContent.getEditableText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能为空");
			return;
		}
		if (msg.length() > LIMIT) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "字");
			return;
		}
		// Reached only when isBound holds, so info and its data are present.
		RequestParams params = apiParams(info.getData().getAccess_token(), info.getData().getOpenid());
		params.put("content", msg);
		asyncHttpClient.post(root() + "api/t/add", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				QQWeiBoInfo reply = new Gson().fromJson(content, QQWeiBoInfo.class);
				if (reply != null && reply.getErrcode() == 0) {
					ToastAlone.show(mContext, "微博发布成功");
					// The screen closes only on success; after a failure the text remains for
					// another try.
					finish();
				} else {
					ToastAlone.show(mContext, "微博发布失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastAlone.show(mContext, "微博发布失败");
			}
		});
	}

	/**
	 * Shows the name and switches the button label between bind and unbind.
	 */
	private void setBindUser(String name, boolean isBind) {
		tvCurrentUser.setText(name);
		btnBindUser.setText(getString(isBind ? R.string.unbind_user : R.string.bind_user));
	}
}
