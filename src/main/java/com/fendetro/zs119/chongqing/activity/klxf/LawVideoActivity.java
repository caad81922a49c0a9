/*
 * Shows a pull-to-refresh list of videos fetched page by page from the news endpoint, and opens a
 * chosen one in the player screen. initView inflates the layout. initData builds the list and
 * adapter, sets the title from an intent extra and loads the first page. setListener wires up
 * back, refresh and item taps. setListener reads actualListView, which is assigned in initData, so
 * initData must run first. Every fetch goes through getNews, whose callback replaces or extends
 * videoBeans and hands it to the adapter. Taps check connectivity before play launches the player.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.PlayCenterActivity;
import com.fendetro.zs119.chongqing.adapter.LawVideoListAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.IspostionBaseBean;
import com.fendetro.zs119.chongqing.bean.VideoBean;
import com.fendetro.zs119.chongqing.util.PhoneUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 快乐消防视频共用类
 */
public class LawVideoActivity extends LanbeliaBaseActivity {
    private String limit = "10";
    private TitleLayout law_title;
    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    /**
     * Rows loaded so far, in server order. A reload replaces the reference with the new page, and
     * later pages are appended to it. Item taps index into this list, so it must match what the
     * adapter shows.
     */
    private ArrayList<VideoBean> videoBeans;
    private LawVideoListAdapter adapter;
    private String type = null;

    @Override
    protected void initView() {
        setContentView(R.layout.lawvideo_layout);
        law_title = (TitleLayout) findViewById(R.id.law_title);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    }

    @Override
    protected void initData() {

        type =  getIntent().getStringExtra("videotype");
        videoBeans = new ArrayList<VideoBean>();
        actualListView = mPullRefreshListView.getRefreshableView();

        adapter = new LawVideoListAdapter(mContext, imageLoader);

        actualListView.setAdapter(adapter);

        // The caller supplies the screen title through the xf_type extra.
        law_title.setTitleName(getIntent().getStringExtra("xf_type"));
        law_title.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));
        law_title.setLeft1Show(true);

        law_title.setLeft1(R.drawable.selector_btn_back);
        // Loads the first page at offset 0, which replaces the empty list.
        getNews(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * start 0 reloads the list, any other start appends the page; limit is fixed at 20
     * regardless of the limit field.
     */
    private void getNews(final int start) {
        // A new progress dialog is made for each request. It is shown in onStart and dismissed in
        // onFinish, and also in onFailure.
        final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
        RequestParams strParams = new RequestParams();
        strParams.put("userid", "1");
        strParams.put("type", "3");
        strParams.put("start", start +"");
        strParams.put("limit", "20");
        // The area sent is the city returned by spUtil.getChoiceCity(), unlike the fixed city name
        // used by the safety tips screen.
        strParams.put("addr", spUtil.getChoiceCity());
        asyncHttpClient.post(UrlUtil.getNewsUrl(), strParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("cxm", "LawVideo---" + response);
                Gson gson = new Gson();
                BaseDataBean<IspostionBaseBean> result = null;
                Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
                }.getType();
                // Malformed JSON leaves result null, which falls through to the failure toast
                // below instead of throwing out of the callback.
                try {
                    result = gson.fromJson(response, cvbType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only a result code of "1" counts as success. Any other code, or a failed parse,
                // shows the loading-failure toast and leaves the list unchanged.
                if (result != null && "1".equals(result.getResult())) {
                    // NewsBeanData keeps no player id: the rows of the reply are read again as videos
                    ArrayList<VideoBean> page = gson.fromJson(JsonParser.parseString(response).getAsJsonObject()
                            .getAsJsonObject("data").get("news"), new TypeToken<ArrayList<VideoBean>>() {
                    }.getType());
                    // Offset 0 swaps in the new page and drops earlier rows, so a reload after two
                    // pages leaves only the rows of the new reply. A later offset appends, so
                    // after 20 rows a pull-up adds the next page behind them.
                    if (start == 0) {
                        videoBeans = page;
                    } else {
                        videoBeans.addAll(page);
                    }
                    // The adapter is given the whole accumulated list, not just the new page.
                    adapter.setData(videoBeans);
                } else {
                    LogUtil.i("cxm", "失败！！！！！！！！");
                    ToastAlone.show(mContext, R.string.loading_fail);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Dismissed here as well as in onFinish.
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
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                mPullRefreshListView.onRefreshComplete();
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }
        });

    }

    @Override
    protected void setListener() {

        law_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNews(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts at the number of rows the adapter currently holds, so the
                // offset follows what has been loaded rather than a page counter.
                getNews(adapter.getCount());
            }
        });
        
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!videoBeans.isEmpty()) {
                    // The list view counts the pull-to-refresh header row in its positions, so
                    // position 1 is the first video at index 0.
                    final VideoBean videoBean = videoBeans.get(position-1);
                    // Rows without a video id are ignored on tap.
                    if(!TextUtils.isEmpty(videoBean.getVideo_unique())) {
                        if (!PublicUtil.isNetworkAvailable(mContext)) {
                            ToastAlone.show(mContext, "无网络，请先设置网络！");
                        } else if (PhoneUtil.isWifi(mContext)) {
                            play(videoBean.getVideo_unique(),videoBean.getVideo_name());
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("温馨提示")
                                    .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费")
                                    .setPositiveButton("继续观看",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {

                                                    play(videoBean.getVideo_unique(),videoBean.getVideo_name());
                                                }
                                            }).setNeutralButton("取消观看",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    });
                            builder.create().show();
                        }
                    }
                }
            }
        });
        
    }

    /**
     * Starts the player screen, passing the video id as "unique" and its title as "videoName".
     */
    private void play(String videoUnique, String videoName) {
        Intent intent = new Intent(mContext, PlayCenterActivity.class);
        intent.putExtra("unique", videoUnique);
        intent.putExtra("videoName", videoName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
}
