/*
 * Robolectric tests that drive the account screens as a user would: login, registration, password
 * recovery, profile edits and certification. They check the app's SharedPreferencesUtil state and
 * the user records in the BackendServer from TestFendetroApplication. Each test seeds users into
 * the server's users list, builds IndexActivity, and follows started intents from screen to screen
 * with open and next. Asynchronous replies are awaited with TestFendetroApplication.await on a
 * condition, and the test's own additions and searches take the server's monitor.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fendetro.zs119.chongqing.activity.login.BackPswActivity;
import com.fendetro.zs119.chongqing.activity.login.BackPswNextActivity;
import com.fendetro.zs119.chongqing.activity.login.LoginActivity;
import com.fendetro.zs119.chongqing.activity.login.RegisterActivity;
import com.fendetro.zs119.chongqing.activity.login.RegisterNextActivity;
import com.fendetro.zs119.chongqing.activity.login.UpdatePswActivity;
import com.fendetro.zs119.chongqing.activity.own.EnterActivity;
import com.fendetro.zs119.chongqing.activity.own.ModifyPswActivity;
import com.fendetro.zs119.chongqing.activity.own.ModifyPswProActivity;
import com.fendetro.zs119.chongqing.activity.own.OwnDetailActivity;
import com.fendetro.zs119.chongqing.activity.own.PhoneVerNumActivity;
import com.fendetro.zs119.chongqing.fragment.OwnCenterFragment;
import com.fendetro.zs119.chongqing.fragment.PersonFragment;
import com.fendetro.zs119.chongqing.util.Md5Util;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import backend.BackendServer;

/** The account jobs, each from the home screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	/**
	 * Reads the same preferences the screens write, through the test application.
	 */
	private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	/**
	 * One static backend serves every test and its users are never removed, so each test makes a
	 * fresh random phone.
	 */
	private final BackendServer server = TestFendetroApplication.backend;

	@Before
	public void loggedOut() {
		// the prefs outlive a test (the app keeps them in statics): start each job logged out, as a fresh install
		sp.setUserId("");
	}

	@Test
	public void logInWithPhoneAndPasswordThenLogOut() {
		String phone = phone();
		JsonObject user = user(phone, "secret1");
		IndexActivity home = home();
		LoginActivity login = open(home, R.id.login_status_text, LoginActivity.class);
		type(login, R.id.phone_edit, phone);
		type(login, R.id.secret_edit, "wrong1");
		click(login, R.id.login_btn);
		toast("密码错误");
		// A wrong password leaves the login screen open and stores no user id.
		assertFalse(login.isFinishing());
		assertEquals("", sp.getUserId());

		type(login, R.id.secret_edit, "secret1");
		click(login, R.id.login_btn);
		// The reply is asynchronous, so the test waits for the screen to finish rather than
		// asserting at once.
		TestFendetroApplication.await(login::isFinishing);
		assertEquals(user.get("userId").getAsString(), sp.getUserId());
		assertEquals(phone, sp.getRegisterPhone());
		// A newly built home screen reads the stored login, so its status text now reads 注销.
		home = home();
		assertEquals("注销", text(home, R.id.login_status_text));

		click(home, R.id.login_status_text);
		// Logging out goes through a confirmation dialog. Its positive button clears the user id,
		// and idling the looper lets the status text return to 登录.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", sp.getUserId());
		assertEquals("登录", text(home, R.id.login_status_text));
	}

	@Test
	public void registerInTwoStepsThenLogIn() {
		String taken = phone();
		user(taken, "secret1");
		IndexActivity home = home();
		LoginActivity login = open(home, R.id.login_status_text, LoginActivity.class);
		RegisterActivity register = open(login, R.id.regist_btn, RegisterActivity.class);
		type(register, R.id.phone_edit, taken);
		click(register, R.id.send_identify_btn);
		// A phone already in users is refused as soon as a code is requested.
		toast("手机号已存在！");
		// the button waits out its 90 s countdown before it sends again
		for (int second = 0; second < 90; second++) {
			// Advances the paused main looper in ninety one-second steps; after that the button
			// must accept clicks again.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(register.findViewById(R.id.send_identify_btn).isClickable());

		String phone = phone();
		type(register, R.id.phone_edit, phone);
		click(register, R.id.send_identify_btn);
		// smsCode reads the code the server recorded, so the test types exactly what the user
		// received.
		type(register, R.id.secret_edit, smsCode(phone));
		RegisterNextActivity next = open(register, R.id.next_btn, RegisterNextActivity.class);
		Spinner degrees = (Spinner) next.findViewById(R.id.degree_spinner);
		// select asserts the chosen position, so the test first waits until the spinner has its 3
		// items from the asynchronous load.
		TestFendetroApplication.await(() -> degrees.getCount() == 3);
		type(next, R.id.secret_edit, "newpass1");
		type(next, R.id.afirm_secret_edit, "newpass1");
		select(next, R.id.question_spinner, 3);
		type(next, R.id.answer_edit, "重庆");
		select(next, R.id.attribution_spinner, 1);
		select(next, R.id.degree_spinner, 2);
		click(next, R.id.btn_send);
		TestFendetroApplication.await(next::isFinishing);
		// 100 is the result code the registration screen returns on success, read through its
		// shadow.
		assertEquals(100, Shadows.shadowOf(next).getResultCode());
		assertEquals("防火单位人员", sp.getGroupName());
		JsonObject user = find("phone", phone);
		// Attribution position 1 was saved as area 500-108, degree position 2 as groups 3 and
		// question position 3 as confidentialId 4. Question and degree ids are therefore the
		// position plus one.
		assertEquals("500-108", user.get("area").getAsString());
		assertEquals("3", user.get("groups").getAsString());
		assertEquals("4", user.get("confidentialId").getAsString());

		// Logging in with the new password shows that the server stored it.
		logIn(phone, "newpass1");
	}

	@Test
	public void registerRefusesAWrongSmsCodeOnTheServer() {
		String phone = phone();
		LoginActivity login = open(home(), R.id.login_status_text, LoginActivity.class);
		RegisterActivity register = open(login, R.id.regist_btn, RegisterActivity.class);
		type(register, R.id.phone_edit, phone);
		click(register, R.id.send_identify_btn);
		String code = smsCode(phone);
		// Types a six-digit code that surely differs from the one sent: 123456, or 654321 when
		// 123456 was the real code.
		type(register, R.id.secret_edit, code.equals("123456") ? "654321" : "123456");
		RegisterNextActivity next = open(register, R.id.next_btn, RegisterNextActivity.class);
		TestFendetroApplication.await(() -> ((Spinner) next.findViewById(R.id.degree_spinner)).getCount() == 3);
		type(next, R.id.secret_edit, "newpass1");
		type(next, R.id.afirm_secret_edit, "newpass1");
		select(next, R.id.attribution_spinner, 1);
		select(next, R.id.degree_spinner, 2);
		click(next, R.id.btn_send);
		toast("验证码不正确");
		// The server's refusal keeps the screen open and creates no user with this phone.
		assertFalse(next.isFinishing());
		assertEquals(null, find("phone", phone));
	}

	@Test
	public void recoverPasswordBySmsCode() {
		String phone = phone();
		user(phone, "secret1");
		LoginActivity login = open(home(), R.id.login_status_text, LoginActivity.class);
		type(login, R.id.phone_edit, phone);
		// The phone typed on the login screen is carried into the reset screen, as the next line
		// checks.
		BackPswNextActivity reset = open(login, R.id.backpsw, BackPswNextActivity.class);
		assertEquals(phone, text(reset, R.id.phone_tv));
		click(reset, R.id.send_identify_btn);
		String code = smsCode(phone);
		// Waits for the sent toast so the send has been acknowledged before the code is entered.
		TestFendetroApplication.await(() -> ShadowToast.showedToast("发送成功，请稍等"));
		type(reset, R.id.secret_edit, code);
		type(reset, R.id.new_psw_edit, "found123");
		type(reset, R.id.new_psw_enter_edit, "found123");
		click(reset, R.id.next_btn);
		TestFendetroApplication.await(reset::isFinishing);
		assertEquals(100, Shadows.shadowOf(reset).getResultCode());

		// The old password no longer matters; only found123 is expected to work.
		logIn(phone, "found123");
	}

	@Test
	public void recoverPasswordBySecurityQuestion() {
		String phone = phone();
		user(phone, "secret1");
		// BackPswActivity is declared but nothing in the app starts it: started directly, as its starter would.
		BackPswActivity check = Robolectric.buildActivity(BackPswActivity.class,
				new Intent().putExtra("str_Phone", phone)).setup().get();
		// Position 0 is confidentialId 1, whose seeded answer is 李红, so 王芳 must be refused.
		select(check, R.id.question_spinner, 0);
		type(check, R.id.answer_edit, "王芳");
		click(check, R.id.btn_send);
		// The refusal is shown as text in a view rather than as a toast, so the test waits for
		// that view to become visible.
		TestFendetroApplication.await(() -> check.findViewById(R.id.error_msg_tv).isShown());
		assertEquals("密保问题或答案错误", text(check, R.id.error_msg_tv));

		type(check, R.id.answer_edit, "李红");
		click(check, R.id.btn_send);
		// next waits for the intent the check screen starts after the correct answer and builds
		// UpdatePswActivity from it.
		UpdatePswActivity update = next(check, UpdatePswActivity.class);
		type(update, R.id.secret_edit, "answer12");
		type(update, R.id.afirm_secret_edit, "answer12");
		click(update, R.id.btn_send);
		TestFendetroApplication.await(update::isFinishing);

		logIn(phone, "answer12");
	}

	@Test
	public void profileShowsServerUserUploadsAvatarAndSavesDetails() {
		JsonObject user = user(phone(), "secret1");
		IndexActivity home = personalTab(user);
		// The seeded area 500-103 is copied into the preferences at login and shown as 渝中区; groups
		// 1 shows as 社会公众.
		assertEquals("500-103", sp.getAttribution());
		assertEquals("渝中区", text(home, R.id.guishudi_addr));
		assertEquals("社会公众", text(home, R.id.shenfen_addr));

		new File(Constant.LEGALD_AILY_SD).mkdirs();
		click(home, R.id.imageView1);
		ShadowDialog.getLatestDialog().findViewById(R.id.album_text).performClick();
		// Choosing the album starts ACTION_PICK. Its result is faked with a media content URI, and
		// the screen answers it with a crop intent.
		Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150x150 red bitmap in the data extra. The screen uploads it,
		// and the server's user then has an avator_url ending in .jpg.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Shadows.shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		toast("头像上传成功");
		assertTrue(user.get("avator_url").getAsString().endsWith(".jpg"));

		OwnDetailActivity detail = open(home, R.id.btnRight1, OwnDetailActivity.class);
		// The detail screen opens with the seeded nick 小渝.
		assertEquals("小渝", ((EditText) detail.findViewById(R.id.nick_edit)).getText().toString());
		TestFendetroApplication.await(() -> ((Spinner) detail.findViewById(R.id.shenfen_spn)).getCount() == 3);
		type(detail, R.id.nick_edit, "老渝");
		select(detail, R.id.addr_spn, 2);
		select(detail, R.id.shenfen_spn, 1);
		click(detail, R.id.btnRight1);
		TestFendetroApplication.await(detail::isFinishing);
		assertEquals("老渝", user.get("nick").getAsString());
		// Address position 2 is saved as area 500-107, and identity position 1 as groups 2.
		assertEquals("500-107", user.get("area").getAsString());
		assertEquals("2", user.get("groups").getAsString());
	}

	@Test
	public void changeSecurityQuestionAfterSmsCode() {
		JsonObject user = user(phone(), "secret1");
		IndexActivity home = personalTab(user);
		OwnDetailActivity detail = open(home, R.id.btnRight1, OwnDetailActivity.class);
		PhoneVerNumActivity verify = open(detail, R.id.check_txt, PhoneVerNumActivity.class);
		click(verify, R.id.send_identify_btn);
		type(verify, R.id.secret_edit, smsCode(user.get("phone").getAsString()));
		ModifyPswProActivity modify = open(verify, R.id.next_btn, ModifyPswProActivity.class);
		// Position 4 is saved as confidentialId 5. The first submit, made without an answer, is
		// refused by a toast.
		select(modify, R.id.question_spinner, 4);
		click(modify, R.id.btn_send);
		toast("请填写密保答案");
		assertFalse(modify.isFinishing());
		type(modify, R.id.answer_edit, "A1015");
		click(modify, R.id.btn_send);
		TestFendetroApplication.await(modify::isFinishing);
		assertEquals("5", user.get("confidentialId").getAsString());
		assertEquals("A1015", user.get("answer").getAsString());
	}

	@Test
	public void changePasswordRefusesWrongOldPassword() {
		JsonObject user = user(phone(), "secret1");
		ModifyPswActivity modify = open(personalTab(user), R.id.tv_update_psw, ModifyPswActivity.class);
		type(modify, R.id.password_edit, "secret9");
		type(modify, R.id.newpassword_edit, "changed1");
		type(modify, R.id.enter_newpassword_edit, "changed1");
		click(modify, R.id.btn_send);
		toast("原密码错误");
		assertFalse(modify.isFinishing());

		type(modify, R.id.password_edit, "secret1");
		click(modify, R.id.btn_send);
		TestFendetroApplication.await(modify::isFinishing);
		// The server keeps passwords as the MD5 hex of the text, the same form user() seeds, so
		// the new password is compared that way.
		assertEquals(Md5Util.getMD5Str("changed1"), user.get("password").getAsString());
	}

	@Test
	public void sendFireStaffCertification() {
		JsonObject user = user(phone(), "secret1");
		// The certification screen fills unit from the server's works field and name from
		// username, as the next checks show.
		user.addProperty("works", "渝中消防");
		EnterActivity enter = open(personalTab(user), R.id.btn_xfryrz, EnterActivity.class);
		TestFendetroApplication.await(() -> text(enter, R.id.unit_edit).equals("渝中消防"));
		assertEquals("张明", text(enter, R.id.name_edit));
		type(enter, R.id.id_edit, "50010319900101123X");
		type(enter, R.id.section_edit, "防火科");
		type(enter, R.id.post_edit, "科员");
		type(enter, R.id.phone_edit, "02363000000");
		click(enter, R.id.send_btn);
		TestFendetroApplication.await(enter::isFinishing);
		// Submitting marks the user with check_type 1 and stores the ID card number and
		// department.
		assertEquals("1", user.get("check_type").getAsString());
		assertEquals("50010319900101123X", user.get("idcard").getAsString());
		assertEquals("防火科", user.get("department").getAsString());
	}

	@Test
	public void examProfileIsShownAndEdited() {
		JsonObject user = user(phone(), "secret1");
		IndexActivity home = personalTab(user);
		// PersonFragment is in the build but nothing in the app creates it: shown in the main screen's container,
		// where its own back button puts OwnCenterFragment.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.index_fraelayout, new PersonFragment()).commit();
		// Nickname and phone come from the server user, and the missing email shows as 未填写.
		TestFendetroApplication.await(() -> "小渝".equals(text(home, R.id.nickname_num)));
		assertEquals(user.get("phone").getAsString(), text(home, R.id.look_phone_num));
		assertEquals("未填写", text(home, R.id.look_mail_num));

		// The first btnRight1 click opens the edit fields; the second submits them.
		click(home, R.id.btnRight1);
		type(home, R.id.edit_mail_num_edit, "ming@example.com");
		type(home, R.id.edit_id_num_edit, "500103199001011234");
		type(home, R.id.edit_job_num_edit, "队长");
		click(home, R.id.btnRight1);
		TestFendetroApplication.await(() -> "ming@example.com".equals(text(home, R.id.look_mail_num)));
		assertEquals("ming@example.com", user.get("email").getAsString());
		assertEquals("队长", user.get("jobs").getAsString());

		click(home, R.id.btnLeft1);
		// Idling commits the transaction the back button makes before the container is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.index_fraelayout) instanceof OwnCenterFragment);
	}

	// ---- steps a user takes ----

	private IndexActivity home() {
		// Stores the ChongqingCitySuc flag as true before IndexActivity is built and brought to
		// resumed by setup.
		sp.setChongqingCitySuc(true);
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** Logs in through the home screen's 登录 and opens the personal tab, which loads the server's user. */
	private IndexActivity personalTab(JsonObject user) {
		IndexActivity home = home();
		logIn(home, user.get("phone").getAsString(), "secret1");
		click(home, R.id.person_btn);
		// The seeded nick appearing in tv_level shows that the server user has loaded.
		TestFendetroApplication.await(() -> "小渝".equals(text(home, R.id.tv_level)));
		assertEquals(user.get("phone").getAsString(), text(home, R.id.tv_phone));
		return home;
	}

	private void logIn(String phone, String password) {
		// Clears the stored login so the status text opens the login screen instead of the logout
		// dialog.
		sp.setUserId("");
		logIn(home(), phone, password);
	}

	private void logIn(IndexActivity home, String phone, String password) {
		LoginActivity login = open(home, R.id.login_status_text, LoginActivity.class);
		type(login, R.id.phone_edit, phone);
		type(login, R.id.secret_edit, password);
		click(login, R.id.login_btn);
		TestFendetroApplication.await(login::isFinishing);
		// Success means the stored user id matches the server's record for that phone.
		assertEquals(find("phone", phone).get("userId").getAsString(), sp.getUserId());
	}

	private <T extends Activity> T open(Activity from, int view, Class<T> screen) {
		click(from, view);
		return next(from, screen);
	}

	private <T extends Activity> T next(Activity from, Class<T> screen) {
		// A one-element array lets the lambda hand back the intent it found.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started screen is consumed
		// once.
		TestFendetroApplication.await(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		// The new screen is built from the real intent, so its extras reach it.
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	private static void click(Activity screen, int view) {
		View v = screen.findViewById(view);
		// Fails clearly when the id is not in the current screen's layout.
		assertNotNull(v);
		v.performClick();
	}

	private static void type(Activity screen, int view, String text) {
		((EditText) screen.findViewById(view)).setText(text);
	}

	/** Picks an item the way a user does: the spinner reports it on its next layout. */
	private static void select(Activity screen, int view, int position) {
		Spinner spinner = (Spinner) screen.findViewById(view);
		spinner.setSelection(position);
		// Idling 100 ms runs that layout pass on the paused looper. The assert catches a spinner
		// with too few items for the position.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(position, spinner.getSelectedItemPosition());
	}

	private static void toast(String text) {
		// Only the latest toast counts, so an earlier toast with the same text does not satisfy
		// the wait.
		TestFendetroApplication.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- the server's side ----

	private static String phone() {
		// Gives "13" plus nine digits from 100000000 to 999999998, so the result is always an
		// eleven-digit mobile number.
		return "13" + (100000000 + new Random().nextInt(899999999));
	}

	/** A registered user (as users/reg leaves one, with a security answer and a profile). */
	private JsonObject user(String phone, String password) {
		// Built under the server's lock so newId and adding to the list happen together. Tests
		// later read this object to see the server's changes.
		JsonObject user = new JsonObject();
		synchronized (server) {
			user.addProperty("userId", server.newId());
			user.addProperty("phone", phone);
			// MD5 hex of the text, the form a changed password is also checked in.
			user.addProperty("password", Md5Util.getMD5Str(password));
			user.addProperty("type", "1");
			user.addProperty("groups", "1");
			user.addProperty("area", "500-103");
			user.addProperty("nick", "小渝");
			user.addProperty("username", "张明");
			// confidentialId 1 with answer 李红 is what the security-question test answers against.
			user.addProperty("confidentialId", "1");
			user.addProperty("answer", "李红");
			server.list("users").add(user);
		}
		return user;
	}

	private JsonObject find(String field, String value) {
		synchronized (server) {
			// Returns null when no user has that value, as the wrong-code test expects.
			return server.find("users", field, value);
		}
	}

	/** The code in the SMS the server sent to the phone (its outbox). */
	private String smsCode(String phone) {
		String[] code = new String[1];
		TestFendetroApplication.await(() -> {
			synchronized (server) {
				// Later messages overwrite earlier ones, so the code returned is the last one sent
				// to this phone.
				for (JsonElement sms : server.list("sms")) {
					if (sms.getAsJsonObject().get("phone").getAsString().equals(phone)) {
						code[0] = sms.getAsJsonObject().get("code").getAsString();
					}
				}
			}
			// and the app has handled the reply that carries it (its loading dialog is gone)
			return code[0] != null && !ShadowDialog.getLatestDialog().isShowing();
		});
		return code[0];
	}
}
