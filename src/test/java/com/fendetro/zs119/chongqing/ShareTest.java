/*
 * Robolectric tests that drive the app's share flow from start to finish. The score page and the
 * article page each open a share dialog, and each of its buttons starts one share screen; the
 * title's send button is then pressed on that screen. Sign-in is completed by hand in one of two
 * ways: the string from WeiboApi.grant goes into the SDK's auth listener, or into a WebView
 * redirect. Results are read from the lists and files of TestFendetroApplication.backend, from
 * toasts and from started intents. Within one method the steps depend on order, because a sign-in
 * made on one screen is expected to hold on the screens started after it.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.AnswerScoreActivity;
import com.fendetro.zs119.chongqing.activity.MMShareActivity;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.activity.QQWeiBoShareActivity;
import com.fendetro.zs119.chongqing.activity.SinaWeiBoShareActivity;
import com.fendetro.zs119.chongqing.bean.SubAnswerResult;
import com.fendetro.zs119.chongqing.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.WeiboApi;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The expected score text comes from Constant.getShareString with the false flag, so the
	 * assertions follow whatever that method builds; the WeChat screen is instead expected to show
	 * the variant built with true.
	 */
	private static final String SCORE_TEXT = Constant.getShareString("上士", "重庆", "90", false);

	/** The share dialog of the score page and of an article opens each share screen with its extras. */
	@Test
	public void shareDialogOpensTheThreeScreens() throws Exception {
		// The page gets the result parsed in score(), whose level 上士 and points 90 are what each
		// share intent must carry as level and score_num.
		AnswerScoreActivity page = Robolectric.buildActivity(AnswerScoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerScoreActivity.class).putExtra("result", score())).setup().get();
		Class<?>[] screens = { SinaWeiBoShareActivity.class, QQWeiBoShareActivity.class, MMShareActivity.class };
		int[] buttons = { R.id.btnShareSinaWeiBo, R.id.btnShareQQWeiBo, R.id.btnShareMM };
		// Each round reopens the dialog, because a button click is asserted to dismiss it; round i
		// presses buttons[i] and expects screens[i] to be started.
		for (int i = 0; i < 3; i++) {
			page.findViewById(R.id.share_btn).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			// getNextStartedActivity removes the intent it returns, so each round reads only the
			// activity started by its own click.
			Intent it = Shadows.shadowOf(page).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			assertEquals("90", it.getStringExtra("score_num"));
			assertEquals("上士", it.getStringExtra("level"));
		}

		NewsDetails_NewActivity news = Robolectric.buildActivity(NewsDetails_NewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsDetails_NewActivity.class).putExtra("newsId", "1")).setup().get();
		// The article title reaches the page asynchronously, so sharing waits until
		// detail_name_new has text; that same text must arrive as the sharecontent extra.
		TestFendetroApplication.await(() -> ((TextView) news.findViewById(R.id.detail_name_new)).getText().length() > 0);
		news.findViewById(R.id.share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnShareQQWeiBo).performClick();
		Intent it = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals(QQWeiBoShareActivity.class.getName(), it.getComponent().getClassName());
		// from set to true marks an article share; the Sina test below shows that such a share is
		// posted as text only, without the picture.
		assertTrue(it.getBooleanExtra("from", false));
		assertEquals(((TextView) news.findViewById(R.id.detail_name_new)).getText().toString(), it.getStringExtra("sharecontent"));
	}

	/** Sina: send without a token signs in (the token handed in here), then the score goes up with the QR picture; an article later goes as text with the kept token. */
	@Test
	public void sinaSignsInThenPosts() throws Exception {
		// The screen's text box and user label are read straight after setup, before any send.
		SinaWeiBoShareActivity sina = start(SinaWeiBoShareActivity.class, scoreExtras());
		assertEquals(SCORE_TEXT, text(sina, R.id.etShareContent));
		assertEquals("未绑定", text(sina, R.id.tvCurrentUser));
		// This first send, with no token kept, starts a sign-in; the lines after it complete that
		// sign-in by calling onComplete with access_token, expires_in and uid.
		send(sina);
		Bundle values = new Bundle();
		values.putString("access_token", WeiboApi.grant(TestFendetroApplication.backend, "2001"));
		values.putString("expires_in", "3600");
		values.putString("uid", "2001");
		Weibo.getInstance("", "", "").getAuthListener().onComplete(values);
		// The label switching to the account name shows that the screen looked up the user with
		// the token it was handed.
		TestFendetroApplication.await(() -> "山城消防迷".equals(text(sina, R.id.tvCurrentUser)));
		send(sina);
		// A successful post finishes the screen, so waiting for isFinishing is waiting for the
		// post to reach the backend.
		TestFendetroApplication.await(sina::isFinishing);
		assertEquals("微博发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject status = last("weibo_statuses");
		assertEquals(SCORE_TEXT, status.get("text").getAsString());
		// pic holds a key into backend.files, and non-empty bytes there show that a picture was
		// uploaded together with the score text.
		assertTrue(TestFendetroApplication.backend.files.get(status.get("pic").getAsString()).length > 0);

		// A new screen shows the account name with no sign-in step, which shows the token from the
		// first screen was kept.
		SinaWeiBoShareActivity article = start(SinaWeiBoShareActivity.class,
				new Intent().putExtra("from", true).putExtra("sharecontent", "冬季防火提示"));
		assertEquals("山城消防迷", text(article, R.id.tvCurrentUser));
		send(article);
		TestFendetroApplication.await(article::isFinishing);
		// The article text is followed by a suffix after a comma; only the beginning up to 了解更多详情
		// is checked.
		assertTrue(last("weibo_statuses").get("text").getAsString().startsWith("冬季防火提示,了解更多详情"));
		assertFalse(last("weibo_statuses").has("pic"));

		// 解除绑定 clears the account: the button reads 绑定 and sending asks for a sign-in again
		SinaWeiBoShareActivity unbind = start(SinaWeiBoShareActivity.class, scoreExtras());
		assertEquals("解除绑定", text(unbind, R.id.btnBindUser));
		unbind.findViewById(R.id.btnBindUser).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the confirmed unbind before the button label is read.
		ShadowLooper.idleMainLooper();
		assertEquals("绑定", text(unbind, R.id.btnBindUser));
		// The listener is taken before sending; a different listener afterwards shows that send
		// began a new sign-in instead of posting.
		WeiboAuthListener signIn = Weibo.getInstance("", "", "").getAuthListener();
		send(unbind);
		assertNotSame(signIn, Weibo.getInstance("", "", "").getAuthListener());
	}

	/** Sina: a post the server refuses (the sign-in was withdrawn there) is told, for the score and for an article. */
	@Test
	public void sinaTellsAFailedPost() {
		SinaWeiBoShareActivity sina = start(SinaWeiBoShareActivity.class, scoreExtras());
		send(sina);
		Bundle values = new Bundle();
		// The same grant-and-complete steps as in sinaSignsInThenPosts leave the screen signed in
		// with this token.
		String token = WeiboApi.grant(TestFendetroApplication.backend, "2001");
		values.putString("access_token", token);
		values.putString("expires_in", "3600");
		values.putString("uid", "2001");
		Weibo.getInstance("", "", "").getAuthListener().onComplete(values);
		TestFendetroApplication.await(() -> "山城消防迷".equals(text(sina, R.id.tvCurrentUser)));
		synchronized (TestFendetroApplication.backend) {
			JsonArray tokens = TestFendetroApplication.backend.list("weibo_tokens");
			// Removing the token's entry from weibo_tokens makes the backend refuse it while the
			// app still holds it; the change is made under the backend's lock.
			tokens.remove(TestFendetroApplication.backend.find("weibo_tokens", "token", token));
		}
		send(sina);
		TestFendetroApplication.await(() -> "微博发布失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused post leaves the screen open with the failure toast, instead of finishing it as
		// a successful post does.
		assertFalse(sina.isFinishing());

		SinaWeiBoShareActivity article = start(SinaWeiBoShareActivity.class,
				new Intent().putExtra("from", true).putExtra("sharecontent", "冬季防火提示"));
		// The article screen posts with the same kept token, which is also refused.
		send(article);
		TestFendetroApplication.await(() -> "微博发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(article.isFinishing());
	}

	/**
	 * Tencent: the sign-in page's redirect hands the token in, user/info names the account, a text over 140 characters
	 * stays with a toast, t/add posts the text.
	 */
	@Test
	public void qqSignsInThenPosts() {
		QQWeiBoShareActivity qq = start(QQWeiBoShareActivity.class,
				new Intent().putExtra("from", true).putExtra("sharecontent", "高层建筑火灾逃生"));
		// Sending while not signed in opens a dialog whose WebView loads the authorize URL; find
		// walks the dialog's decor view to reach that WebView.
		send(qq);
		WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("cgi-bin/oauth2/authorize"));
		String token = WeiboApi.grant(TestFendetroApplication.backend, "2001");
		// The redirect is handed straight to the WebViewClient, carrying access_token, expires_in
		// and openid after the #.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://www.share-callback.example#access_token=" + token + "&expires_in=3600&openid=2001");
		TestFendetroApplication.await(() -> "山城消防迷".equals(text(qq, R.id.tvCurrentUser)));
		EditText box = qq.findViewById(R.id.etShareContent);
		String shared = box.getText().toString();
		// Appending 140 characters makes the text longer than 140 whatever the shared text was, so
		// this send stays on the screen with a toast.
		box.setText(shared + "转".repeat(140));
		send(qq);
		assertEquals("很抱歉！输入内容不能超过140字", ShadowToast.getTextOfLatestToast());
		// Putting back the original article text, which is within the limit, lets the next send
		// post.
		box.setText(shared);
		send(qq);
		TestFendetroApplication.await(qq::isFinishing);
		JsonObject status = last("weibo_statuses");
		// Both screens write to weibo_statuses, so site tells this entry apart as the one posted
		// by this screen.
		assertEquals("qq", status.get("site").getAsString());
		assertTrue(status.get("text").getAsString().startsWith("高层建筑火灾逃生,"));

		QQWeiBoShareActivity unbind = start(QQWeiBoShareActivity.class, scoreExtras());
		unbind.findViewById(R.id.btnBindUser).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("绑定", text(unbind, R.id.btnBindUser));
		// After the unbind, the bind button itself opens the sign-in dialog at the authorize URL,
		// without any send.
		unbind.findViewById(R.id.btnBindUser).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Shadows.shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class))
				.getLastLoadedUrl().contains("cgi-bin/oauth2/authorize"));
	}

	/**
	 * WeChat: no WeChat app, a toast; with it, a text over 140 characters stays with a toast, an edited one goes to
	 * Moments and WeChat's OK reply closes the screen.
	 */
	@Test
	public void weChatSendsToMomentsAndReplyCloses() throws Exception {
		MMShareActivity mm = start(MMShareActivity.class, scoreExtras());
		// No package named com.tencent.mm is installed yet, so send only shows the toast.
		send(mm);
		assertEquals("很抱歉，没有找到微信应用。\n无法分享！", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering a PackageInfo with that package name in the shadow PackageManager makes
		// WeChat appear installed for the next send.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		assertEquals(Constant.getShareString("上士", "重庆", "90", true), text(mm, R.id.etShareContent));
		EditText box = mm.findViewById(R.id.etShareContent);
		// Eighteen copies of an 8-character phrase give 144 characters, which is over the 140
		// limit.
		box.setText("森林防火人人有责".repeat(18));
		send(mm);
		assertEquals("很抱歉！输入内容不能超过140字", ShadowToast.getTextOfLatestToast());
		box.setText("森林防火人人有责，转给家里人看看");
		send(mm);
		// WXAPIFactory.lastSentReq returns the request the screen sent; WXSceneTimeline is the
		// Moments scene.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastSentReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("森林防火人人有责，转给家里人看看", ((WXTextObject) req.message.mediaObject).text);

		// WXEntryActivity is started with the intent BaseResp.toIntent builds for ERR_OK; it is
		// expected to toast errcode_success, finish, and cause the share screen to finish as well.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, BaseResp.toIntent(BaseResp.ErrCode.ERR_OK, null))
				.setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		TestFendetroApplication.await(mm::isFinishing);
	}

	/**
	 * Builds the result through parseJSON, as a server reply would; the JSON carries the 上士 and 90
	 * that the share intents are checked against.
	 */
	private static SubAnswerResult score() throws Exception {
		SubAnswerResult result = new SubAnswerResult();
		result.parseJSON(new JSONObject("{\"result\":1,\"data\":{\"resultid\":\"1\",\"level\":\"上士\",\"anwserpoint\":\"90\","
				+ "\"point\":\"90\",\"points\":\"0\",\"rank\":\"1\",\"province\":\"500\",\"submit\":\"1714000000\"}}"));
		return result;
	}

	/**
	 * The extras a share screen receives for a score share; without from, the screen is expected
	 * to build the score text.
	 */
	private static Intent scoreExtras() {
		return new Intent().putExtra("score_num", "90").putExtra("province", "500").putExtra("level", "上士");
	}

	/**
	 * setClass changes and returns the given intent, so the caller's extras travel with it into
	 * the built activity.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent extras) {
		return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** The title's right button: send. */
	private static void send(Activity a) {
		// The send button is looked up inside the title layout tlTitle, so only the btnRight1
		// placed there is pressed.
		a.findViewById(R.id.tlTitle).findViewById(R.id.btnRight1).performClick();
	}

	/**
	 * Returns the newest entry of a backend list; an empty list makes get(-1) throw, failing the
	 * test.
	 */
	private static JsonObject last(String list) {
		JsonArray all = TestFendetroApplication.backend.list(list);
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/**
	 * Depth-first, pre-order search that returns the first view of the given type, or null if
	 * there is none; for example, a dialog's decor view, then its content frame, then the WebView.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
