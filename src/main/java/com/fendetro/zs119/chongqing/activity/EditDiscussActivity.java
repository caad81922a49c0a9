/*
 * Lets the user type a comment and posts it to the send-discuss URL, either on a news item or as a
 * reply to an earlier comment. The launching intent decides which: a true "fromNews" extra sends
 * its "newId", otherwise the "parentId" extra is sent. Pressing send first runs isContentEmpty,
 * which both checks the text and stores it in dicussContent; sendDiscussContent reads that field,
 * so it must only run after that check. On a successful reply the server's message is shown and
 * the screen closes, returning to the caller.
 */
package com.fendetro.zs119.chongqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.DiscussBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.SignUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <b>编写评论或对话界面</b><br>
 */
public class EditDiscussActivity extends LanbeliaBaseActivity
{
    private EditText discuss_edit;

    private ImageView discuss_cancel_btn, discuss_send_btn;
    private ProgressDialogUtil dialog;
    /**
     * Text to send; filled by isContentEmpty on each send press rather than read from the EditText
     * when the request is built.
     */
    private String dicussContent = "";
    private String newId;
    /**
     * Chooses between the newId and parentId fields in the request; false when the launching
     * intent lacks the extra.
     */
    private boolean isFromNews;
    /**
     * The empty default is replaced in initData by the "parentId" extra, which is null when the
     * intent does not carry one, as with CommentListActivity's launch.
     */
    private String parentId = "";

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.edit_discuss_layout);
        discuss_edit = (EditText) findViewById(R.id.discuss_edit);
        discuss_cancel_btn = (ImageView) findViewById(R.id.discuss_cancel_btn);
        discuss_send_btn = (ImageView) findViewById(R.id.discuss_send_btn);
    }

    @Override
    protected void initData()
    {
        discuss_edit.setFocusable(true);
        discuss_edit.setFocusableInTouchMode(true);
        newId = getIntent().getStringExtra("newId");
        isFromNews = getIntent().getBooleanExtra("fromNews", false);
        parentId = getIntent().getStringExtra("parentId");
        dialog = new ProgressDialogUtil(mContext);
    }

    @Override
    protected void setListener()
    {
        // 取消发送
        discuss_cancel_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // 发送
        discuss_send_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only text passes this check, because only null or zero-length text
                // counts as empty.
                if (isContentEmpty())
                {
                    ToastAlone.show(mContext, "评论内容不能为空!");
                }
                else
                {
                    sendDiscussContent();
                }
            }
        });
    }

    /**
     * 
     * 发表评论
     */
    protected void sendDiscussContent()
    {

        // Name-value list of the request fields other than key, used to compute the signature and
        // the logged digest below.
        List<NameValuePair> paramsStr = new ArrayList<NameValuePair>();
        paramsStr.add(new BasicNameValuePair("phone", spUtil.getRegisterPhone()));
        paramsStr.add(new BasicNameValuePair("devicetoken", spUtil.getRegisterIMEI()));

        // Only one of newId or parentId is added, picked by isFromNews; the request params below
        // repeat the same choice.
        if (isFromNews)
        {
            paramsStr.add(new BasicNameValuePair("newId", newId));
        }
        else
        {
            paramsStr.add(new BasicNameValuePair("parentId", parentId));
        }
        paramsStr.add(new BasicNameValuePair("comment", dicussContent));
        paramsStr.add(new BasicNameValuePair("type", "2"));

        RequestParams params = new RequestParams();
        String key = SignUtil.signParamsNoMd5(paramsStr);
        params.put("key", "YOUR_API_KEY");
        LogUtil.i("cxm", "key==" + key);
        params.add("phone", spUtil.getRegisterPhone());
        params.put("devicetoken", spUtil.getRegisterIMEI());
        if (isFromNews)
        {
            params.add("newId", newId);
        }
        else
        {
            params.add("parentId", parentId);
        }
        params.add("comment", dicussContent);
        params.add("type", "2");
        LogUtil.i("cxm", "md5=" + SignUtil.signParams(paramsStr) + ",phone" + spUtil.getRegisterPhone() + ",devicetoken="
                + spUtil.getRegisterIMEI() + ",newId=" + newId + ",parentId=" + parentId + ",dicussContent=" + dicussContent);
        asyncHttpClient.post(UrlUtil.getSendDiscussUrl(), params, new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content)
            {
                super.onSuccess(statusCode, headers, content);
                LogUtil.i("cxm", "EditComment---" + content);
                Gson gson = new Gson();
                DiscussBean result = null;
                Type cvbType = new TypeToken<DiscussBean>()
                {}.getType();
                try
                {
                    result = gson.fromJson(content, cvbType);
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
                // Success needs a parsed body whose result is not "0"; a parse error leaves result
                // null and leads to the failure toast.
                if (result != null && !"0".equals(result.getResult()))
                {
                    ToastAlone.show(mContext, result.getMessage());
                    // Closing returns to the previous screen; CommentListActivity reloads its list
                    // in onResume, so the new comment shows there.
                    finish();
                }
                else
                {
                    ToastAlone.show(mContext, "发表评论失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
            {
                super.onFailure(statusCode, headers, error, content);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Runs once the request has ended either way, so the dialog shown in onStart is
                // dismissed after both success and failure.
                dialog.dismissProgressDialog();
            }

            @Override
            public void onStart()
            {
                super.onStart();
                dialog.showProgressDialog();
            }
        });
    }

    /**
     * 
     * 判断内容是否为空
     * 
     * @return 内容为空时返回 true
     */
    private boolean isContentEmpty()
    {
        // Stores the text as a side effect so sendDiscussContent can send it; TextUtils.isEmpty is
        // true only for null or zero-length text, so "  " returns false.
        dicussContent = discuss_edit.getEditableText().toString();
        return TextUtils.isEmpty(dicussContent);
    }

}
