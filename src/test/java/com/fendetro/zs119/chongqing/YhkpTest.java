/*
 * Drives the hazard-report screens end to end under Robolectric. Each test builds activities,
 * clicks their views and carries results between them by passing one activity's started intent and
 * result into another through shadowOf(...).receiveResult. Network calls are answered by the
 * BackendServer that TestFendetroApplication starts, and the tests read its data and files maps
 * afterwards to check what was uploaded. Media files are written to the Constant paths before the
 * screens list them, and FendetroApplication.mPiclist carries photo paths from screen to screen.
 * Asynchronous replies are waited for with TestFendetroApplication.await, which idles the main
 * looper until a condition holds.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendetro.zs119.chongqing.activity.CityPickerNetActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.AddNewKpActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.MyYhkpDetailActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.MyYhkpListActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.SubmitActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpBigImageDetailActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpHelpActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpImageListActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpRecorderActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpTypeActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.YhkpVideoActivity;
import com.fendetro.zs119.chongqing.activity.yhkp.mediavideoActivity;
import com.fendetro.zs119.chongqing.bean.VideoDirBean;
import com.fendetro.zs119.chongqing.util.FileUtils;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.MainActivity;
import com.sc.RecorderButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YhkpTest {
	/**
	 * Preference store shared with the app: tests seed the user id, phone and video durations here
	 * before opening a screen, and read the recorded audio time back afterwards.
	 */
	private SharedPreferencesUtil sp;
	/**
	 * The same BackendServer instance for every test in the sandbox, so its lists keep earlier
	 * tests' entries and assertions read the last element rather than a fixed index.
	 */
	private BackendServer server;

	@Before
	public void start() {
		// Taken from the Robolectric application, so it is the same preference instance the
		// activities get.
		sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		server = TestFendetroApplication.backend;
		// a device with its storage card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void reportWithPhotoVideoAndVoiceReachesTheServerAndOpensMyList() throws Exception {
		sp.setUserId("yhkp-u1");
		sp.setRegisterPhone("13900000001");
		// Video folders are named by a millisecond timestamp and hold an mp4 and a png of the same
		// name; the video screen lists this folder as one entry.
		File videoDir = new File(Constant.VIDEO_DIR, "1700000000000");
		write(new File(videoDir, "1700000000000.mp4"), "mp4-bytes".getBytes());
		write(new File(videoDir, "1700000000000.png"), jpeg());
		// The duration is keyed by the folder's absolute path, and this "7" is what later shows as
		// 视频 7" and is uploaded as video_time 7.
		sp.setVideoDuration(videoDir.getAbsolutePath(), "7");

		// the device's last fix
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// These coordinates are the ones expected in the report's latitude and longitude fields at
		// the end of the test.
		fix.setLatitude(29.563);
		fix.setLongitude(106.5516);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);

		// Clicking item 03 opens a confirmation dialog titled with the hazard type; Button02
		// confirms it and starts AddNewKpActivity for request 1004.
		YhkpTypeActivity type = Robolectric.buildActivity(YhkpTypeActivity.class).setup().get();
		type.findViewById(R.id.flzx_item_rl_03).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("消防设施", ((TextView) dialog.getWindow().findViewById(R.id.title)).getText().toString());
		dialog.getWindow().findViewById(R.id.Button02).performClick();
		ShadowActivity.IntentForResult toAdd = shadowOf(type).getNextStartedActivityForResult();
		assertEquals(1004, toAdd.requestCode);
		// Built from the exact intent the type screen started, so the hazard type it passed in the
		// extras is what tv_yhkp_type shows.
		final AddNewKpActivity add = Robolectric.buildActivity(AddNewKpActivity.class, toAdd.intent).setup().get();
		assertEquals("消防设施", text(add, R.id.tv_yhkp_type));
		// located, but no address service answers: the user picks the place
		TestFendetroApplication.await(() -> "定位失败，请输入地址".equals(text(add, R.id.tv_location_detail)));
		// The address picker round trip: spin (from Screens) selects spinner entries by their
		// text, and the picker's result is passed back by hand.
		add.findViewById(R.id.rl_add_location).performClick();
		Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
		CityPickerNetActivity picker = Robolectric.buildActivity(CityPickerNetActivity.class, toPicker).setup().get();
		spin(picker, R.id.province, "重庆市");
		spin(picker, R.id.couny, "渝中区");
		((EditText) picker.findViewById(R.id.edt_city_custom)).setText("解放碑1号");
		picker.findViewById(R.id.enter_tv).performClick();
		shadowOf(add).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The address is province, district and the typed text joined with no separator.
		assertEquals("重庆市渝中区解放碑1号", text(add, R.id.tv_location_detail));

		// the camera app writes the photo where it is asked to
		add.findViewById(R.id.camera_img).performClick();
		// The capture intent carries an EXTRA_OUTPUT uri; the content resolver is told which bytes
		// to return for it, and RESULT_OK is sent with null data so the activity has to read the
		// photo through that uri.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(add.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// The captured photo is stored under CAMERA_DIR and appended to the shared mPiclist, which
		// is why the count shown is one.
		assertEquals(1, FendetroApplication.mPiclist.size());
		assertTrue(FendetroApplication.mPiclist.get(0).startsWith(Constant.CAMERA_DIR));
		assertEquals("图片1张", text(add, R.id.mg_yhkp_add_new_media));

		// the video: picked from the local videos
		add.findViewById(R.id.img_yhkp_sp).performClick();
		Intent toVideo = shadowOf(add).getNextStartedActivityForResult().intent;
		YhkpVideoActivity video = Robolectric.buildActivity(YhkpVideoActivity.class, toVideo).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) video.findViewById(R.id.video_gridview);
		// Position 0 of the grid is the record cell that the recorder test clicks, so with one
		// seeded folder the count is 2 and position 1 is that folder.
		TestFendetroApplication.await(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 0);
		shadowOf(add).receiveResult(toVideo, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
		assertEquals("视频 7\"", text(add, R.id.video_size));

		// the voice note: held for 4 s while the microphone fills the file
		RecorderButton record = (RecorderButton) add.findViewById(R.id.btn_yhkp_add_record);
		// The path where the voice note is expected; hold writes mic-bytes there, which later
		// comes back from the server's files map.
		File audio = new File(Environment.getExternalStorageDirectory(), "testRecorder/recording222.mp3");
		hold(record, 4, audio);
		// Four seconds of looper time while the button is held become the stored audio time.
		assertEquals(4, sp.getYhkpAudioTime());
		assertEquals("语音 4\"", text(add, R.id.voice_time));

		// The first click, with no description, only shows a toast and starts nothing, so the next
		// started intent after the text is filled is the one for the submit screen.
		add.findViewById(R.id.btn_yhkp_next).performClick();
		assertEquals("请填写隐患描述", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.content_edit)).setText("楼道灭火器过期");
		add.findViewById(R.id.btn_yhkp_next).performClick();
		ShadowActivity.IntentForResult toSubmit = shadowOf(add).getNextStartedActivityForResult();
		SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class, toSubmit.intent).setup().get();
		// The submit screen shows the registered phone from the preferences.
		assertEquals("13900000001", text(submit, R.id.phone_tv));
		((EditText) submit.findViewById(R.id.username_edit)).setText("王强");
		submit.findViewById(R.id.btn_yhkp_submit).performClick();
		// The submit screen finishes once the server's reply is handled, with result code 100 and
		// a thank-you toast.
		TestFendetroApplication.await(submit::isFinishing);
		assertEquals(100, shadowOf(submit).getResultCode());
		assertEquals("提交成功，感谢您的举报", ShadowToast.getTextOfLatestToast());

		// Checks the record the server stored: str_type 2 follows from the hazard type picked on
		// the first screen, and each media field names a key in server.files that holds the
		// uploaded bytes.
		JsonArray dangers = server.data.getAsJsonArray("dangers");
		JsonObject report = dangers.get(dangers.size() - 1).getAsJsonObject();
		assertEquals("yhkp-u1", report.get("userid").getAsString());
		assertEquals(2, report.get("str_type").getAsInt());
		assertEquals("楼道灭火器过期", report.get("description").getAsString());
		assertEquals("重庆市渝中区解放碑1号", report.get("addr").getAsString());
		assertEquals("106.5516", report.get("longitude").getAsString());
		assertEquals("29.563", report.get("latitude").getAsString());
		assertEquals("王强", report.get("username").getAsString());
		assertEquals(1, report.getAsJsonArray("pic").size());
		assertTrue(server.files.get(report.getAsJsonArray("pic").get(0).getAsString()).length > 0);
		assertEquals("mic-bytes", new String(server.files.get(report.get("audio").getAsString()), StandardCharsets.UTF_8));
		assertEquals(4, report.get("audio_time").getAsInt());
		assertEquals("mp4-bytes", new String(server.files.get(report.get("movie").getAsString()), StandardCharsets.UTF_8));
		assertEquals(7, report.get("video_time").getAsInt());
		assertNotNull(report.get("video_thumb").getAsString());
		// the report's media are cleared for the next one
		assertTrue(FendetroApplication.mPiclist.isEmpty());
		assertFalse(audio.exists());

		// Result 100 is passed back up the chain: the add screen finishes with 100, and the type
		// screen then opens the user's report list.
		shadowOf(add).receiveResult(toSubmit.intent, 100, shadowOf(submit).getResultIntent());
		assertTrue(add.isFinishing());
		assertEquals(100, shadowOf(add).getResultCode());
		shadowOf(type).receiveResult(toAdd.intent, 100, null);
		assertEquals(MyYhkpListActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoThatCannotBeReadIsLeftOutAndTheReportStillGoes() throws Exception {
		sp.setUserId("yhkp-u3");
		sp.setRegisterPhone("13900000003");
		// the camera app reported a photo but wrote nothing
		write(new File(Constant.CAMERA_DIR, "1700000000001.jpg"), new byte[0]);
		// The submit screen is opened directly with the extras the add screen would pass; the
		// photo exists only as a file in CAMERA_DIR and is not added to mPiclist.
		Intent toSubmit = new Intent().putExtra("longitude", "106.58").putExtra("latitude", "29.56")
				.putExtra("addr", "江北区观音桥").putExtra("content_str", "安全出口上锁").putExtra("str_type_int", "3");
		SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class, toSubmit).setup().get();
		((EditText) submit.findViewById(R.id.username_edit)).setText("李明");
		submit.findViewById(R.id.btn_yhkp_submit).performClick();
		TestFendetroApplication.await(submit::isFinishing);
		JsonArray dangers = server.data.getAsJsonArray("dangers");
		JsonObject report = dangers.get(dangers.size() - 1).getAsJsonObject();
		assertEquals("安全出口上锁", report.get("description").getAsString());
		// The report is still stored, with an empty pic array.
		assertEquals(0, report.getAsJsonArray("pic").size());
	}

	@Test
	public void photosShowInTheGridAndTheViewerDeletesOne() throws Exception {
		// Two real JPEG files, each also registered in mPiclist in the same order.
		for (String name : new String[] {"1.jpg", "2.jpg"}) {
			File photo = new File(Constant.CAMERA_DIR, name);
			write(photo, jpeg());
			FendetroApplication.mPiclist.add(photo.getAbsolutePath());
		}
		YhkpImageListActivity list = Robolectric.buildActivity(YhkpImageListActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.yhkp_list_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// The viewer title is position plus one over the count: clicking position 1 of two photos
		// gives 2/2.
		grid.performItemClick(null, 1, 1);
		Intent toViewer = shadowOf(list).getNextStartedActivity();
		YhkpBigImageDetailActivity viewer = Robolectric.buildActivity(YhkpBigImageDetailActivity.class, toViewer).setup().get();
		assertEquals("2/2", text(viewer, R.id.tvTitle));
		// btnRight1 deletes the photo being shown: it is removed from mPiclist and from disk, and
		// the title becomes 1/1.
		viewer.findViewById(R.id.btnRight1).performClick();
		assertEquals("1/1", text(viewer, R.id.tvTitle));
		assertEquals(1, FendetroApplication.mPiclist.size());
		assertFalse(new File(Constant.CAMERA_DIR, "2.jpg").exists());
	}

	@Test
	public void recorderRecordsAVideoIntoItsOwnFolder() throws Exception {
		YhkpVideoActivity videos = Robolectric.buildActivity(YhkpVideoActivity.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.video_gridview);
		// The record cell is present even when other video folders already exist, so at least one
		// item is enough to go on.
		TestFendetroApplication.await(() -> grid.getAdapter().getCount() >= 1);
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toRecorder = shadowOf(videos).getNextStartedActivityForResult();
		assertEquals(120, toRecorder.requestCode);
		YhkpRecorderActivity recorder = Robolectric.buildActivity(YhkpRecorderActivity.class, toRecorder.intent).setup().get();
		// Captured before recording starts so newestDir can find the folder that the start click
		// creates, whose name is a timestamp at or after this time.
		long before = System.currentTimeMillis();
		recorder.findViewById(R.id.StartBtn).performClick();
		File dir = newestDir(new File(Constant.VIDEO_DIR), before);
		File mp4 = new File(dir, dir.getName() + ".mp4");
		// Stands in for the camera's output, with a frame registered so the thumbnail taken from
		// the video at time 0 is a real bitmap.
		write(mp4, "camera-bytes".getBytes());
		Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(mp4.getAbsolutePath(), 0, frame);
		// Three seconds of looper time pass between start and stop, which is stored as the
		// duration "3".
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		recorder.findViewById(R.id.StartBtn).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		VideoDirBean bean = (VideoDirBean) shadowOf(recorder).getResultIntent().getExtras().getSerializable("video_bean");
		assertEquals(mp4.getAbsolutePath(), bean.getVideo_path());
		assertEquals(dir.getAbsolutePath(), bean.getVideo_fa_path());
		// The size is the file length: "camera-bytes" is 12 bytes.
		assertEquals(12, bean.getVideo_size());
		assertTrue(new File(bean.getVideo_thumb_path()).length() > 0);
		assertEquals("3", sp.getVideoDuration(dir.getAbsolutePath()));
		// Once the recording result reaches the video list, that list finishes with RESULT_OK,
		// handing the choice on.
		shadowOf(videos).receiveResult(toRecorder.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
		assertTrue(videos.isFinishing());
	}

	@Test
	public void firstUseWithNoVideoFolderOffersTheRecordCell() {
		// The contents go first because File.delete only removes an empty folder.
		FileUtils.delAllFile(Constant.VIDEO_DIR);
		new File(Constant.VIDEO_DIR).delete();
		YhkpVideoActivity videos = Robolectric.buildActivity(YhkpVideoActivity.class).setup().get();
		// A loading dialog is shown while the folder is listed; the test waits until it is
		// dismissed.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestFendetroApplication.await(() -> !loading.isShowing());
		assertEquals(1, ((AdapterView<?>) videos.findViewById(R.id.video_gridview)).getAdapter().getCount());
	}

	@Test
	public void aVideoFolderThatCannotBeListedSaysThereAreNoVideos() throws Exception {
		// the storage refuses the folder's listing: here a file stands where the folder would be
		FileUtils.delAllFile(Constant.VIDEO_DIR);
		new File(Constant.VIDEO_DIR).delete();
		// A zero-byte file at the folder's path makes File.listFiles on it return null.
		write(new File(Constant.VIDEO_DIR), new byte[0]);
		try {
			Robolectric.buildActivity(YhkpVideoActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			TestFendetroApplication.await(() -> !loading.isShowing());
			assertEquals("暂无视频，请拍摄视频！", ShadowToast.getTextOfLatestToast());
		} finally {
			// Removes that file so later tests in the same sandbox can create the video folder
			// again.
			new File(Constant.VIDEO_DIR).delete();
		}
	}

	@Test
	public void holdingTheRecorderButtonRecordsTheVoiceNote() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The recorder button of the com.sc module's own screen, with ids from that module's R
		// class.
		RecorderButton button = (RecorderButton) main.findViewById(com.sc.R.id.btn_recorder);
		File audio = new File(Environment.getExternalStorageDirectory(), "testRecorder/recording222.mp3");
		hold(button, 3, audio);
		assertEquals("录音完成, time = 3", ((TextView) main.findViewById(com.sc.R.id.tv_state)).getText().toString());
		assertTrue(audio.exists());
	}

	@Test
	public void myReportsListRepliesAndOpenTheDetail() throws Exception {
		sp.setUserId("yhkp-u2");
		// A stored report as the server would return it; both pic entries name the same file so
		// the detail counts two images, and video_thumb is JSON null.
		JsonObject report = new JsonObject();
		for (String[] kv : new String[][] {{"shootid", "77001"}, {"userid", "yhkp-u2"}, {"description", "消防通道被占"},
				{"subdate", "1704110400"}, {"addr", "江北区观音桥"}}) {
			report.addProperty(kv[0], kv[1]);
		}
		server.files.put("yhkp-test.jpg", jpeg());
		JsonArray pics = new JsonArray();
		pics.add("yhkp-test.jpg");
		pics.add("yhkp-test.jpg");
		report.add("pic", pics);
		report.addProperty("str_type", 5);
		report.addProperty("movie", "yhkp-test.mp4");
		report.addProperty("video_time", 12);
		report.addProperty("video_thumb", (String) null);
		report.addProperty("audio", "yhkp-test.mp3");
		report.addProperty("audio_time", 6);
		JsonArray replies = new JsonArray();
		JsonObject reply = new JsonObject();
		reply.addProperty("content", "已派员核查");
		replies.add(reply);
		report.add("reply", replies);
		server.list("dangers").add(report);

		MyYhkpListActivity list = Robolectric.buildActivity(MyYhkpListActivity.class).setup().get();
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.yhkp_pull_list)).getRefreshableView();
		// PullToRefreshListView adds a header row, so the test reads the wrapped adapter for the
		// data rows.
		final ListAdapter mine = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		TestFendetroApplication.await(() -> mine.getCount() == 1);
		View row = mine.getView(0, null, rows);
		assertEquals("消防通道被占", text(row, R.id.discrip_text));
		assertEquals("2024.01.01", text(row, R.id.item_time_text));
		assertEquals("消防回复：已派员核查", text(((LinearLayout) row.findViewById(R.id.reply_layout)).getChildAt(0), R.id.reply_text));

		// List position 1 is the first data row because position 0 is the header.
		rows.performItemClick(null, 1, 0);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		assertEquals("77001", toDetail.getStringExtra("shootid"));
		final MyYhkpDetailActivity detail = Robolectric.buildActivity(MyYhkpDetailActivity.class, toDetail).setup().get();
		TestFendetroApplication.await(() -> detail.findViewById(R.id.image_layout).getVisibility() == View.VISIBLE);
		// The detail prefixes the description with the label for str_type 5.
		assertEquals("#消防车通道#消防通道被占", text(detail, R.id.yhkp_descrip));
		assertEquals("江北区观音桥", text(detail, R.id.addr_text));
		assertEquals("共2张", text(detail, R.id.image_size));
		// Durations are shown as minutes and seconds: audio_time 6 gives 00:06 and video_time 12
		// gives 00:12.
		assertEquals("00:06", text(detail, R.id.voice_show_time));
		assertEquals("00:12", text(detail, R.id.video_time));
		detail.findViewById(R.id.img_left).performClick();
		Intent toViewer = shadowOf(detail).getNextStartedActivity();
		// The viewer receives full URLs built by the server, one per pic entry.
		assertEquals(server.fileUrl("yhkp-test.jpg"), toViewer.getStringArrayListExtra("pic_list").get(1));
		YhkpBigImageDetailActivity viewer = Robolectric.buildActivity(YhkpBigImageDetailActivity.class, toViewer).setup().get();
		assertEquals("1/2", text(viewer, R.id.tvTitle));
		detail.findViewById(R.id.image_audio).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(server.fileUrl("yhkp-test.mp3"), play.getDataString());
	}

	@Test
	public void myReportsOfNoUserAreRefused() {
		// With an empty user id the list request fails and the loading_fail toast is shown.
		sp.setUserId("");
		Robolectric.buildActivity(MyYhkpListActivity.class).setup();
		String fail = RuntimeEnvironment.getApplication().getString(R.string.loading_fail);
		TestFendetroApplication.await(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void helpGuideStepsThroughItsEightPicturesThenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YhkpHelpActivity.class).putExtra("from", 1);
		YhkpHelpActivity help = Robolectric.buildActivity(YhkpHelpActivity.class, intent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) help.findViewById(R.id.yhkp_viewpager);
		assertEquals(8, pager.getAdapter().getCount());
		// The guide advances one page per 2 s of looper time: seven advances reach the last page,
		// and one more period closes the screen.
		for (int page = 1; page < 8; page++) {
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(page, pager.getCurrentItem());
		}
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(help.isFinishing());
	}

	@Test
	public void mediaVideoPlaysTheGivenAddressOverHttp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), mediavideoActivity.class)
				.putExtra("videourl", "www.media-site.example/video/escape_1.mp4");
		mediavideoActivity player = Robolectric.buildActivity(mediavideoActivity.class, intent).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.sp_view);
		assertEquals("http://www.media-site.example/video/escape_1.mp4", shadowOf(view).getVideoURIString());
	}


	/** Press, long press (recording starts), the microphone writes the file, seconds pass, release inside. */
	private static void hold(RecorderButton button, int seconds, File audio) throws Exception {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The long click starts recording; the touch down before it lets the button see the later
		// up event as the end of the same press.
		button.performLongClick();
		write(audio, "mic-bytes".getBytes());
		// The idled seconds become the recorded length reported by the button.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the work the button posts on release, such as saving the time and updating the
		// label.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Folder names must parse as decimal milliseconds; the first folder in listFiles order whose
	 * name is at or after since is returned, and none found fails the test.
	 */
	private static File newestDir(File parent, long since) {
		for (File f : parent.listFiles()) {
			if (f.isDirectory() && Long.parseLong(f.getName()) >= since) {
				return f;
			}
		}
		throw new AssertionError("no new folder in " + parent);
	}

	private static byte[] jpeg() {
		// A solid 64 by 48 image compressed as JPEG at quality 90, giving bytes that decode as a
		// real picture.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFE53935);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void write(File file, byte[] bytes) throws Exception {
		// Creates any missing parent folders; an existing file is overwritten.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}
}
