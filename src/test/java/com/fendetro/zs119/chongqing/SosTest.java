/*
 * Robolectric tests of the one-key SOS feature. Each test enters through IndexActivity's tile with
 * a GPS fix and a geocoded address prepared by openSos. Before each test the prefs are reset to no
 * contacts, no own help types and an unticked help dialog, and SMS support is switched on. The
 * tests move from screen to screen through the intents each screen starts: settings, the contact
 * slots and device picker, help types, the alarm mode that uploads location, photo and video, and
 * the numbers screen. Outcomes are read from the shadow SMS manager, started intents, toasts, and
 * the lists and files of TestFendetroApplication.backend.
 */
package com.fendetro.zs119.chongqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSAddLianXiRenActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSHelpActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSHomeActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSLianXiRenActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSRecorderActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSSettingActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSTelActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSTypeActivity;
import com.fendetro.zs119.chongqing.bean.DangerBean;
import com.fendetro.zs119.chongqing.bean.LianXiRenBean;
import com.fendetro.zs119.chongqing.util.DangerTypeUtil;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.view.OneKeySOSHelpDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A single prefs helper is shared by the tests, which set values through it to choose the home
	 * the SOS screen shows and to check what the screens stored.
	 */
	private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(app);

	@Before
	public void freshInstallOnAPhone() {
		// the prefs outlive a test (the app keeps them in statics)
		sp.setLianXiRen("");
		sp.setDangerType("");
		sp.setHelpCheck(false);
		// Declaring FEATURE_TELEPHONY_MESSAGING makes the device report SMS support for the send
		// paths these tests check.
		Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
	}

	@Test
	public void withNoContactSettingsComeFirstAndAContactIsPickedFromTheDevice() {
		// DeviceContacts is registered under the com.android.contacts authority, so the picker's
		// queries read its two rows.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new DeviceContacts());
		ActivityController<OneKeySOSHomeActivity> sos = openSos("");
		OneKeySOSHomeActivity home = sos.get();
		// With no contact stored, the home is expected to start another screen; start then checks
		// that it is the settings screen.
		await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		OneKeySOSSettingActivity settings = start(home, OneKeySOSSettingActivity.class);
		// The basic home fragment stays unadded while no contact exists.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("basichome") == null);

		// the must-read dialog; ticked, it stays away next time
		OneKeySOSHelpDialog dialog = (OneKeySOSHelpDialog) ShadowDialog.getLatestDialog();
		// Ticking the checkbox stores helpCheck as true, which keeps the dialog away in later
		// tests such as ownHelpTypesAreAddedAndDeletedAndTheShortcutHelpShows.
		dialog.findViewById(R.id.onekeysos_help_checkbox).performClick();
		assertTrue(sp.getHelpCheck());

		settings.findViewById(R.id.onekeysos_lianxiren).performClick();
		ActivityController<OneKeySOSLianXiRenActivity> contactsScreen = Robolectric.buildActivity(
				OneKeySOSLianXiRenActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup();
		OneKeySOSLianXiRenActivity contacts = contactsScreen.get();
		ListView slots = (ListView) contacts.findViewById(R.id.onekeysos_haoyoulist);
		// populateItems lays out the rows so that getChildAt returns real row views; the list has
		// 10 slots.
		Shadows.shadowOf(slots).populateItems();
		assertEquals(10, slots.getAdapter().getCount());
		// Editing slot 2 opens the picker, and the chosen contact is expected to be stored at
		// index 2.
		slots.getChildAt(2).findViewById(R.id.onekeysos_personlist_item_edit).performClick();
		OneKeySOSAddLianXiRenActivity picker = start(contacts, OneKeySOSAddLianXiRenActivity.class);
		ListView device = (ListView) picker.findViewById(R.id.onekeysos_lianxirenlist);
		// The device rows load asynchronously, so the test waits for both; the search 李 then
		// narrows them to one.
		await(() -> device.getAdapter().getCount() == 2);
		((EditText) picker.findViewById(R.id.onekeysos_search)).setText("李");
		await(() -> device.getAdapter().getCount() == 1);
		Shadows.shadowOf(device).populateItems();
		device.getChildAt(0).findViewById(R.id.onekeysos_lianxirenlist_item_addlianxiren).performClick();
		assertTrue(picker.isFinishing());
		// The number is stored without dashes: 139-0000-2222 becomes 13900002222.
		assertEquals("13900002222", LianXiRenUtil.getList(sp).get(2).getTelNum());

		// leaving the contacts screen offers to tell them
		contactsScreen.pause().resume();
		contacts.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the confirm click, so the SMS is sent before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("13900002222", lastSms().getDestinationAddress());
		assertEquals(Constant.lianxiren_mess, String.join("", lastSms().getParts()));

		settings.findViewById(R.id.onekeysos_setting_back).performClick();
		// Cycling the home through stop and restart makes it check again; now that a contact
		// exists, the basichome fragment is expected to be added.
		sos.pause().stop().restart().start().resume();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("basichome").isAdded());
	}

	@Test
	public void basicHomeTextsTheContactsTheTypeAddressAndMapLink() {
		addFriend();
		OneKeySOSHomeActivity home = openSos("").get();
		// The message button and the location label both appear asynchronously, so the test waits
		// until both are present.
		await(() -> home.findViewById(R.id.onekeysos_mess) != null
				&& ((TextView) home.findViewById(R.id.onekeysos_weizhi)).getText().toString().equals("当前位置：重庆市渝中区解放碑"));
		// With a contact already stored, the home starts no settings screen.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());

		Spinner types = (Spinner) home.findViewById(R.id.onekeysos_spinner);
		assertEquals("火灾", types.getItemAtPosition(0));
		home.findViewById(R.id.onekeysos_mess).performClick();
		String text = String.join("", lastSms().getParts());
		assertEquals("13800001111", lastSms().getDestinationAddress());
		// The SMS starts with the selected type and the location line, and carries a map link
		// built from the fix's latitude and longitude plus the address.
		assertTrue(text, text.startsWith("我遭遇火灾,急需帮助!\n当前位置：重庆市渝中区解放碑\n"));
		assertTrue(text, text.contains("marker?location=29.563,106.584&title=我的位置&content=重庆市渝中区解放碑"));

		// the crime type asks for no call back and silences the phone
		types.setSelection(3);
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.onekeysos_mess).performClick();
		assertTrue(String.join("", lastSms().getParts()).startsWith("我遭遇犯罪,急需帮助!请不要回电和回复短信！"));
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
	}

	@Test
	public void ownHelpTypesAreAddedAndDeletedAndTheShortcutHelpShows() {
		// With helpCheck already true, the settings screen is expected not to show the must-read
		// dialog.
		sp.setHelpCheck(true);
		OneKeySOSHomeActivity home = openSos("").get();
		await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		OneKeySOSSettingActivity settings = start(home, OneKeySOSSettingActivity.class);
		assertFalse(ShadowDialog.getLatestDialog() instanceof OneKeySOSHelpDialog);

		settings.findViewById(R.id.onekeysos_jiuyuanleibie).performClick();
		OneKeySOSTypeActivity types = start(settings, OneKeySOSTypeActivity.class);
		EditText newType = (EditText) types.findViewById(R.id.onekeysos_newtype);
		// Four adds are made: the spaced name is stored as 山体滑坡, 溺水 is added, and 火灾 (which the
		// home spinner already lists first) and the second 溺水 are rejected; the toast read below
		// comes from the last add.
		for (String type : new String[] { "山体 滑坡", "溺水", "火灾", "溺水" }) {
			newType.setText(type);
			types.findViewById(R.id.onekeysos_addtype).performClick();
		}
		assertEquals("已存在该救援类别！请重新输入", ShadowToast.getTextOfLatestToast());
		ListView mine = (ListView) types.findViewById(R.id.onekeysos_mytypelist);
		Shadows.shadowOf(mine).populateItems();
		// Two own types remain: 山体滑坡 and 溺水.
		assertEquals(2, mine.getAdapter().getCount());
		// Deleting row 1 removes 溺水, leaving only 山体滑坡 in both the prefs and the adapter.
		mine.getChildAt(1).findViewById(R.id.onekeysos_typelist_item_delete).performClick();
		assertEquals(Collections.singletonList("山体滑坡"), DangerTypeUtil.getList(sp));
		assertEquals(1, mine.getAdapter().getCount());

		settings.findViewById(R.id.onekeysos_kuaijiejian).performClick();
		OneKeySOSHelpActivity help = start(settings, OneKeySOSHelpActivity.class);
		// A single ACTION_DOWN on the image is enough to finish the help screen.
		help.findViewById(R.id.onekeysos_helpimg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(help.isFinishing());
	}

	@Test
	public void alarmModeSendsLocationPhotoAndVideoAsOneIncidentThenExits() throws Exception {
		// A sos_dials entry for user sos-119 makes the home open in alarm mode with the 119home
		// views awaited below; external storage is mounted so the media files can be written.
		JsonObject dial = new JsonObject();
		dial.addProperty("userId", "sos-119");
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		TestFendetroApplication.backend.list("sos_dials").add(dial);
		ActivityController<OneKeySOSHomeActivity> sos = openSos("sos-119");
		OneKeySOSHomeActivity home = sos.get();
		await(() -> home.findViewById(R.id.onekeysos_119home_position) != null && ((TextView) home
				.findViewById(R.id.onekeysos_119home_position)).getText().toString().equals("我的当前位置：重庆市渝中区解放碑"));

		// Sending the location is expected to open the success dialog, whose retry button names
		// the action just taken.
		home.findViewById(R.id.onekeysos_weizhi).performClick();
		Button retry = awaitSuccessDialog();
		assertEquals("再发送一遍", retry.getText().toString());

		home.findViewById(R.id.onekeysos_paizhao).performClick();
		Intent camera = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo file is written at Constant.img_path before RESULT_OK is returned, so the home
		// finds a file to upload.
		writeFile(Constant.img_path, "jpeg");
		Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("再拍一张", awaitSuccessDialog().getText().toString());

		home.findViewById(R.id.onekeysos_luxiang).performClick();
		Intent record = Shadows.shadowOf(home).getNextStartedActivity();
		OneKeySOSRecorderActivity recorder = Robolectric.buildActivity(OneKeySOSRecorderActivity.class, record).setup().get();
		recorder.findViewById(R.id.onekeysos_videostate).performClick();
		// recorderOf reads the private mRecorder field, and its shadow shows that the output goes
		// to Constant.video_path.
		ShadowMediaRecorder shadowRecorder = Shadows.shadowOf(recorderOf(recorder));
		assertEquals(Constant.video_path, shadowRecorder.getOutputPath());
		writeFile(Constant.video_path, "mp4"); // what the device's recorder writes
		// Advancing the looper clock by 3500 ms shows 00:03 on the timer, which counts whole
		// seconds: 3500 ms gives 3 s.
		ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("00:03", ((TextView) recorder.findViewById(R.id.onekeysos_videotime)).getText().toString());
		recorder.findViewById(R.id.onekeysos_videostate).performClick();
		recorder.findViewById(R.id.onekeysos_videodone).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(recorder).getResultCode());
		// The recorder's RESULT_OK is passed back to the home as the result of the record intent.
		Shadows.shadowOf(home).receiveResult(record, Activity.RESULT_OK, null);
		assertEquals("再录一段", awaitSuccessDialog().getText().toString());

		// Only the uploads for sos-119 are kept, in backend order.
		List<JsonObject> shots = new ArrayList<JsonObject>();
		for (JsonElement e : TestFendetroApplication.backend.list("sos_shots")) {
			if (e.getAsJsonObject().get("userid").getAsString().equals("sos-119")) {
				shots.add(e.getAsJsonObject());
			}
		}
		// Three uploads with types 0, 1 and 2, in the order location, photo, video, all sharing
		// one dangershootid and the geocoded address.
		assertEquals(3, shots.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i), shots.get(i).get("type").getAsString());
			assertEquals(shots.get(0).get("dangershootid"), shots.get(i).get("dangershootid"));
			assertEquals("重庆市渝中区解放碑", shots.get(i).get("addr").getAsString());
		}
		// The video upload's stored bytes equal the mp4 content written earlier.
		assertEquals("mp4", new String(TestFendetroApplication.backend.files.get(shots.get(2).get("file").getAsString())));

		// Confirming the logout is expected to restart the home with FLAG_ACTIVITY_CLEAR_TOP
		// alone, show a toast, and remove the sos_dials entry.
		home.findViewById(R.id.onekeysos_119home_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		Intent again = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(OneKeySOSHomeActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
		assertEquals("已退出报警模式", ShadowToast.getTextOfLatestToast());
		assertTrue(TestFendetroApplication.backend.find("sos_dials", "userId", "sos-119") == null);
	}

	@Test
	public void telOpensOnceLocatedAndListsTheNearestNumbersForTheLocationAndCallsOne() {
		addFriend();
		OneKeySOSHomeActivity home = openSos("").get();
		// The tel button is enabled only once a location fix is in.
		await(() -> home.findViewById(R.id.onekeysos_tel) != null && home.findViewById(R.id.onekeysos_tel).isEnabled());
		// Locating again disables tel until the new fix arrives.
		home.findViewById(R.id.onekeysos_dingwei).performClick();
		assertFalse(home.findViewById(R.id.onekeysos_tel).isEnabled());
		await(() -> home.findViewById(R.id.onekeysos_tel).isEnabled());
		home.findViewById(R.id.onekeysos_tel).performClick();
		OneKeySOSTelActivity tel = start(home, OneKeySOSTelActivity.class);
		// The numbers screen receives the fix as a DangerBean, with the latitude held as a string.
		assertEquals("29.563", ((DangerBean) tel.getIntent().getSerializableExtra("dangerbean")).getLatitude());
		// The third row becomes visible only after the numbers have loaded; the names are then
		// expected in the order shown.
		await(() -> tel.findViewById(R.id.onekyesos_police_lay3).getVisibility() == View.VISIBLE);
		assertEquals("解放碑消防救援站", ((TextView) tel.findViewById(R.id.onekeysos_telname1)).getText().toString());
		assertEquals("渝中区公安分局", ((TextView) tel.findViewById(R.id.onekeysos_telname2)).getText().toString());
		assertEquals("江北区消防救援站", ((TextView) tel.findViewById(R.id.onekeysos_telname3)).getText().toString());
		tel.findViewById(R.id.onekeysos_telbtn2).performClick();
		Intent call = Shadows.shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The second button calls the second listed number with ACTION_CALL.
		assertEquals("tel:023-60000002", call.getDataString());
	}

	/** 王芳 13800001111 as the one emergency contact: the basic home shows only once there is one. */
	private void addFriend() {
		LianXiRenBean friend = new LianXiRenBean();
		friend.setName("王芳");
		friend.setTelNum("13800001111");
		// The contact is stored at slot 0 through LianXiRenUtil, as the contacts screen would
		// store it.
		LianXiRenUtil.add(sp, 0, friend);
	}

	/** From the app's start to the 一键SOS tile, with the device standing at 解放碑. */
	private ActivityController<OneKeySOSHomeActivity> openSos(String userId) {
		sp.setChongqingCitySuc(true);
		// A user id with a sos_dials entry makes the home open in alarm mode; without one, the
		// basic mode is expected.
		sp.setUserId(userId);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(29.563);
		fix.setLongitude(106.584);
		fix.setTime(System.currentTimeMillis());
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The shadow LocationManager returns this fix as the GPS provider's last known location.
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Tile flzx_item_rl_12 starts the SOS home, whose intent is then used to build that
		// activity.
		index.findViewById(R.id.flzx_item_rl_12).performClick();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "重庆市渝中区解放碑");
		// the server holds its isDial answer until the Geocoder knows the place
		synchronized (TestFendetroApplication.backend) {
			ActivityController<OneKeySOSHomeActivity> sos = Robolectric.buildActivity(OneKeySOSHomeActivity.class,
					Shadows.shadowOf(index).getNextStartedActivity()).setup();
			// The geocoder is a private field of the static mLocationClient, reached by
			// reflection; its shadow answers every lookup with the one address.
			Shadows.shadowOf((Geocoder) field(OneKeySOSHomeActivity.mLocationClient, LocationClient.class, "geocoder"))
					.setFromLocation(Collections.singletonList(address));
			// Returning inside the synchronized block releases the backend only after the geocoder
			// has been set.
			return sos;
		}
	}

	/** The first call of a run loads the HTTP client and the server into the sandbox, which may take longer than 10 s. */
	private static void await(BooleanSupplier condition) {
		// Each try calls TestFendetroApplication.await, which reports a timeout by throwing
		// AssertionError; tries 1 to 5 swallow it and try 6 rethrows it, so the wait lasts at most
		// six of its timeouts.
		for (int tries = 1;; tries++) {
			try {
				TestFendetroApplication.await(condition);
				return;
			} catch (AssertionError e) {
				if (tries == 6) {
					throw e;
				}
			}
		}
	}

	private <T extends Activity> T start(Activity from, Class<T> cls) {
		// This takes the next started intent and checks that it targets cls before building that
		// activity from it.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private Button awaitSuccessDialog() {
		// The wait is for a shown dialog that has the retry button, since other dialogs may be the
		// latest one before the upload completes.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.onekeysos_119dialog_retry) != null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		Button retry = (Button) dialog.findViewById(R.id.onekeysos_119dialog_retry);
		// Cancel closes the dialog so the next action starts without it, while the returned
		// button's text can still be read.
		dialog.findViewById(R.id.onekeysos_119dialog_cancle).performClick();
		return retry;
	}

	private static ShadowSmsManager.TextMultipartParams lastSms() {
		// The shadow of the default subscription's SmsManager records the last multipart message;
		// joining its parts gives the whole text.
		return Shadows.shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()))
				.getLastSentMultipartTextMessageParams();
	}

	private static android.media.MediaRecorder recorderOf(OneKeySOSRecorderActivity recorder) {
		return (android.media.MediaRecorder) field(recorder, OneKeySOSRecorderActivity.class, "mRecorder");
	}

	/**
	 * Reads a field declared on cls itself, not an inherited one; a reflection failure becomes an
	 * AssertionError so the test fails.
	 */
	private static Object field(Object owner, Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void writeFile(String path, String content) throws Exception {
		// The parent directories are created first, and Files.write replaces any earlier contents
		// of the file.
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), content.getBytes());
	}

	/** The device's address book: two people, one number written with dashes. */
	public static class DeviceContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			cursor.addRow(new Object[] { "王芳", "138-0000-1111" });
			cursor.addRow(new Object[] { "李强", "139-0000-2222" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The type and write methods do nothing; the tests only read from this provider.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
