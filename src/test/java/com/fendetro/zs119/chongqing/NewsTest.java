/*
 * Robolectric tests of the news, knowledge and comment screens. They cover the lists each tab or
 * menu row opens, paging, the cached first load, and the article view with text size, read mark,
 * pictures, favourites and video. They also cover comments with their nested replies. Most tests
 * reach a screen from a home-screen tile through tile and next, then wait through
 * TestFendetroApplication.await for rows the backend supplies. Expected titles come from the
 * backend's own news entries through news and title, so the checks follow its data.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendetro.zs119.chongqing.activity.CollectsActivity;
import com.fendetro.zs119.chongqing.activity.CommentListActivity;
import com.fendetro.zs119.chongqing.activity.EditDiscussActivity;
import com.fendetro.zs119.chongqing.activity.KlXfActivity;
import com.fendetro.zs119.chongqing.activity.MorePicActivity;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.activity.PlayCenterActivity;
import com.fendetro.zs119.chongqing.activity.TextSizeChoiseActivity;
import com.fendetro.zs119.chongqing.activity.klxf.DmxtActivity;
import com.fendetro.zs119.chongqing.activity.klxf.HzJxActivity;
import com.fendetro.zs119.chongqing.activity.klxf.XfZsActivity;
import com.fendetro.zs119.chongqing.activity.xfzx.KxxfMainActivity_New;
import com.fendetro.zs119.chongqing.activity.xfzx.XfzkQkActivity;
import com.fendetro.zs119.chongqing.activity.xfzx.XfzxMainActivity;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private SharedPreferencesUtil sp;

	@Before
	public void start() {
		sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.setChongqingCitySuc(true);
	}

	@After
	public void logOut() {
		// Clears the registered phone that the comment test sets, so later tests do not run as a
		// registered user.
		sp.setRegisterPhone("");
	}

	@Test
	public void newsTabsListTheirTypeAndIssuesOpenTheirArticles() {
		// The news tile opens the news section; page 0 is its first tab, with a picture header
		// above the rows.
		XfzxMainActivity news = next(tile(R.id.flzx_item_rl_01), XfzxMainActivity.class);
		View yaowen = page(news, 0);
		ListView list = list(yaowen, R.id.pull_refresh_list);
		awaitRows(list, 2);
		// The header shows news 1 while the rows list news 8 and then news 4, so the header item
		// is not repeated among the rows.
		assertEquals(title("1"), text(yaowen, R.id.pic_title));
		assertEquals(Arrays.asList(title("8"), title("4")), titles(list));
		// Position 2 is the first data row, because the pull-to-refresh header and the picture
		// header come first.
		list.performItemClick(null, 2, 0);
		NewsDetails_NewActivity article = next(news, NewsDetails_NewActivity.class);
		TestFendetroApplication.await(() -> title("8").equals(text(article.getWindow().getDecorView(), R.id.detail_name_new)));
		// Once the article has been opened, its row title turns color_gray, the read colour.
		assertEquals(news.getResources().getColor(R.color.color_gray),
				((TextView) row(list, 0).findViewById(R.id.title_text)).getCurrentTextColor());

		// RelativeLayout3 switches to the third tab, whose rows are issues rather than articles.
		news.findViewById(R.id.RelativeLayout3).performClick();
		View zhuankan = page(news, 2);
		ListView issues = list(zhuankan, R.id.pull_refresh_list);
		awaitRows(issues, 2);
		assertEquals(Arrays.asList("消防专刊 2024年第2期", "消防专刊 2024年第1期"), titles(issues));
		assertEquals(title("9"), text(zhuankan, R.id.pic_title));
		// Position 2 is again the first row, the latest issue, which opens its own article list.
		issues.performItemClick(null, 2, 0);
		XfzkQkActivity issue = next(news, XfzkQkActivity.class);
		ListView articles = list(issue.getWindow().getDecorView(), R.id.pull_refresh_list);
		awaitRows(articles, 2);
		assertEquals(Arrays.asList(title("10"), title("9")), titles(articles));
		// In the issue screen position 1 is the first row, so that list has only one header; row 1
		// is news 10.
		articles.performItemClick(null, 1, 0);
		assertEquals("10", next(issue).getStringExtra("newsId"));
	}

	@Test
	public void selectKeyOnTheNewsListOpensItsFirstArticleNotThePictureHeader() {
		XfzxMainActivity news = next(tile(R.id.flzx_item_rl_01), XfzxMainActivity.class);
		ListView list = list(page(news, 0), R.id.pull_refresh_list);
		awaitRows(list, 2);
		list.requestFocus(); // a keyboard's focus on the list: the selection starts on the first row it can select
		// The down and up events make one complete key press. The article started is news 8, the
		// first row, not news 1 from the picture header.
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("8", next(news).getStringExtra("newsId"));
	}

	@Test
	public void radioButtonsSwitchTheNewsLists() {
		KxxfMainActivity_New news = Robolectric.buildActivity(KxxfMainActivity_New.class).setup().get();
		// bgt_radio shows another list inside kxxf_fraelayout. Several children stay in that
		// frame, so the wait counts only a VISIBLE child whose picture header shows news 3.
		news.findViewById(R.id.bgt_radio).performClick();
		ViewGroup box = (ViewGroup) news.findViewById(R.id.kxxf_fraelayout);
		TestFendetroApplication.await(() -> {
			for (int i = 0; i < box.getChildCount(); i++) {
				if (box.getChildAt(i).getVisibility() == View.VISIBLE && title("3").equals(text(box.getChildAt(i), R.id.pic_title))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void knowledgeRowsListTheirTypes() {
		Activity menu = next(tile(R.id.flzx_item_rl_11), KlXfActivity.class);
		int[] rows = { R.id.xfzspx_rl_01, R.id.xfzspx_rl_02, R.id.xfzspx_rl_03 };
		Class<?>[] screens = { XfZsActivity.class, HzJxActivity.class, DmxtActivity.class };
		// Row, screen and expected news id are matched by index; for example, the first row opens
		// XfZsActivity, which lists news 6.
		String[] ids = { "6", "7", "5" };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Activity screen = next(menu, screens[i].asSubclass(Activity.class));
			ListView list = list(screen.getWindow().getDecorView(), R.id.pull_refresh_list);
			awaitRows(list, 1);
			assertEquals(Arrays.asList(title(ids[i])), titles(list));
			// Position 2 opens the single row, so each of these lists has two header rows ahead of
			// it.
			list.performItemClick(null, 2, 0);
			assertEquals(ids[i], next(screen).getStringExtra("newsId"));
		}
	}

	@Test
	public void headerRowsOfTheFireLessonsAndComicsListsOpenNothing() {
		Activity menu = next(tile(R.id.flzx_item_rl_11), KlXfActivity.class);
		int[] rows = { R.id.xfzspx_rl_02, R.id.xfzspx_rl_03 };
		Class<?>[] screens = { HzJxActivity.class, DmxtActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Activity screen = next(menu, screens[i].asSubclass(Activity.class));
			ListView list = list(screen.getWindow().getDecorView(), R.id.pull_refresh_list);
			awaitRows(list, 1);
			// Position 1 is a header row on these two screens, and clicking it starts nothing.
			list.performItemClick(null, 1, 0);
			assertNull(next(screen));
		}
	}

	@Test
	public void listShowsItsCacheFirstThenTheServersRows() {
		ActivityController<XfZsActivity> first = Robolectric.buildActivity(XfZsActivity.class).setup();
		String before = title("6");
		awaitRows(list(first.get().getWindow().getDecorView(), R.id.pull_refresh_list), 1);
		// The first screen loads news 6 and is then torn down; the second screen shows what that
		// load left behind before the server answers.
		first.pause().stop().destroy();
		// Changing the title on the backend makes the server's rows easy to tell apart from the
		// cached ones.
		news("6").addProperty("title", "灭火器的检查与更换");
		ListView list;
		synchronized (TestFendetroApplication.backend) {
			// the server can't answer while the test holds it: what shows is the cache
			XfZsActivity again = Robolectric.buildActivity(XfZsActivity.class).setup().get();
			list = list(again.getWindow().getDecorView(), R.id.pull_refresh_list);
			assertEquals(Arrays.asList(before), titles(list));
		}
		// Once the backend is released, the server's reply replaces the cached title.
		TestFendetroApplication.await(() -> titles(list).equals(Arrays.asList("灭火器的检查与更换")));
	}

	@Test
	public void pullUpLoadsTheNextPageAfterTheRowsHeld() {
		// Twelve type-2 items that differ only in newid and title; the expected order below runs
		// from 12 down to 1.
		for (int i = 1; i <= 12; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("newid", String.valueOf(3000 + i));
			o.addProperty("type", "2");
			o.addProperty("listorder", "0");
			o.addProperty("createtime", "1700000000");
			o.addProperty("title", "外阜消防 " + i);
			TestFendetroApplication.backend.list("news").add(o);
		}
		XfzxMainActivity news = Robolectric.buildActivity(XfzxMainActivity.class).setup().get();
		// RelativeLayout2 opens the second tab, where these items are listed.
		news.findViewById(R.id.RelativeLayout2).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) page(news, 1).findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// The first page holds ten rows, and pulling up adds the last two.
		awaitRows(list, 10);
		pull(pull, false);
		awaitRows(list, 12);
		List<String> expected = new ArrayList<String>();
		for (int i = 12; i >= 1; i--) {
			expected.add("外阜消防 " + i);
		}
		assertEquals(expected, titles(list));
		// Pulling down reloads the first page only, so ten rows remain.
		pull(pull, true);
		awaitRows(list, 10);
	}

	@Test
	public void articleInChosenSizeIsMarkedReadCollectedAndListedInFavourites() {
		ActivityController<TextSizeChoiseActivity> size = Robolectric.buildActivity(TextSizeChoiseActivity.class).setup();
		// up_layout picks the larger text size; the article text below is then 18 sp.
		size.get().findViewById(R.id.up_layout).performClick();
		assertEquals(View.VISIBLE, size.get().findViewById(R.id.big_text_image).getVisibility());

		NewsDetails_NewActivity article = article("4");
		assertEquals(news("4").get("content").getAsString(), text(article.getWindow().getDecorView(), R.id.detail_content_new));
		TextView content = (TextView) article.findViewById(R.id.detail_content_new);
		// The expected size is 18 sp converted to pixels with the display metrics, compared within
		// 0.01 px.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				article.getResources().getDisplayMetrics()), content.getTextSize(), 0.01);
		// Opening article 4 records it as read in the preferences.
		assertTrue(sp.getReadedNews("4"));
		assertEquals(View.VISIBLE, article.findViewById(R.id.more_pic_text).getVisibility());
		article.findViewById(R.id.details_image_bg).performClick();
		MorePicActivity pictures = next(article, MorePicActivity.class);
		// Article 4 has two pictures, and the viewer opens on the first, shown as 1/2.
		assertEquals("1/2", text(pictures.getWindow().getDecorView(), R.id.text_index));

		// The toggle alternates: the first click adds the favourite with a toast, the second
		// removes it, and the third adds it again. Article 1 is then added as well, so two
		// favourites remain.
		article.findViewById(R.id.collect_toggle_btn).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(DBUtil.getCollects(article, "4").isEmpty());
		article.findViewById(R.id.collect_toggle_btn).performClick();
		// For an article that is not collected, getCollects returns an empty string.
		assertEquals("", DBUtil.getCollects(article, "4"));
		article.findViewById(R.id.collect_toggle_btn).performClick();
		article("1").findViewById(R.id.collect_toggle_btn).performClick();

		CollectsActivity favourites = Robolectric.buildActivity(CollectsActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.collect_list);
		assertEquals(2, list.getAdapter().getCount());
		// btnRight1 is clicked before the row's delete button is used.
		favourites.findViewById(R.id.btnRight1).performClick();
		View row = list.getAdapter().getView(0, null, list);
		String deleted = ((TextView) row.findViewById(R.id.collect_title)).getText().toString();
		row.findViewById(R.id.delete_btn).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DBUtil.getAllCollects(favourites).size());
		list.performItemClick(null, 0, 0);
		String left = next(favourites).getStringExtra("newsId");
		// The favourites may come in either order, so the id left is worked out from the deleted
		// title: deleting 4 leaves 1, and otherwise 4 remains.
		assertEquals(deleted.equals(title("4")) ? "1" : "4", left);
	}

	@Test
	public void videoArticleAsksOnAMobileNetworkThenPlays() {
		NewsDetails_NewActivity article = article("8");
		// The play icon marks article 8 as having a video.
		assertEquals(View.VISIBLE, article.findViewById(R.id.image_play).getVisibility());
		article.findViewById(R.id.details_image_bg).performClick();
		// The test environment's network counts as mobile, so tapping the video first asks for
		// confirmation.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent play = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(PlayCenterActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(news("8").get("video_unique").getAsString(), play.getStringExtra("unique"));
		PlayCenterActivity player = Robolectric.buildActivity(PlayCenterActivity.class, play).setup().get();
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.layout_player)).getChildAt(0);
		// The player's first child in layout_player is a VideoView whose URI is the article's
		// video_unique.
		assertEquals(play.getStringExtra("unique"), Shadows.shadowOf(video).getVideoURIString());
	}

	@Test
	public void commentsAndRepliesNestUnderTheirComment() {
		sp.setRegisterPhone("13912345678");
		NewsDetails_NewActivity article = article("1");
		article.findViewById(R.id.textview_discuss).performClick();
		EditDiscussActivity write = next(article, EditDiscussActivity.class);
		// A phone the backend does not know is refused with a failure toast, and the editor stays
		// open.
		send(write, "没注册的号码");
		TestFendetroApplication.await(() -> "发表评论失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(write.isFinishing());

		sp.setRegisterPhone("13800000000");
		article.findViewById(R.id.textview_discuss).performClick();
		write = next(article, EditDiscussActivity.class);
		send(write, "检查做得好");
		EditDiscussActivity sent = write;
		TestFendetroApplication.await(sent::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		article.findViewById(R.id.btnRight1).performClick();
		ActivityController<CommentListActivity> comments = Robolectric.buildActivity(CommentListActivity.class,
				Shadows.shadowOf(article).getNextStartedActivity()).setup();
		ListView list = list(comments.get().getWindow().getDecorView(), R.id.comment_pull_list);
		awaitRows(list, 1);
		View row = row(list, 0);
		// The commenter's phone is masked to its first three and last four digits with xxxx
		// between, so 13800000000 becomes 138xxxx0000.
		assertEquals("138xxxx0000", text(row, R.id.user_name));
		assertEquals("检查做得好", text(row, R.id.reply_content));
		// Replying from the row opens the editor for that comment. The reply then shows nested
		// under it, and the list still counts one row.
		row.findViewById(R.id.reply_btn).performClick();
		write = next(comments.get(), EditDiscussActivity.class);
		send(write, "谢谢关注");
		EditDiscussActivity reply = write;
		TestFendetroApplication.await(reply::isFinishing);
		// Pausing and resuming reloads the comment list.
		comments.pause().resume();
		TestFendetroApplication.await(() -> ((LinearLayout) row(list, 0).findViewById(R.id.more_reply_layout)).getChildCount() == 1);
		assertEquals("谢谢关注", text(row(list, 0).findViewById(R.id.more_reply_layout), R.id.fllow_content));
		assertEquals(1, wrapped(list).getCount());
	}

	@Test
	public void aCommenterNameShorterThanAPhoneNumberIsMaskedAsFarAsItGoes() {
		BackendServer backend = TestFendetroApplication.backend;
		String first = backend.newId();
		// Two comments from 12119: the first is top-level, and the second replies to it.
		for (String parentId : new String[] { "", first }) {
			JsonObject c = new JsonObject();
			// The top-level comment takes the id fetched before the loop, so the reply's parentId
			// can point to it.
			c.addProperty("commentId", parentId.isEmpty() ? first : backend.newId());
			c.addProperty("newId", "4");
			c.addProperty("parentId", parentId);
			c.addProperty("phone", "12119");
			c.addProperty("comment", "火警电话");
			c.addProperty("created", System.currentTimeMillis() / 1000);
			backend.list("comments").add(c);
		}
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("newId", "4")).setup().get();
		ListView list = list(comments.getWindow().getDecorView(), R.id.comment_pull_list);
		awaitRows(list, 1);
		// A five-digit name keeps its first three digits and gets xxxx with nothing after it, so
		// 12119 becomes 121xxxx, for the comment and its reply alike.
		assertEquals("121xxxx", text(row(list, 0), R.id.user_name));
		assertEquals("121xxxx", text(row(list, 0).findViewById(R.id.more_reply_layout), R.id.phone_name));
	}

	@Test
	public void commentListPullUpLoadsTheNextPage() {
		BackendServer backend = TestFendetroApplication.backend;
		// Twelve top-level comments on news 7, all created within the same second or so.
		for (int i = 1; i <= 12; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("commentId", backend.newId());
			c.addProperty("newId", "7");
			c.addProperty("parentId", "");
			c.addProperty("phone", "13800000000");
			c.addProperty("comment", "第" + i + "条");
			c.addProperty("created", System.currentTimeMillis() / 1000);
			backend.list("comments").add(c);
		}
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("newId", "7")).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.comment_pull_list);
		awaitRows(pull.getRefreshableView(), 10);
		// Newest first: 第12条 leads the first page of ten, and 第1条 closes the second page.
		assertEquals("第12条", text(row(pull.getRefreshableView(), 0), R.id.reply_content));
		pull(pull, false);
		awaitRows(pull.getRefreshableView(), 12);
		assertEquals("第1条", text(row(pull.getRefreshableView(), 11), R.id.reply_content));
		pull(pull, false);
		// A third pull adds nothing and shows a toast saying all data has loaded.
		TestFendetroApplication.await(() -> "数据已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, wrapped(pull.getRefreshableView()).getCount());
	}

	// --- the user's steps

	private Activity tile(int id) {
		// Builds a fresh home screen and clicks the tile; the caller's next then takes the screen
		// it started from the returned home.
		Activity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(id).performClick();
		return home;
	}

	private NewsDetails_NewActivity article(String newsId) {
		NewsDetails_NewActivity article = Robolectric.buildActivity(NewsDetails_NewActivity.class,
				new Intent().putExtra("newsId", newsId)).setup().get();
		// Waits until the backend-supplied title is shown, so the article's fields are loaded
		// before any check.
		TestFendetroApplication.await(() -> title(newsId).equals(text(article.getWindow().getDecorView(), R.id.detail_name_new)));
		return article;
	}

	private static void send(EditDiscussActivity write, String text) {
		((EditText) write.findViewById(R.id.discuss_edit)).setText(text);
		write.findViewById(R.id.discuss_send_btn).performClick();
	}

	// --- what the screen shows

	private static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	private static ListAdapter wrapped(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void awaitRows(ListView list, int rows) {
		TestFendetroApplication.await(() -> wrapped(list).getCount() == rows);
	}

	private static View row(ListView list, int i) {
		return wrapped(list).getView(i, null, list);
	}

	/**
	 * Builds every row afresh from the wrapped adapter and reads its title_text, in adapter order.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < wrapped(list).getCount(); i++) {
			titles.add(text(row(list, i), R.id.title_text));
		}
		return titles;
	}

	// --- the server's state

	private static JsonObject news(String newid) {
		// Returns the backend's live entry, so changing it here changes what the server returns,
		// as the cache test relies on.
		return TestFendetroApplication.backend.find("news", "newid", newid);
	}

	private static String title(String newid) {
		return news(newid).get("title").getAsString();
	}
}
