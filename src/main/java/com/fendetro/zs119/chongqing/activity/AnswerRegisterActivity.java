/*
 * Collects a phone number and a work-unit name, stores them with a device identifier through
 * spUtil, and posts them to the batch exam URL together with the quiz data that came in the
 * launching intent. setListener and onSubmitClick use the views that initView finds, and subAnswer
 * sends the intent extras that initData saves. When the server reports success, ScoreDialog shows
 * the points and a face image for the score band. Its detail button opens AnswerScoreActivity with
 * the parsed result and closes this screen.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.SubAnswerResult;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.ScoreDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名界面
 */
public class AnswerRegisterActivity extends LanbeliaBaseActivity {

	private static String tag = "AnswerRegisterActivity";
	/**
	 * Device ID from TelephonyManager; if it is empty at submit time, onSubmitClick replaces it
	 * with the phone number plus "1015".
	 */
	private String IMEI;
	private ProgressDialogUtil dialogUtil;
	private EditText phone;
	private EditText position_num;
	/**
	 * second, strValue and configid come from the intent extras "second", "str" and "configid" and
	 * are sent unchanged by subAnswer.
	 */
	private String second;
	private String strValue;
	private ScoreDialog scoreDialog;//成绩分析页
	private String configid;
	
	@Override
	protected void initView() {
		setContentView(R.layout.answer_register_page);
		
		dialogUtil = new ProgressDialogUtil(this);
		scoreDialog = new ScoreDialog(this);
		
		phone = (EditText) findViewById(R.id.ph_num);
		position_num = (EditText) findViewById(R.id.position_num);
		
	}

	@Override
	protected void initData() {
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// getDeviceId can return null, and onSubmitClick covers that through
			// TextUtils.isEmpty.
			IMEI = tm.getDeviceId();
		}
		second = getIntent().getStringExtra("second");
		strValue = getIntent().getStringExtra("str");
		configid = getIntent().getStringExtra("configid");
		
		LogUtil.i("IMEI", "IMEI=" + IMEI);
		LogUtil.i("IMEI", "phone=" + spUtil.getRegisterPhone());
	}

	@Override
	protected void setListener() {
		// Caps the unit name at 20 characters: beforeTextChanged keeps the sequence, and
		// afterTextChanged removes the last character once that sequence is longer than 20; for
		// example, typing a 21st character deletes range 20 to 21 and leaves 20.
		position_num.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			// False only while afterTextChanged puts the trimmed text back, so that only the
			// re-entrant onTextChanged call shows the warning.
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!isEdit) {
					ToastAlone.show(mContext, "单位输入不能超过20个字");
					Editable etext = position_num.getText();
					int pos = etext.length();
					// Moves the cursor to the end of the replaced text so typing continues after
					// the last character.
					Selection.setSelection(etext, pos);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 20) {
					isEdit = false;
					s.delete(temp.length() - 1, temp.length());
					// setText fires this watcher again, which shows the warning; then the next
					// changes are plain edits again.
					position_num.setText(s);
					isEdit = true;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 报名
	 * @param view
	 */
	public void onSubmitClick(View view) {
		// Checks run in order: empty phone, then phone format through PublicUtil.isCellphone, then
		// empty unit name; only input that passes all three is saved and sent.
		String phone_str = phone.getText().toString().trim();
		String position_str = position_num.getText().toString().trim();
		if (TextUtils.isEmpty(phone_str)) {
			ToastAlone.show(mContext, "手机号码不能为空");
		} else if (!PublicUtil.isCellphone(phone_str)) {
			ToastAlone.show(mContext, "手机号码不合法，请重新输入");
		} else if (TextUtils.isEmpty(position_str)) {
			ToastAlone.show(mContext, "单位名称不能为空");
		} else {
			if (TextUtils.isEmpty(IMEI)) {
				// For example, phone "12345" with no device ID gives "123451015".
				IMEI = phone_str + "1015";// 没有IMEI码的手机用手机号加"1015"代替
			}
			// subAnswer reads phone, unit and ID back from spUtil rather than from locals, so
			// these setters must run first.
			spUtil.setRegisterPhone(phone_str);
			spUtil.setRegistPosition(position_str);
			spUtil.setRegisterIMEI(IMEI);
			subAnswer();
		}
	}

	/**
	 * 提交答案
	 */
	private void subAnswer() {
		RequestParams strParams = new RequestParams();
		strParams.put("phone", spUtil.getRegisterPhone());
		strParams.put("devicetoken", spUtil.getRegisterIMEI());
		LogUtil.i("cxm", "spUtil.getRegisterPosition()---" + spUtil.getRegisterPosition());
		strParams.put("works", spUtil.getRegisterPosition());
		strParams.put("configid",configid);
		strParams.put("str", strValue);
		strParams.put("second", second);
		strParams.put("key", "0");
		LogUtil.i(tag, UrlUtil.getBetchExamUrl());
		asyncHttpClient.post(UrlUtil.getBetchExamUrl(), strParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						LogUtil.i("cxm", "AnswerRegisterActivity--"+response);
						dialogUtil.dismissProgressDialog();
						final SubAnswerResult bean = new SubAnswerResult();
					
						if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject job = new JSONObject(response);
								bean.parseJSON(job);
								// A result of 1 shows the score dialog, 0 shows the server's error
								// message, and any other value does nothing.
								if (1 == bean.result) {//成功
									scoreDialog.setScoreText(bean.point, bean.totalpoint);
									//显示表情
									if(Integer.parseInt(bean.point) >= 90){
										scoreDialog.setFaceImage(R.drawable.smile_face);
									}else if(Integer.parseInt(bean.point) > 79 && Integer.parseInt(bean.point) < 90){
										scoreDialog.setFaceImage(R.drawable.normal_face);
									}else if(Integer.parseInt(bean.point) < 80){
										scoreDialog.setFaceImage(R.drawable.sad_face);
									}
									// bean is final so this listener can hand it to goScorePage
									// when the detail button is tapped.
									scoreDialog.setDetailListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											goScorePage(bean);
										}
									});
									scoreDialog.show();
								} else if (bean.result == 0) {//失败
									ToastAlone.show(mContext, bean.errormeg);
								}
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
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
						super.onFinish();
					}

				});
	}
	
	/**
	 * 跳转至分数页
	 */
	private void goScorePage(SubAnswerResult result){
		// The result goes in as a Serializable extra, which AnswerScoreActivity reads with
		// getSerializableExtra; finish removes this screen from the back stack.
		Intent intent = new Intent(this, AnswerScoreActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		finish();
	}
}
