/*
 * Shows the comments for one news item in a pull-to-refresh list and links to the screen for
 * writing a new one. The item id arrives as the "newId" extra and is reused both in every list
 * request and in the intent that opens the editor. Each request goes through getCommentList, whose
 * start argument chooses between replacing the adapter contents (0) and appending a further page.
 * onResume asks for a fresh first page each time, so returning from the editor reloads the list.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.CommentAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.CommentListBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * <b>评论列表界面</b><br>
 * 功能：显示评论列表<br>
 */
public class CommentListActivity extends LanbeliaBaseActivity
{
    private PullToRefreshListView comment_pull_list;
    private ListView comment_listview;
    private TextView comment_textview_discuss;
    private TitleLayout comment_title;
    /**
     * Id of the news item, read from the launching intent; sent as "newId" in list requests and
     * passed on to EditDiscussActivity.
     */
    private String newId;
    private ProgressDialogUtil progress;
    /**
     * Holds the comments shown; its getCount() also serves as the offset for the next page on
     * pull-up and as the count compared with the server total.
     */
    private CommentAdapter commentAdapter;

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.comment_list_layout);
        comment_title = (TitleLayout) findViewById(R.id.comment_title);
        // Only view lookups happen here; initData reads these fields, so they must be assigned
        // before it runs.
        comment_pull_list = (PullToRefreshListView) findViewById(R.id.comment_pull_list);
        comment_textview_discuss = (TextView) findViewById(R.id.comment_textview_discuss);
    }

    @Override
    protected void initData()
    {
        comment_title.setTitleName("跟帖");
        comment_title.setLeft1Show(true);
        comment_title.setLeft1(R.drawable.selector_btn_back);

        commentAdapter = new CommentAdapter(mContext);
        newId = getIntent().getStringExtra("newId");
        progress = new ProgressDialogUtil(mContext);
        // getRefreshableView returns the plain ListView wrapped by the pull-to-refresh widget; the
        // divider and adapter are set on that inner view.
        comment_listview = comment_pull_list.getRefreshableView();
        comment_listview.setDividerHeight(0);
        comment_listview.setAdapter(commentAdapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on first show and on every return to the screen, so a comment posted in
        // EditDiscussActivity appears once that activity finishes.
        getCommentList(0);
    }

    /**
     * 
     * 评论列表
     * 
     * @param start 为 0 时替换列表，否则追加
     */
    private void getCommentList(final int start)
    {
        RequestParams strParams = new RequestParams();
        strParams.put("key", "0");
        strParams.put("phone", spUtil.getRegisterPhone());
        strParams.put("devicetoken", spUtil.getRegisterIMEI());
        strParams.put("newId", newId);
        // Offset of the first comment wanted: 0 for the first page, or the number of rows already
        // listed when paging up, e.g. 20 when 20 rows are shown.
        strParams.put("start", start + "");
        strParams.put("type", "2");

        // 加载评论列表
        asyncHttpClient.post(UrlUtil.getCommentListUrl(), strParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content)
            {
                super.onSuccess(statusCode, headers, content);
                LogUtil.i("cxm", "CommentList---" + content);
                Gson gson = new Gson();
                BaseDataBean<CommentListBean> result = null;
                Type cvbType = new TypeToken<BaseDataBean<CommentListBean>>()
                {}.getType();
                try
                {
                    result = gson.fromJson(content, cvbType);
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
                // A body that fails to parse leaves result null, and a result field of "0" marks a
                // server-side failure; both fall through to the loading-failure toast.
                if (result != null && !"0".equals(result.getResult()))
                {
                    if (start == 0)
                    {
                        commentAdapter.setData(result.getData().getList());
                    }
                    else
                    {
                        // Checked after the next page arrives: with total 25 and 25 rows shown,
                        // the page is dropped and the user is told everything is loaded; with
                        // total 25 and 20 rows it is appended.
                        if (result.getData().getTotal() <= commentAdapter.getCount())
                        {
                            ToastAlone.show(mContext, "数据已全部加载");
                        }
                        else
                        {
                            commentAdapter.addData(result.getData().getList());
                        }
                    }
                }
                else
                {
                    ToastAlone.show(mContext, R.string.loading_fail);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
            {
                // Only passes through to the base handler and shows no message; onFinish below
                // still hides the dialog and ends the pull.
                super.onFailure(statusCode, headers, error, content);
            }

            @Override
            public void onFinish()
            {
                // Runs once the request ends, whether it succeeded or failed, so the progress
                // dialog and the pull-to-refresh indicator are cleared either way.
                progress.dismissProgressDialog();
                comment_pull_list.onRefreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart()
            {
                progress.showProgressDialog();
                super.onStart();
            }
        });
    }

    @Override
    protected void setListener()
    {
        comment_textview_discuss.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent inte = new Intent();
                inte.setClass(mContext, EditDiscussActivity.class);
                // With fromNews set to true, the editor sends this id as "newId" rather than a
                // "parentId".
                inte.putExtra("newId", newId);
                inte.putExtra("fromNews", true);
                mContext.startActivity(inte);
            }
        });
        comment_pull_list.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getCommentList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Passing the current row count as start asks the server for the rows after those
                // already shown.
                getCommentList(commentAdapter.getCount());
            }
        });
        comment_title.setLeft1Listener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

}
