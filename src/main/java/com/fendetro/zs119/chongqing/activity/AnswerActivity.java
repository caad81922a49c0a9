/*
 * Runs a timed ten-question multiple-choice quiz: the questions come in the launching Intent, the
 * user pages through them while a background thread ticks once a second, and the chosen answers
 * are posted to the server when the user hands in or time runs out. The tick thread only posts
 * messages; the Handler owns recLen and updates the clock text and seek bar. Answers live in
 * checkedList, indexed by currentIndex; the radio-group listener writes them and showQuestionInfo
 * reads them back when a page is revisited. A successful submission shows a ScoreDialog whose
 * detail button opens the score page.
 */
package com.fendetro.zs119.chongqing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.QuestionBean;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.bean.SubAnswerResult;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.ScoreDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线测试
 *
 */
public class AnswerActivity extends LanbeliaBaseActivity {

	/**
	 * Set in initView and onPause; their difference in milliseconds is converted and reported to
	 * analytics as the time spent on this screen.
	 */
	private long start_time, end_time;
	private static String tag = "AnswerActivity";

	/**
	 * 答题时间和seekBar的时间进度相关
	 */
	private SeekBar time_bar;
	/**
	 * 提交答案的dialog 显示成绩
	 */
	private ScoreDialog scoreDialog;
	/**
	 * 答题开始计时
	 */
	private int recLen = 0;

	private TextView page_tishi, wenti_content;
	private RadioGroup answer_group;
	private RadioButton answer_one, answer_two, answer_three, answer_four;
	private Button page_up, page_down, ok_submit;
	private TextView time_tishi;
	// -1 表示该题未选择
	private int[] checkedList = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Zero-based position of the question on screen. The checked-change listener records answers
	 * into this slot, so it must be updated before showQuestionInfo restores a selection.
	 */
	private int currentIndex;
	/**
	 * Loop flag for MyThread. It is cleared on timeout, hand-in, confirmed back press and when
	 * leaving for the score page, and the thread stops after its current iteration.
	 */
	private boolean isStart;
	private int configid;

	/**
	 * Filled from the "questions" extra, and only assigned when that extra is present.
	 */
	private ArrayList<QuestionBean> questions;// 试题集
	private ProgressDialogUtil dialogUtil;

	/**
	 * Seconds used, copied from recLen just before a hand-in or timeout submission; it is static,
	 * so other classes can read it without this instance.
	 */
	public static int answer_time;

	/**
	 * Formats seconds as minutes and seconds; for example, 125 gives 2分5秒.
	 */
	private String getYongShi(int time) {
		int m = time / 60;
		int s = time % 60;
		return m + "分" + s + "秒";
	}

	@Override
	public void onClick(View v) {
	}

	// 计算时间的 Thread 中的Runnable

	public class MyThread implements Runnable {
		/**
		 * Every second this posts a tick (what 1). Once recLen has reached 180 it posts what 2
		 * instead and clears isStart so the loop ends, which gives a limit of about three minutes.
		 * recLen is only read here; the handler is what increments it.
		 */
		public void run() {
			while (isStart) {
				try {
					Thread.sleep(1000); // sleep 1000ms
					Message message = new Message();
					if (recLen >= 180) {
						message.what = 2;
						isStart = false;
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Created with the activity, so it runs on the main looper. Message 1 advances the clock and
	 * the seek bar; 2 announces the timeout and schedules 3 one second later; 3 records the
	 * elapsed time and submits the answers.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen++;
				time_tishi.setText("您已用时" + getYongShi(recLen));
				time_bar.setProgress(recLen);
				break;
			case 2:
				ToastAlone.show(mContext, "时间到...");
				handler.sendEmptyMessageDelayed(3, 1000);
				break;
			case 3:
				answer_time = recLen;
				goNextPage();
				break;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	protected void initView() {
		setContentView(R.layout.answer_page_layout);
		//答题测试
		MobclickAgent.onEvent(mContext, "XiaoFangAnQuanZhiXiaoCeShi");
		// Starting point for the analytics duration reported in onPause.
		start_time = System.currentTimeMillis();
		dialogUtil = new ProgressDialogUtil(this);
		scoreDialog = new ScoreDialog(mContext);
		page_tishi = (TextView) findViewById(R.id.page_tishi);
		wenti_content = (TextView) findViewById(R.id.wenti_content);
		answer_group = (RadioGroup) findViewById(R.id.answer_group);
		answer_one = (RadioButton) findViewById(R.id.answer_one);
		answer_two = (RadioButton) findViewById(R.id.answer_two);
		answer_three = (RadioButton) findViewById(R.id.answer_three);
		answer_four = (RadioButton) findViewById(R.id.answer_four);
		page_up = (Button) findViewById(R.id.page_up);
		page_down = (Button) findViewById(R.id.page_down);
		ok_submit = (Button) findViewById(R.id.jiaojuan);
		time_bar = (SeekBar) findViewById(R.id.time_bar);
		time_tishi = (TextView) findViewById(R.id.time_tishi);

	}

	@Override
	protected void initData() {
		wenti_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The bar only displays elapsed seconds, so the user cannot drag it.
		time_bar.setEnabled(false);
		QuestionResponseBean bean = (QuestionResponseBean) getIntent()
				.getSerializableExtra("questions");
		// If the extra is missing, questions and configid keep their defaults.
		if (bean != null) {
			questions = bean.data;
			configid = bean.configid;
		}
		// Shows the first question (currentIndex starts at 0) before the timer thread starts.
		showQuestionInfo(currentIndex);
		isStart = true;
		new Thread(new MyThread()).start();


	}

	@Override
	public void onBackPressed() {
		// Leaving asks for confirmation. Only the positive button stops the timer loop and closes
		// the screen; the negative button just dismisses the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示");
		dialog.setMessage("您确定要退出答题界面吗？");
		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isStart = false;
						mContext.finish();
					}
				});
		dialog.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dialog.show();

	}

	@Override
	protected void setListener() {
		setAnswerOnCheckedChangeListener();
		ok_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button acts as "next" on questions 1–9. On the tenth (index 9) it hands in
				// the paper and also captures the elapsed seconds.
				if (currentIndex < 9){
					onDownPageClick(v);
				}else{
					answer_time = recLen;
					onJiaoJuanClick(v);
				}
			}
		});

	}

	/**
	 * Renders question index (0-based) with its four options and restores any saved choice from
	 * checkedList. It hides page_up on the first question, hides page_down and shows the hand-in
	 * label on the last, and shows the confirm button only once the current question is answered.
	 * Each question's options list must hold at least four entries.
	 */
	private void showQuestionInfo(int index) {
		if (index < 9 && !questions.get(index).isAnswered
				) {
			ok_submit.setVisibility(View.INVISIBLE);
		}
		// From here on, index is 1-based for the "n/10" label, which is why the lookups below use
		// index - 1.
		index += 1;
		LogUtil.i("test", "index=" + (index - 1));
		page_tishi.setText("第 " + index + "/10 题");
		wenti_content.setText(questions.get(index - 1).title.trim());
		answer_one.setText(questions.get(index - 1).options.get(0).type.trim()
				+ ".  " + questions.get(index - 1).options.get(0).content.trim());
		answer_two.setText(questions.get(index - 1).options.get(1).type.trim()
				+ ".  " + questions.get(index - 1).options.get(1).content.trim());
		answer_three.setText(questions.get(index - 1).options.get(2).type
				.trim()
				+ ".  "
				+ questions.get(index - 1).options.get(2).content.trim());
		answer_four.setText(questions.get(index - 1).options.get(3).type.trim()
				+ ".  " + questions.get(index - 1).options.get(3).content.trim());
		// Calling setChecked(true) fires the radio-group listener, which writes the same answer
		// back for currentIndex and marks the question answered again.
		switch (getChecked(index - 1)) {
		case 0:
			answer_one.setChecked(true);
			break;
		case 1:
			answer_two.setChecked(true);
			break;
		case 2:
			answer_three.setChecked(true);
			break;
		case 3:
			answer_four.setChecked(true);
			break;
		// -1 means unanswered, so no option is shown as selected.
		default:
			answer_one.setChecked(false);
			answer_two.setChecked(false);
			answer_three.setChecked(false);
			answer_four.setChecked(false);
			break;

		}
		if (index - 1 == 0)
			page_up.setVisibility(View.INVISIBLE);
		else
			page_up.setVisibility(View.VISIBLE);
		if (index - 1 == 9) {
			ok_submit.setText("交    卷");
			ok_submit.setVisibility(View.VISIBLE);
			page_down.setVisibility(View.INVISIBLE);
		} else {
			ok_submit.setText("确认下一题");
			page_down.setVisibility(View.VISIBLE);
			if (!questions.get(index - 1).isAnswered ) {
				ok_submit.setVisibility(View.GONE);
			} else
				ok_submit.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * clearCheck runs before currentIndex changes. Its listener call receives -1 and falls to the
	 * default case, so no stored answer is touched.
	 */
	public void onUpPageClick(View view) {
		answer_group.clearCheck();
		currentIndex -= 1;
		showQuestionInfo(currentIndex);
	}

	/**
	 * Uses the same order as onUpPageClick; showQuestionInfo then restores the saved choice for
	 * the new page.
	 */
	public void onDownPageClick(View view) {
		answer_group.clearCheck();
		currentIndex += 1;
		showQuestionInfo(currentIndex);
	}

	/**
	 * answer is 0–3 for options A–D; index must stay below the ten slots of checkedList.
	 */
	private void setChecked(int index, int answer) {
		LogUtil.i("test", "index=" + index + "  answer=" + answer);
		checkedList[index] = answer;
	}

	private int getChecked(int index) {
		LogUtil.i("test", "index=" + index + "  checkedList[index]="
				+ checkedList[index]);
		return checkedList[index];
	}

	/**
	 * 交卷点击事件
	 * 
	 * @param view
	 */
	public void onJiaoJuanClick(View view) {
		// Stops the tick loop before posting the answers.
		isStart = false;
		goNextPage();
		return;

	}

	private void subAnswer() {
		// Posts the user id, the encoded answers, the elapsed seconds and configid. The progress
		// dialog is shown in onStart and dismissed on success, failure and finish.
		RequestParams strParams = new RequestParams();
		strParams.put("userid", spUtil.getUserId());
		strParams.put("str", formAnswer());
		strParams.put("second", String.valueOf(recLen));
		strParams.put("key", "0");
		strParams.put("devicetoken", spUtil.getRegisterIMEI());
		strParams.put("works", spUtil.getRegisterPosition());
		strParams.put("configid", configid + "");
		LogUtil.w("cxm", "subAnswer" + spUtil.getRegisterPosition());
		LogUtil.i(tag, "http://quiz.example/index.php/exam/betchexam");
		asyncHttpClient.post(UrlUtil.getBetchExamUrl(), strParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", "subAnswer= " + content);
						dialogUtil.dismissProgressDialog();
						final SubAnswerResult bean = new SubAnswerResult();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject job = new JSONObject(content);
								bean.parseJSON(job);
								// Any result other than 1 is treated as a failure: the server's
								// message is shown and no score dialog appears.
								if (bean.result != 1) {//失败
									ToastAlone.show(mContext, bean.errormeg);
									return;
								}
								scoreDialog.setScoreText(bean.point,
										bean.totalpoint);
								// Picks a face by score: 90 and up gets the smile, 60–89 the
								// normal face, below 60 the sad face. For example, "75" gives the
								// normal face.
								if (bean.point != null) {
									if (Integer.parseInt(bean.point) >= 90) {
										scoreDialog
												.setFaceImage(R.drawable.smile_face);
									} else if (Integer.parseInt(bean.point) > 59
											&& Integer.parseInt(bean.point) < 90) {
										scoreDialog
												.setFaceImage(R.drawable.normal_face);
									} else if (Integer.parseInt(bean.point) < 60) {
										scoreDialog
												.setFaceImage(R.drawable.sad_face);
									}
								}
								// The detail button passes the parsed result on to
								// AnswerScoreActivity.
								scoreDialog
										.setDetailListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												goScorePage(bean);
											}
										});
								scoreDialog.show();
								LogUtil.i(tag, "  bean.level=" + bean.level
										+ " bean.point=" + bean.point
										+ "  bean.prize=" + bean.prize
										+ "  bean.rank=" + bean.rank
										+ "  bean.resultid=" + bean.resultid
										+ "   bean.submit=" + bean.submit
										+ "   bean.totalpoint" + bean.totalpoint);
							} catch (JSONException e) {
								LogUtil.i(tag, e.getMessage());
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext, "加载失败，请检查网络");
						LogUtil.i(tag, content);
						super.onFailure(error, content);
					}

					@Override
					public void onStart() {
						super.onStart();
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
						super.onFinish();
					}

				});
	}

	private void setAnswerOnCheckedChangeListener() {
		answer_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Records the chosen option for the question on screen, marks it answered and
					// reveals the confirm button. The -1 that clearCheck produces falls to the
					// default case and changes nothing.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						group.getChildAt(0).getId();
						LogUtil.i(
								"test",
								"answer_group.getCheckedRadioButtonId()="
										+ answer_group
												.getCheckedRadioButtonId());
						switch (checkedId) {
						case R.id.answer_one:
							setChecked(currentIndex, 0);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						case R.id.answer_two:
							setChecked(currentIndex, 1);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						case R.id.answer_three:
							setChecked(currentIndex, 2);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						case R.id.answer_four:
							setChecked(currentIndex, 3);
							questions.get(currentIndex).setAnswered(true);
							ok_submit.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

					}

				});
	}

	/**
	 * 通过这个格式拼装所选题的输入：
	 * subjected:A,type:C|subjected:B,type:C
	 */
	private String formAnswer() {
		// For example, subject ids 12 and 15, answered B and left unanswered, give
		// subjected:12,type:B|subjected:15,type:NULL. The separator is left off after the last
		// entry.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < questions.size(); i++) {
			sb.append("subjected:").append(questions.get(i).subjectid)
					.append(",").append("type:").append(getType(i));
			if (i < questions.size() - 1) {
				sb.append("|");
			}
		}
		LogUtil.i(tag, sb.toString());

		return sb.toString();
	}

	/**
	 * 通过题目的选项以A\B\C\D\NULL来表示
	 * 
	 * @param index
	 * @return
	 */
	private String getType(int index) {
		// Any value outside 0–3, including the -1 of an unanswered question, maps to NULL.
		String str = "NULL";
		switch (getChecked(index)) {
		case 0:
			str = "A";
			break;
		case 1:
			str = "B";
			break;
		case 2:
			str = "C";
			break;
		case 3:
			str = "D";
			break;
		default:
			break;
		}

		return str;
	}

	//提交答案 
	private void goNextPage() {
		// Both submission paths, hand-in and timeout, go through here.
		subAnswer();
	}

	private void goScorePage(SubAnswerResult result) {
		Intent intent = new Intent(this, AnswerScoreActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		// Stops the tick thread and closes the quiz, so going back from the score page does not
		// land here again.
		isStart = false;
		finish();
	}

	@Override
	protected void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length","消防安全知晓率测试");
		MobclickAgent.onEventValue(mContext, "XiaoFangAnQuanZhiXiaoCeShi", map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
		// Only queued tick messages are dropped; any pending what 2 or 3 messages and the isStart
		// flag are left as they are.
		handler.removeMessages(1);
	}

}
