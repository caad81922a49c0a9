/*
 * Shows the score summary for a submitted quiz from the SubAnswerResult in the "result" extra. The
 * time used comes from AnswerActivity's static answer_time, and the time left in the weekly event
 * comes from the end time in spUtil. The home icon opens IndexActivity, and the share dialog's
 * three targets each start a share activity with the same four extras. The other buttons open the
 * answer review for a result, or fetch a fresh question set and restart AnswerActivity with it,
 * closing this screen.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.IndexActivity;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.bean.SubAnswerResult;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.ShareDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/** 答完题显示成绩页 */
public class AnswerScoreActivity extends LanbeliaBaseActivity {

	private TextView jingcai_score;// 本次测试得分
	private TextView total_score;// 本次测试获得总分
	private TextView rank;// 本周个人排名
	private TextView jibie;// 本周获得等级
	private TextView used_time;// 用时
	private TextView extral_score;// 加分
	private TextView tishi_time;// 倒计时
	private ImageView home_iv;// home键
	private ShareDialog shareDialog;//分享窗口
	private SubAnswerResult bean;//服务器返回的成绩加分信息
	private Button share_btn;//分享按钮
	private Long currentTime;// 交卷时间（毫秒）
	/**
	 * Length of the attempt in seconds, turned into minutes and seconds by getYongShi.
	 */
	private int answer_qes_time;//答题所用时间

	@Override
	protected void initView() {
		setContentView(R.layout.answer_score_page_layout);
		home_iv = (ImageView) findViewById(R.id.answer_score_page_home_iv);
		share_btn = (Button) findViewById(R.id.share_btn);
		
		rank = (TextView) findViewById(R.id.answer_rank);
		jibie = (TextView) findViewById(R.id.jibie);
		jingcai_score = (TextView) findViewById(R.id.jingcai_answer_score);
		used_time = (TextView) findViewById(R.id.used_time);
		extral_score = (TextView) findViewById(R.id.extral_score);
		total_score = (TextView) findViewById(R.id.total_score);
		tishi_time = (TextView) findViewById(R.id.tishi_time);
	}

	@Override
	protected void initData() {
		// The result extra is required: both callers pass it.
		bean = (SubAnswerResult) getIntent().getSerializableExtra("result");
		// submit is in seconds and is converted to milliseconds, for example "1400000000" becomes
		// 1400000000000; an empty or non-numeric submit counts as 0.
		currentTime = Long.parseLong(PublicUtil.isNum(bean.submit))*1000;
		// Read from a static field of AnswerActivity rather than from the intent.
		answer_qes_time = AnswerActivity.answer_time;
		shareDialog = new ShareDialog(mContext);
		if(bean != null){
			// DateUtil formats the time remaining until the end time stored in spUtil.
			String endTime = DateUtil.getLeftTime(spUtil.getEndTime(),true);
			// The province from the result is turned into a name prefix by Constant.getProvince.
			rank.setText(Constant.getProvince(bean.province)+"本周个人排行:"+"第"+bean.rank+"名");
			jibie.setText("本周获得最高军衔： " + bean.level);
			jingcai_score.setText("本次测试得分：" + bean.anwserpoint + "分");
			used_time.setText("用        时：" + getYongShi(answer_qes_time));
			extral_score.setText("加        分：" +bean.points +"分");
			if("本周活动已结束".equals(endTime)){
				tishi_time.setText("本周活动已结束");
			}else{
				tishi_time.setText(endTime);
			}
			
		}
		// Logs every score field of the result for inspection.
		LogUtil.i("test", "  bean.level="+bean.level
				+ "bean.anwserpoint"+bean.anwserpoint
				+ "bean.points"+bean.points
				+" bean.point="+bean.point
				+"  bean.prize="+bean.prize
				+"  bean.rank="+bean.rank
				+"  bean.resultid="+bean.resultid
				+"   bean.submit="+bean.submit
				+"   bean.totalpoint"+bean.totalpoint
				);
	}
	
	

	@Override
	protected void setListener() {
		home_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AnswerScoreActivity.this,IndexActivity.class));
				finish();
			}
		});
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.show();
			}
		});
		// The three share listeners build identical extras: score, app link, province and rank;
		// only the target activity differs.
		shareDialog.setSinaWeiBoShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("score_num", bean.anwserpoint);
				it.putExtra("apk_link", bean.Android);
				it.putExtra("province", bean.province);
				it.putExtra("level", bean.level);
				it.setClass(mContext, SinaWeiBoShareActivity.class);
				mContext.startActivity(it);
				shareDialog.dismiss();
			}
		});
		shareDialog.setQQWeiBoShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent it = new Intent();
				it.putExtra("score_num", bean.anwserpoint);
				it.putExtra("apk_link", bean.Android);
				it.putExtra("province", bean.province);
				it.putExtra("level", bean.level);
				it.setClass(mContext, QQWeiBoShareActivity.class);
				mContext.startActivity(it);
				
				shareDialog.dismiss();
			}
		});
		shareDialog.setMMShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("score_num", bean.anwserpoint);
				it.putExtra("apk_link", bean.Android);
				it.putExtra("province", bean.province);
				it.putExtra("level", bean.level);
				it.setClass(mContext, MMShareActivity.class);
				mContext.startActivity(it);
				shareDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the review screen opened by onGoKandaan; an OK result from it closes
		// this screen as well.
		if(resultCode == RESULT_OK && requestCode == 1){
			finish();
		}
	}
	/**"查看答案"按钮*/
	public void onGoKandaan(View view){
		Intent intent = new Intent(this, AnswerKanDaAnActivity.class);
		// The review screen gets the result ID and the raw submit time in seconds.
		intent.putExtra("resultid", bean.resultid);
		intent.putExtra("dati_time", bean.submit);
		startActivityForResult(intent, 1);
	}
	/**"再次测试"按钮*/
	public void onGoNext(View view){
		getQuestions();
		
	}
	/**
	 * 获取题目数组
	 */
	private void getQuestions(){
		// Each request creates its own progress dialog, which all four callbacks capture.
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(this);
		RequestParams strParams = new RequestParams();
		// The key is fixed at "0" and configid is fixed at "1", unlike the registration screen,
		// which sends the configid from its intent.
		strParams.put("key", "0");
		strParams.put("configid", "1");
		asyncHttpClient.post(UrlUtil.getExamUrl(),strParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				LogUtil.i("cxm", "contttttttt=="+content);
				// The raw response is written to getQuestions.txt on external storage before
				// parsing.
				PublicUtil.saveDatatoLocalFile(content, Environment.getExternalStorageDirectory()+ "/getQuestions.txt");
				QuestionResponseBean bean = new QuestionResponseBean();
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject job = new JSONObject(content);
						bean.parseJSON(job);
						// A result of 1 starts a new attempt, 0 shows the server's message, and
						// any other value only closes the dialog.
						if(1 == bean.result){//请求成功
							goStartDati(bean);
						}else if(bean.result == 0){//失败
							ToastAlone.show(mContext, bean.errormeg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastAlone.show(mContext, R.string.loading_fail);
					}
				}
				dialogUtil.dismissProgressDialog();
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
				super.onFailure(error, content);
			}
			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				super.onStart();
			}
			@Override
			public void onFinish() {
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
			
		});
	}
	
	/**
	 * The parsed question set travels as the "questions" extra, and finish keeps this score page
	 * off the back stack.
	 */
	private void goStartDati(QuestionResponseBean questions){
		Intent intent = new Intent(this, AnswerActivity.class);
		intent.putExtra("questions", questions);
		startActivity(intent);
		finish();
	}	
	/**
	 * @param timeLength 开始到交卷的时间（秒）
	 * @return 形如"5分5秒"
	 */
	private String getYongShi(int timeLength){
		// For example, 125 seconds gives m = 2 and s = 5, so the text is "2分5秒".
		int m = timeLength/60;
		int s = timeLength%60;
		return m+"分"+s+"秒";
	}
}
