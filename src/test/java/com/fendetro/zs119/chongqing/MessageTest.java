/*
 * Robolectric tests of the message tab. They page the system message list, open a personal message
 * and see it marked read, and run the PushService poll that posts a notification for a message not
 * yet sent to this device. Each test starts from a home screen whose district is already chosen
 * and switches tabs by clicking. It waits through TestFendetroApplication.await for rows loaded
 * from the backend. The helpers at the end read counts, rows and read marks through the list's
 * wrapped adapter.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fendetro.zs119.chongqing.receiverac.NotifyPersonInfoActivity;
import com.fendetro.zs119.chongqing.service.PushService;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private SharedPreferencesUtil sp;

	@Before
	public void setUp() {
		sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// Skips the first-start district prompt so IndexActivity shows its tabs straight away.
		sp.setChongqingCitySuc(true);
	}

	@Test
	public void systemMessagesPageByTen() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// info_btn switches to the message tab, where the system list is the one shown first.
		index.findViewById(R.id.info_btn).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) index.findViewById(R.id.system_list);
		ListView list = pull.getRefreshableView();
		// The first page holds ten rows, newest first.
		awaitRows(list, 10);
		assertEquals("119消防宣传月活动通知", text(row(list, 0), R.id.system_title)); // newest first
		// false pulls up for the next page, and true pulls down to reload the first; here the next
		// page adds the last two of twelve.
		pull(pull, false);
		awaitRows(list, 12);
		assertEquals("春节烟花爆竹燃放安全提示", text(row(list, 11), R.id.system_title));
		assertEquals("2024.01.15", text(row(list, 11), R.id.system_date));
		pull(pull, false);
		// A third pull finds nothing more: a toast says so and the count stays at twelve.
		TestFendetroApplication.await(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, wrapped(list).getCount());
		// Pulling down reloads from the first page, so the list drops back to ten rows.
		pull(pull, true);
		awaitRows(list, 10);
	}

	@Test
	public void aPersonalMessageOpensAndIsThenShownRead() {
		// Personal messages are fetched for user id 1.
		sp.setUserId("1");
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = controller.get();
		index.findViewById(R.id.info_btn).performClick();
		index.findViewById(R.id.person_layout).performClick();
		ListView list = ((PullToRefreshListView) index.findViewById(R.id.person_list)).getRefreshableView();
		awaitRows(list, 3);
		assertEquals("防火单位人员认证通过", text(row(list, 0), R.id.type_text));
		assertEquals("来自：重庆市消防救援总队", text(row(list, 0), R.id.from_text));
		// Unread rows show tangkuang_icon_weidu and read rows tangkuang_icon_yidu; the first row
		// starts unread and the third is already read.
		assertEquals(R.drawable.tangkuang_icon_weidu, mark(list, 0));
		assertEquals(R.drawable.tangkuang_icon_yidu, mark(list, 2));

		// Position 1 is the first data row, after the list's header.
		list.performItemClick(row(list, 0), 1, 0);
		Intent open = Shadows.shadowOf(index).getNextStartedActivity();
		assertEquals(NotifyPersonInfoActivity.class.getName(), open.getComponent().getClassName());
		NotifyPersonInfoActivity detail = Robolectric.buildActivity(NotifyPersonInfoActivity.class, open).setup().get();
		View page = detail.getWindow().getDecorView();
		// The detail fills its fields after setup, so the test waits for the title before checking
		// the rest.
		TestFendetroApplication.await(() -> "防火单位人员认证通过".equals(text(page, R.id.title_text)));
		assertEquals("2024-06-25　　重庆市消防救援总队", text(page, R.id.time_from_text));
		assertEquals("　　您提交的防火单位人员认证已审核通过。", text(page, R.id.content_text));
		detail.findViewById(R.id.btnLeft1).performClick();
		assertTrue(detail.isFinishing());

		// Resuming the home screen reloads the list, and the message just opened now carries the
		// read mark.
		controller.pause().resume();
		TestFendetroApplication.await(() -> mark(list, 0) == R.drawable.tangkuang_icon_yidu);
	}

	@Test
	public void pushServiceNotifiesAnUnsentMessageOnlyOnceAndOpensTheMainScreen() {
		// With a registered phone and IMEI set, the home screen starts PushService, and the IMEI
		// is the id the backend records sends under.
		sp.setRegisterPhone("13900000111");
		sp.setRegisterIMEI("message-test-device");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent started = Shadows.shadowOf(index).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the service is built from the
		// intent and given one start command.
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the first poll
		TestFendetroApplication.await(() -> Shadows.shadowOf(manager).size() == 1);
		Notification n = Shadows.shadowOf(manager).getNotification(0);
		assertEquals("十一月消防宣传月期间各消防站向市民开放。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The backend lists this IMEI in message 12's sent_to, and the next poll relies on that to
		// skip the message.
		assertTrue(TestFendetroApplication.backend.find("system_messages", "id", "12").getAsJsonArray("sent_to")
				.contains(new JsonPrimitive("message-test-device")));

		// the next poll finds nothing unsent for this device
		manager.cancelAll();
		// Fifteen minutes of main-looper time brings the next poll round.
		ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
		// For 1.5 s of wall-clock time the looper keeps running queued work while no notification
		// may appear, which leaves room for a late reply to show up.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ShadowLooper.idleMainLooper()) {
			assertEquals(0, Shadows.shadowOf(manager).size());
		}

		// The notification's PendingIntent opens IndexActivity, which then has the message tab
		// checked and its title visible.
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(IndexActivity.class.getName(), tap.getComponent().getClassName());
		IndexActivity opened = Robolectric.buildActivity(IndexActivity.class, tap).setup().get();
		assertEquals(R.id.info_btn, ((RadioGroup) opened.findViewById(R.id.index_radio)).getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, opened.findViewById(R.id.info_title).getVisibility());
	}

	/**
	 * Returns the resource id the row's status image was created from, which tells the read mark
	 * from the unread one.
	 */
	private static int mark(ListView list, int i) {
		return Shadows.shadowOf(((ImageView) row(list, i).findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId();
	}

	private static android.widget.ListAdapter wrapped(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Waits on the wrapped adapter's count, which leaves out the pull-to-refresh header.
	 */
	private static void awaitRows(ListView list, int rows) {
		TestFendetroApplication.await(() -> wrapped(list).getCount() == rows);
	}

	/**
	 * Builds a fresh view for data row i, not the one on screen; i counts from the first data row.
	 */
	private static View row(ListView list, int i) {
		return wrapped(list).getView(i, null, (ViewGroup) list);
	}
}
