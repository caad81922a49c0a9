/*
 * Fire-safety knowledge menu with four entries. Three of them open a content screen, passing the
 * entry's label as "xf_type" and, for two of them, a "videotype" code; the fourth starts a quiz,
 * but only when a user id is stored. The quiz path posts to the exam URL, saves the raw reply to a
 * file, parses it into a QuestionResponseBean and, on a result of 1, opens AnswerActivity with it.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.klxf.DmxtActivity;
import com.fendetro.zs119.chongqing.activity.klxf.HzJxActivity;
import com.fendetro.zs119.chongqing.activity.klxf.XfZsActivity;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class KlXfActivity extends LanbeliaBaseActivity
{
    private RelativeLayout xfzspx_rl_01, xfzspx_rl_02, xfzspx_rl_03, xfzspx_rl_04;
    /**
     * Shared by the three content entries; each click builds a new Intent into it before starting
     * the screen.
     */
    private Intent targetIntent;
    private TitleLayout law_title;

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.xfzs_layout);
        law_title = (TitleLayout) findViewById(R.id.law_title);
        // The title bar is set up here, with the back icon and right button visible; initData is
        // left empty.
        law_title.setTitleName("消防知识");
        law_title.setLeft1Show(true);
        law_title.setRight1Show(true);
        law_title.setLeft1(R.drawable.selector_btn_back);
        xfzspx_rl_01 = (RelativeLayout) findViewById(R.id.xfzspx_rl_01);
        xfzspx_rl_02 = (RelativeLayout) findViewById(R.id.xfzspx_rl_02);
        xfzspx_rl_03 = (RelativeLayout) findViewById(R.id.xfzspx_rl_03);
        xfzspx_rl_04 = (RelativeLayout) findViewById(R.id.xfzspx_rl_04);
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {
        law_title.setLeft1Listener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        xfzspx_rl_01.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                targetIntent = new Intent();
                targetIntent.putExtra("xf_type", "消防常识");
                // Passed as a string extra, "10" here and "11" for the third entry; the second
                // entry sends no videotype.
                targetIntent.putExtra("videotype", "10");
                targetIntent.setClass(mContext, XfZsActivity.class);
                startActivity(targetIntent);
            }
        });
        xfzspx_rl_02.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                targetIntent = new Intent();
                targetIntent.putExtra("xf_type", "火灾教训");
                targetIntent.setClass(mContext, HzJxActivity.class);
                startActivity(targetIntent);
            }
        });
        xfzspx_rl_03.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                targetIntent = new Intent();
                targetIntent.putExtra("xf_type", "动漫学堂");
                targetIntent.putExtra("videotype", "11");
                targetIntent.setClass(mContext, DmxtActivity.class);
                startActivity(targetIntent);
            }
        });
        xfzspx_rl_04.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null and empty user ids both count as logged out; any other stored id lets the
                // quiz fetch go ahead.
                if (spUtil.getUserId() != null && !"".equalsIgnoreCase(spUtil.getUserId())) {
                    getQuestions();

                } else {
                    ToastAlone.show(mContext, "登陆后可继续答题");
                }
            }
        });
    }

    private void getQuestions()
    {
        final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
        RequestParams strParams = new RequestParams();
        strParams.put("key", "0");
        // Same exam request as in GameStartActivity, but without the addr field.
        strParams.put("configid", "1");

        asyncHttpClient.post(UrlUtil.getExamUrl(), strParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response)
            {
                LogUtil.i("cxm", "contttttttt==" + response);
                // Writes the raw reply to getQuestions.txt in the external storage root before any
                // parsing.
                PublicUtil.saveDatatoLocalFile(response, Environment.getExternalStorageDirectory() + "/getQuestions.txt");
                QuestionResponseBean bean = new QuestionResponseBean();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject job = new JSONObject(response);
                        bean.parseJSON(job);
                        // A result of 1 opens the quiz and 0 shows the server's errormeg; other
                        // values change nothing.
                        if (1 == bean.result) {
                            goStartDati(bean);
                        } else if (bean.result == 0) {
                            ToastAlone.show(mContext, bean.errormeg);
                        }
                    } catch (Exception e) {
                        // Any exception while building the JSONObject or parsing the bean lands
                        // here and shows the loading-failure toast; an empty response skips
                        // parsing with no message.
                        e.printStackTrace();
                        ToastAlone.show(mContext, R.string.loading_fail);
                    }
                }
                // The dialog is dismissed here and again in onFinish, which also runs after
                // onFailure.
                dialogUtil.dismissProgressDialog();
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                dialogUtil.dismissProgressDialog();
                ToastAlone.show(mContext, "加载失败，请检查网络");
                super.onFailure(error, content);
            }

            @Override
            public void onStart()
            {
                dialogUtil.showProgressDialog();
                super.onStart();
            }

            @Override
            public void onFinish()
            {
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }
        });
    }

    private void goStartDati(QuestionResponseBean questions)
    {
        Intent intent = new Intent(mContext, AnswerActivity.class);
        // The parsed bean is handed to AnswerActivity as the "questions" extra.
        intent.putExtra("questions", questions);
        startActivity(intent);
    }

}
