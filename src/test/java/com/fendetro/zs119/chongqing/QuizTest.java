/*
 * Drives the quiz flows end to end under Robolectric as a user would. Each test taps through the
 * screens, builds the next activity from the Intent the tap started, and checks the texts, the
 * score dialog, and the records in TestFendetroApplication.backend. answerAll reads each
 * question's right letter from that backend's exam_questions list, so the tests can pick right or
 * wrong options on purpose. Network replies, dialogs and started activities arrive asynchronously,
 * so they are waited for with TestFendetroApplication.await before they are read.
 */
package com.fendetro.zs119.chongqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.AnswerActivity;
import com.fendetro.zs119.chongqing.activity.AnswerKanDaAnActivity;
import com.fendetro.zs119.chongqing.activity.AnswerRegisterActivity;
import com.fendetro.zs119.chongqing.activity.AnswerRuleActivity;
import com.fendetro.zs119.chongqing.activity.AnswerScoreActivity;
import com.fendetro.zs119.chongqing.activity.GameStartActivity;
import com.fendetro.zs119.chongqing.activity.KlXfActivity;
import com.fendetro.zs119.chongqing.activity.XFPXActivity;
import com.fendetro.zs119.chongqing.activity.klxf.YyJdWebPageLoader;
import com.fendetro.zs119.chongqing.bean.QuestionBean;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Preferences singleton; the tests write the user id through it to switch between logged-out
	 * and logged-in.
	 */
	private SharedPreferencesUtil sp;

	@Before
	public void setUp() {
		sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// Applied before every test, so each one starts with this flag set to true.
		sp.setChongqingCitySuc(true);
	}

	/** Home → 消防培训 → row 1 → 开始答题: all ten right is 100, rank, answers reviewed, a new round. */
	@Test
	public void trainingQuizAllRight() {
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.flzx_item_rl_03).performClick();
		XFPXActivity xfpx = next(index, XFPXActivity.class);
		xfpx.findViewById(R.id.xfzspx_rl_02).performClick();
		// getNextStartedActivity consumes this Intent, so the later next(xfpx, ...) sees only the
		// one started by the row-1 click.
		Intent booking = Shadows.shadowOf(xfpx).getNextStartedActivity();
		assertEquals(YyJdWebPageLoader.class.getName(), booking.getComponent().getClassName());
		assertEquals("预约辖区内消防中队培训", booking.getStringExtra("xf_type"));
		xfpx.findViewById(R.id.xfzspx_rl_01).performClick();
		GameStartActivity start = next(xfpx, GameStartActivity.class);
		start.findViewById(R.id.btn).performClick();
		// awaitNext is needed because the start button fetches the paper over the network before
		// AnswerActivity is started.
		AnswerActivity answer = awaitNext(start, AnswerActivity.class);

		// Ten right answers at 10 points each give the 100 checked below.
		Dialog score = answerAll(answer, new String[] { "right", "right", "right", "right", "right", "right", "right",
				"right", "right", "right" });
		assertEquals("本次测试得分：100", text(score, R.id.score_detail_dialog_jingcai_score_text));
		score.findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		AnswerScoreActivity page = next(answer, AnswerScoreActivity.class);
		assertTrue(text(page, R.id.answer_rank).startsWith("重庆本周个人排行:第"));
		assertEquals("本周获得最高军衔： 少尉", text(page, R.id.jibie));
		assertEquals("本次测试得分：100分", text(page, R.id.jingcai_answer_score));

		click(page, "查看答案");
		AnswerKanDaAnActivity review = next(page, AnswerKanDaAnActivity.class);
		ListView list = review.findViewById(R.id.pai_hang_list);
		// The review list's adapter is set only once its data arrives, so it is null until then.
		TestFendetroApplication.await(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// On a correctly answered row, the correct-answer and my-answer texts are identical.
		assertEquals(((TextView) row.findViewById(R.id.correct_answer)).getText(),
				((TextView) row.findViewById(R.id.my_answer)).getText());
		// Each row's score reads points, three spaces, then the question's level in brackets,
		// taken from the paper AnswerActivity was started with.
		assertEquals("10分   (" + question(answer, 0).level + ")", ((TextView) row.findViewById(R.id.score)).getText().toString());

		click(page, "再次测试");
		awaitNext(page, AnswerActivity.class);
		// 再次测试 starts a fresh AnswerActivity and finishes the score page.
		assertTrue(page.isFinishing());
	}

	/** 消防知识 row 4: logged out only a toast; logged in, right and wrong answers and a blank are scored. */
	@Test
	public void knowledgeQuizScoresRightAndWrong() {
		// An empty user id counts as logged out: row 4 then shows a toast and starts no activity.
		sp.setUserId("");
		KlXfActivity klxf = Robolectric.buildActivity(KlXfActivity.class).setup().get();
		klxf.findViewById(R.id.xfzspx_rl_04).performClick();
		assertEquals("登陆后可继续答题", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Shadows.shadowOf(klxf).getNextStartedActivity());

		sp.setUserId("1");
		klxf.findViewById(R.id.xfzspx_rl_04).performClick();
		AnswerActivity answer = awaitNext(klxf, AnswerActivity.class);
		// Three right, six wrong and one blank score 3 × 10 = 30.
		Dialog score = answerAll(answer, new String[] { "right", "right", "right", "wrong", "wrong", "wrong", "wrong",
				"wrong", "wrong", null });
		assertEquals("本次测试得分：30", text(score, R.id.score_detail_dialog_jingcai_score_text));
		assertEquals(R.drawable.sad_face, Shadows.shadowOf(
				((android.widget.ImageView) score.findViewById(R.id.score_detail_dialog_face_imv)).getDrawable()).getCreatedFromResId());
		JsonObject paper = last("exam_results");
		assertEquals("user:1", paper.get("taker").getAsString());
		// The unanswered tenth question is stored with type "NULL".
		assertEquals("NULL", paper.getAsJsonArray("answers").get(9).getAsJsonObject().get("type").getAsString());

		score.findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		AnswerScoreActivity page = next(answer, AnswerScoreActivity.class);
		assertEquals("本周获得最高军衔： 列兵", text(page, R.id.jibie));
		click(page, "查看答案");
		AnswerKanDaAnActivity review = next(page, AnswerKanDaAnActivity.class);
		ListView list = review.findViewById(R.id.pai_hang_list);
		TestFendetroApplication.await(() -> list.getAdapter() != null);
		// Row 3 is the first wrong answer, so it is worth 0 points.
		View wrong = list.getAdapter().getView(3, null, list);
		assertEquals("0分   (" + question(answer, 3).level + ")", ((TextView) wrong.findViewById(R.id.score)).getText().toString());
		assertEquals("未答题", ((TextView) list.getAdapter().getView(9, null, list).findViewById(R.id.my_answer)).getText().toString());
		click(review, "返回");
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(review).getResultCode());
	}

	/** At 180 s the paper goes in by itself, with what was answered. */
	@Test
	public void timeOutSubmits() throws Exception {
		// Started directly with a fetched paper rather than through the menus.
		AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("questions", fetch())).setup().get();
		// Answering the first question gives the timed-out submission at least one answer.
		answer.findViewById(R.id.answer_one).performClick();
		// Counted before time runs out, so a new record can be detected afterwards.
		int before = TestFendetroApplication.backend.list("exam_results").size();
		// Runs the tasks already queued on the main looper before the elapsed count is changed.
		ShadowLooper.idleMainLooper();
		Field recLen = AnswerActivity.class.getDeclaredField("recLen");
		recLen.setAccessible(true);
		// recLen is the private elapsed-seconds count. Set to 179, the next tick reaches 180 s,
		// shown as 3分0秒.
		recLen.setInt(answer, 179);
		TestFendetroApplication.await(() -> "时间到...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已用时3分0秒", text(answer, R.id.time_tishi));
		// Advances the main looper clock by one second, so work scheduled after the time-out toast
		// runs.
		Shadows.shadowOf(answer.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestFendetroApplication.await(() -> TestFendetroApplication.backend.list("exam_results").size() > before
				&& ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Both the stored record and the static answer_time hold the full 180 s.
		assertEquals(180, last("exam_results").get("second").getAsInt());
		assertEquals(180, AnswerActivity.answer_time);
	}

	/** 活动报名 started with a paper: phone and unit go with it; the rules page shows its title. */
	@Test
	public void registerHandsInPaperAndRulesShow() {
		QuestionResponseBean paper = fetch();
		StringBuilder str = new StringBuilder();
		// Builds the answer string in the form the register screen takes:
		// "subjected:<id>,type:<letter>" joined by "|". For example, ids 5 and 7 with right
		// answers A and C give "subjected:5,type:A|subjected:7,type:C". Every letter is the right
		// one, so the score is 100.
		for (QuestionBean q : paper.data) {
			str.append(str.length() > 0 ? "|" : "").append("subjected:").append(q.subjectid).append(",type:")
					.append(rightAnswer(q));
		}
		AnswerRegisterActivity register = Robolectric.buildActivity(AnswerRegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerRegisterActivity.class).putExtra("second", "95")
						.putExtra("str", str.toString()).putExtra("configid", "1")).setup().get();
		// Submitting with the phone field empty gives only a toast; the fields are filled in after
		// that.
		click(register, "提交");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) register.findViewById(R.id.ph_num)).setText("13912345678");
		((TextView) register.findViewById(R.id.position_num)).setText("渝中区消防支队");
		click(register, "提交");
		assertEquals("本次测试得分：100", text(scoreDialog(), R.id.score_detail_dialog_jingcai_score_text));
		JsonObject stored = last("exam_results");
		assertEquals("phone:13912345678", stored.get("taker").getAsString());
		assertEquals("渝中区消防支队", stored.get("works").getAsString());
		// The stored bonus of 4 also appears on the score page's 加分 line below.
		assertEquals(4, stored.get("bonus").getAsInt());
		ShadowDialog.getLatestDialog().findViewById(R.id.score_detail_dialog_detail_imv).performClick();
		AnswerScoreActivity page = next(register, AnswerScoreActivity.class);
		assertEquals("加        分：4分", text(page, R.id.extral_score));

		// The rules screen is built on its own, without any extras.
		AnswerRuleActivity rules = Robolectric.buildActivity(AnswerRuleActivity.class).setup().get();
		assertEquals("活动规则", ((TextView) rules.findViewById(R.id.tvTitle)).getText().toString());
	}

	/** Picks "right", "wrong" or nothing (null) for each question in turn, hands in, and returns the score dialog. */
	private static Dialog answerAll(AnswerActivity answer, String[] picks) {
		// Button order matches the letters: A→0, B→1, C→2, D→3.
		int[] buttons = { R.id.answer_one, R.id.answer_two, R.id.answer_three, R.id.answer_four };
		for (int i = 0; i < 10; i++) {
			if (picks[i] != null) {
				// Turns the letter into a button index, e.g. 'C' - 'A' = 2.
				int right = rightAnswer(question(answer, i)).charAt(0) - 'A';
				// A wrong pick takes the next option round the ring. If D (3) is right, (3 + 1) %
				// 4 = 0 clicks A.
				answer.findViewById(buttons["right".equals(picks[i]) ? right : (right + 1) % 4]).performClick();
			}
			// A blank question before the last is passed with page_down. The tenth question,
			// answered or blank, ends with jiaojuan.
			if (i < 9 && picks[i] == null) {
				answer.findViewById(R.id.page_down).performClick();
			} else {
				answer.findViewById(R.id.jiaojuan).performClick();
			}
		}
		return scoreDialog();
	}

	/** The score dialog, once it shows: the loading dialog of the hand-in shows first. */
	private static Dialog scoreDialog() {
		TestFendetroApplication.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.score_detail_dialog_jingcai_score_text) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static QuestionBean question(AnswerActivity answer, int i) {
		// Reads the question from the same "questions" extra that the activity was launched with.
		return ((QuestionResponseBean) answer.getIntent().getSerializableExtra("questions")).data.get(i);
	}

	/** The right letter, as the server's question bank has it (the app is not told). */
	private static String rightAnswer(QuestionBean q) {
		// Looks up the question in the backend's bank by subjectid.
		return TestFendetroApplication.backend.find("exam_questions", "subjectid", q.subjectid).get("answer").getAsString();
	}

	/** A paper as GameStartActivity fetches it. */
	private static QuestionResponseBean fetch() {
		GameStartActivity start = Robolectric.buildActivity(GameStartActivity.class).setup().get();
		start.findViewById(R.id.btn).performClick();
		// peekNextStartedActivity does not consume the Intent, so getNextStartedActivity can still
		// take it on the next line.
		TestFendetroApplication.await(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null);
		return (QuestionResponseBean) Shadows.shadowOf(start).getNextStartedActivity().getSerializableExtra("questions");
	}

	private static JsonObject last(String list) {
		JsonArray all = TestFendetroApplication.backend.list(list);
		// The last element is the most recent record. An empty list fails here with an
		// index-out-of-bounds error.
		return all.get(all.size() - 1).getAsJsonObject();
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// The target class is checked before building, so a wrong screen fails with a clear
		// mismatch.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The activity is built with the same Intent, so its extras (the paper, second, str) reach
		// it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
		// Waits using peek so that next can still consume the Intent.
		TestFendetroApplication.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Clicks the view showing this text (buttons wired in the layout by android:onClick). */
	private static void click(Activity a, String label) {
		// Searches the whole window from the decor view down.
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, v);
		v.performClick();
	}

	private static View find(View v, String label) {
		// Depth-first, the first TextView whose text equals the label wins. Buttons are TextViews,
		// so they match too.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		// A null here makes click fail, with the label as the assertion message.
		return null;
	}
}
