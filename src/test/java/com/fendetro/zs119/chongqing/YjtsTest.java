/*
 * Covers the escape-guidance and fire-school screens: navigation from the home grid, the beacon
 * map that places the phone from Bluetooth LE scan results and uploads its position to the
 * server's escapes list, and list and web pages served by the BackendServer. Scan results are
 * passed straight into the callbacks the map registered with the shadow scanner, then the main
 * looper is advanced so the activity's timed ranging work runs. next and page come from Screens
 * and follow the intents that screens start.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.GameStartActivity;
import com.fendetro.zs119.chongqing.activity.PlayCenterActivity;
import com.fendetro.zs119.chongqing.activity.klxf.DmxtActivity;
import com.fendetro.zs119.chongqing.activity.klxf.LawVideoActivity;
import com.fendetro.zs119.chongqing.activity.klxf.PeiXunYuYueActivity;
import com.fendetro.zs119.chongqing.activity.klxf.XfxtMainActivity;
import com.fendetro.zs119.chongqing.activity.klxf.YyJdWebPageLoader;
import com.fendetro.zs119.chongqing.activity.yhkp.mediavideoActivity;
import com.fendetro.zs119.chongqing.activity.yjts.ModifyActivity;
import com.fendetro.zs119.chongqing.activity.yjts.YjtsAct;
import com.fendetro.zs119.chongqing.activity.yjts.YjtsStartActivity;
import com.fendetro.zs119.chongqing.activity.yjts.yjtsActivity;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.view.YjtsIsTsryDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YjtsTest {

	@Before
	public void start() {
		// Marks the city as set up, and declares Bluetooth LE support so the map screen finds the
		// feature.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setChongqingCitySuc(true);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	@Test
	public void escapeStartPlaysTheDemosAsksForTheCodeAndOpensTheMap() {
		Activity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Home item 13 opens the start screen; each help button opens the player with its own
		// unique id, and a long press on tv_help shows the code dialog.
		home.findViewById(R.id.flzx_item_rl_13).performClick();
		YjtsStartActivity start = next(home, YjtsStartActivity.class);
		start.findViewById(R.id.btn_yjts_help).performClick();
		assertEquals("b41085082d", next(start, PlayCenterActivity.class).getIntent().getStringExtra("unique"));
		start.findViewById(R.id.btn_yjts_help1).performClick();
		assertEquals("bc5d11d24e", next(start, PlayCenterActivity.class).getIntent().getStringExtra("unique"));
		start.findViewById(R.id.tv_help).performLongClick();
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof YjtsIsTsryDialog && code.isShowing());
		code.findViewById(R.id.btn_yjts_cancel_new).performClick();
		start.findViewById(R.id.btn_yjts_start).performClick();
		// The start button opens the map with is_escape "0".
		assertEquals("0", next(start).getStringExtra("is_escape"));
	}

	@Test
	public void twoAnchorsPlaceTheArrowUploadItAndDrawTheOthers() throws Exception {
		// The device id the map uploads its position under, and the id the test later looks up in
		// the server.
		FendetroApplication.mDid = "860000000000012";
		// Another device's record already on the server; the map draws it as a text label placed
		// at its x.
		JsonObject other = JsonParser.parseString("{id:'B7', escape_type:'1', x:'400', y:'1000'}").getAsJsonObject();
		TestFendetroApplication.backend.list("escapes").add(other);
		enableBluetooth(true);
		ActivityController<YjtsAct> controller = Robolectric.buildActivity(YjtsAct.class,
				new Intent().putExtra("is_escape", "0")).setup();
		YjtsAct map = controller.get();
		// Lets the map register its scan callbacks before hear() calls them.
		ShadowLooper.idleMainLooper();
		// Minor 7 is heard loudest, yet the placement uses only the 1501 and 1601 anchors.
		hear(beacon(1601, -70), beacon(1501, -60), beacon(7, -50));
		RelativeLayout rl_map = (RelativeLayout) map.findViewById(R.id.rl_map);
		// the nearest anchors 1501 (1.12 m) and 1601 (3.55 m) are neighbours: the arrow lies 24 % of the way from
		// 1501's point (130,1600) to 1601's (200,1400)
		View arrow = rl_map.getChildAt(1);
		assertEquals(146, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin);
		assertEquals(1551, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).topMargin);
		// The searching dialog is dismissed once a position is found.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		TestFendetroApplication.await(() -> labelled(rl_map, "B7") != null);
		assertEquals(400, ((RelativeLayout.LayoutParams) labelled(rl_map, "B7").getLayoutParams()).leftMargin);
		JsonObject me = TestFendetroApplication.backend.find("escapes", "id", "860000000000012");
		// The uploaded position equals the arrow's margins, as strings.
		assertEquals("146", me.get("x").getAsString());
		assertEquals("1551", me.get("y").getAsString());

		hear(beacon(2001, -65), beacon(1901, -75));
		ListView lv = (ListView) map.findViewById(R.id.lv);
		// The second scan lists the two beacons heard; the row at 0 is 2001, the stronger of the
		// two, and tapping it opens its edit screen.
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		ModifyActivity beacon = next(map, ModifyActivity.class);
		assertEquals("2001", ((TextView) beacon.findViewById(R.id.minor)).getText().toString());

		// leaving takes the device off the map and ends the uploads
		controller.pause().stop().destroy();
		TestFendetroApplication.await(() -> TestFendetroApplication.backend.find("escapes", "id", "860000000000012") == null);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Thread.sleep(1000);
		assertNull(TestFendetroApplication.backend.find("escapes", "id", "860000000000012"));
	}

	@Test
	public void noSignalOffersARetryAndFewerThanTwoAnchorsPlacesNothing() {
		FendetroApplication.mDid = "860000000000013";
		enableBluetooth(false);
		YjtsAct map = Robolectric.buildActivity(YjtsAct.class, new Intent().putExtra("is_escape", "0")).setup().get();
		// With Bluetooth off the map asks the user to turn it on; the adapter is enabled before
		// RESULT_OK comes back, so scanning can start.
		Intent ask = Shadows.shadowOf(map).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		enableBluetooth(true);
		Shadows.shadowOf(map).receiveResult(ask, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		Dialog search = ShadowDialog.getLatestDialog();
		// Six empty one-second rounds pass before the dialog reports no signal.
		for (int i = 0; i < 6; i++) {
			hear();
		}
		assertEquals("未检测iBeacon信号", ((TextView) search.findViewById(R.id.yjts_dialog_tv)).getText().toString());
		search.findViewById(R.id.btn_yjts_refresh).performClick();
		// Refresh hides the buttons while the search runs again.
		assertEquals(View.GONE, search.findViewById(R.id.ll_btn).getVisibility());

		hear(beacon(1501, -60), beacon(7, -50));
		// A condition that is already true simply idles the main looper once.
		TestFendetroApplication.await(() -> true);
		// With a single anchor nothing is drawn on the map and nothing is uploaded.
		assertEquals(1, ((ViewGroup) map.findViewById(R.id.rl_map)).getChildCount());
		assertNull(TestFendetroApplication.backend.find("escapes", "id", "860000000000013"));
	}

	@Test
	public void escapeVideoRowsPlayTheirVideos() {
		yjtsActivity menu = Robolectric.buildActivity(yjtsActivity.class).setup().get();
		menu.findViewById(R.id.xfzspx_rl_02).performClick();
		mediavideoActivity video = next(menu, mediavideoActivity.class);
		assertEquals("www.media-site.example/video/escape_2.mp4", video.getIntent().getStringExtra("videourl"));
		assertEquals("http://www.media-site.example/video/escape_2.mp4",
				Shadows.shadowOf((android.widget.VideoView) video.findViewById(R.id.sp_view)).getVideoURIString());
	}

	@Test
	public void fireSchoolTabsOpenKnowledgeAndTrainingAndTheBookingPagesComeFromTheServer() throws Exception {
		XfxtMainActivity school = Robolectric.buildActivity(XfxtMainActivity.class).setup().get();
		// Tab 0 is the knowledge page; clicking RelativeLayout2 switches to tab 1, whose two
		// buttons open the game and the booking page.
		page(school, 0).findViewById(R.id.xfzspx_rl_03).performClick();
		assertEquals(DmxtActivity.class.getName(), next(school).getComponent().getClassName());
		school.findViewById(R.id.RelativeLayout2).performClick();
		page(school, 1).findViewById(R.id.klxf_dialog_btn1).performClick();
		assertEquals(GameStartActivity.class.getName(), next(school).getComponent().getClassName());
		page(school, 1).findViewById(R.id.klxf_dialog_btn2).performClick();
		Intent booking = next(school);
		assertEquals(YyJdWebPageLoader.class.getName(), booking.getComponent().getClassName());
		assertEquals("预约辖区内消防中队培训", booking.getStringExtra("xf_type"));

		PeiXunYuYueActivity peixun = Robolectric.buildActivity(PeiXunYuYueActivity.class).setup().get();
		String index = Shadows.shadowOf((WebView) peixun.findViewById(R.id.klxf_beijing_webview)).getLastLoadedUrl();
		// The index page is loaded from the server root under firetrain/index, and fetching it
		// over HTTP returns its HTML.
		assertTrue(index.startsWith(TestFendetroApplication.backend.root() + "firetrain/index?"));
		assertTrue(get(index).contains("社区居民消防安全培训"));
		// yuyue_type 2 loads the type page into the other web view.
		peixun = Robolectric.buildActivity(PeiXunYuYueActivity.class, new Intent().putExtra("yuyue_type", 2)).setup().get();
		String type = Shadows.shadowOf((WebView) peixun.findViewById(R.id.klxf_xiaqu_webview)).getLastLoadedUrl();
		assertTrue(get(type).contains("<h3>单位培训</h3>"));
	}

	@Test
	public void bookingPageOpensItsLinksInItself() {
		XfxtMainActivity school = Robolectric.buildActivity(XfxtMainActivity.class).setup().get();
		school.findViewById(R.id.RelativeLayout2).performClick();
		page(school, 1).findViewById(R.id.klxf_dialog_btn2).performClick();
		YyJdWebPageLoader booking = next(school, YyJdWebPageLoader.class);
		WebView web = (WebView) booking.findViewById(R.id.webView);
		// a tap on a link of the page: the view asks the page's client what to do with it
		String link = "http://firesafety.example/download/cq_xqzdyy_list.html";
		// Asking the page's client directly stands for the tap; the client loads the link in the
		// same view.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, Shadows.shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void lawVideoListsTheServersVideosAndPlaysThePickedOne() {
		LawVideoActivity videos = Robolectric.buildActivity(LawVideoActivity.class,
				new Intent().putExtra("xf_type", "动漫学堂").putExtra("videotype", "11")).setup().get();
		ListView list = ((PullToRefreshListView) videos.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestFendetroApplication.await(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, list);
		assertEquals("家庭火灾逃生动画", ((TextView) row.findViewById(R.id.lawvideo_list_item_title)).getText().toString());
		// Position 1 is the first data row behind the header; the positive button of the
		// confirmation dialog then opens the player with the row's unique id and name.
		list.performItemClick(row, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent play = next(videos);
		assertEquals(PlayCenterActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("c7d8e9f0a1", play.getStringExtra("unique"));
		assertEquals("家庭火灾逃生动画", play.getStringExtra("videoName"));

		// pulling up appends the rows after those shown, pulling down reloads the first page
		JsonObject more = JsonParser.parseString("{newid:'3105', type:'3', listorder:'-1', createtime:'1700000000',"
				+ " video_unique:'d1e2f3a4b5', video_name:'高楼火灾逃生'}").getAsJsonObject();
		// An extra video record on the server that only a later page request returns.
		TestFendetroApplication.backend.list("news").add(more);
		PullToRefreshListView pull = (PullToRefreshListView) videos.findViewById(R.id.pull_refresh_list);
		pull(pull, false);
		TestFendetroApplication.await(() -> rows.getCount() == 2);
		assertEquals("高楼火灾逃生",
				((TextView) rows.getView(1, null, list).findViewById(R.id.lawvideo_list_item_title)).getText().toString());
		// Removed again, so a reload shows the one original row.
		TestFendetroApplication.backend.list("news").remove(more);
		pull(pull, true);
		TestFendetroApplication.await(() -> rows.getCount() == 1);
	}

	// --- the beacons around the phone

	private static void enableBluetooth(boolean on) {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
	}

	/** An iBeacon advertisement of the given minor (major 1, 1 m power -59) heard at rssi. */
	private static ScanResult beacon(int minor, int rssi) {
		// The minor is written big-endian into bytes 24 and 25, and the Bluetooth address uses the
		// same two bytes, so each minor acts as a separate device.
		byte[] ad = new byte[27];
		ad[0] = 26;
		ad[1] = (byte) 0xFF;
		ad[2] = 0x4C;
		ad[4] = 0x02;
		ad[5] = 0x15;
		ad[23] = 1;
		ad[24] = (byte) (minor >> 8);
		ad[25] = (byte) minor;
		ad[26] = -59;
		String mac = String.format("00:11:22:33:%02X:%02X", (minor >> 8) & 0xff, minor & 0xff);
		return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), ScanRecord.parseFromBytes(ad),
				rssi, 0);
	}

	/** The scanner hears these during the next second, then the ranging report is due. */
	private static void hear(ScanResult... results) {
		// A copy of the callback list is walked, so a callback that starts or stops a scan while
		// being called does not change the list being iterated.
		for (ScanCallback callback : new ArrayList<ScanCallback>(Shadows.shadowOf(
				BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
			for (ScanResult result : results) {
				callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
			}
		}
		// One second of looper time passes so the map's periodic ranging runs on what was just
		// heard.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Returns the first direct child that is a TextView showing exactly the label, or null when
	 * none does.
	 */
	private static TextView labelled(ViewGroup map, String label) {
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof TextView && label.equals(((TextView) map.getChildAt(i)).getText().toString())) {
				return (TextView) map.getChildAt(i);
			}
		}
		return null;
	}

	// --- navigation

	private static String get(String url) throws Exception {
		// Fails unless the server answers with an HTML content type, then reads the whole body as
		// UTF-8.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(http.getContentType().startsWith("text/html"));
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
