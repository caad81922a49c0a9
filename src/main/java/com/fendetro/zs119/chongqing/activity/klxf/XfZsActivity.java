/*
 * Shows fire-safety tips as a pull-to-refresh list, with an optional recommended item as a picture
 * header, and opens an item's details screen on tap. initData first fills the screen from rows
 * cached through DBUtil, then requests the first page from the news endpoint. getNews caches each
 * first page and hands the results to setNewsData. setNewsData updates the header, sorts the rows,
 * and replaces or extends beanDatas and the adapter. MobclickAgent records an event when the view
 * is built, and on each pause it records the time since the last resume.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.adapter.XfzsInfoAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.IspostionBaseBean;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 消防常识
 */
public class XfZsActivity extends LanbeliaBaseActivity{

    private static String tag="消防常识XfZsActivity";
    private String limit="10";
    /**
     * Rows shown below the header, in sorted order. Item taps index into this list, and onResume
     * hands it back to the adapter.
     */
    private ArrayList<NewsBeanData> beanDatas;
    private TitleLayout law_title;
    private PullToRefreshListView mPullRefreshListView;
    private XfzsInfoAdapter adapter;
    private ListView actualListView;
    private View headerView;
    private TextView pic_title;
    private ImageView main_pic;
    private ProgressDialogUtil dialogUtil;
    private RelativeLayout header_layout;
    /**
     * News id opened by tapping the header picture. An empty value means the tap does nothing.
     */
    private String picId = "";
    private DisplayImageOptions options;
    private long start_time;
    private long end_time;


    @Override
    protected void initView() {
        setContentView(R.layout.lawinfo_layout);
        MobclickAgent.onEvent(mContext, "XiaoFangChangShi");
        // start_time is set here and again in onResume, and onPause measures from the latest of
        // the two.
        start_time = System.currentTimeMillis();
        dialogUtil = new ProgressDialogUtil(this);
        law_title = (TitleLayout)findViewById(R.id.law_title);
        law_title.setVisibility(View.VISIBLE);
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        // The header is inflated without a parent and added to the list in initData, before the
        // adapter is set.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
        pic_title = (TextView)headerView.findViewById(R.id.pic_title);
        main_pic = (ImageView)headerView.findViewById(R.id.main_pic);
        header_layout = (RelativeLayout)headerView.findViewById(R.id.header_layout);
    }

    @Override
    protected void onPause() {
        end_time = System.currentTimeMillis();
        Map<String,String> map_value = new HashMap<String,String>();
        map_value.put("length","消防常识");
        // The time since start_time (the last resume) is converted to seconds and sent as the
        // event value.
        MobclickAgent.onEventValue(mContext, "XiaoFangChangShi",map_value, DateUtil.msTos(end_time-start_time));
        super.onPause();
    }

    @Override
    protected void initData() {
        law_title.setTitleName("消防常识");
        law_title.setLeft1Show(true);

        law_title.setLeft1(R.drawable.selector_btn_back);
        beanDatas = new ArrayList<NewsBeanData>();
        actualListView = mPullRefreshListView.getRefreshableView();
        // Added before setAdapter so the header sits above the rows. Together with the
        // pull-to-refresh header, that puts two rows ahead of the first item.
        actualListView.addHeaderView(headerView);
        adapter = new XfzsInfoAdapter(this, imageLoader,spUtil);
        actualListView.setAdapter(adapter);
        options =new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.big_pic_default)
                .showImageOnFail(R.drawable.big_pic_default)
                .cacheOnDisc()
                .build();
        // Cached rows fill the screen before the network reply arrives.
        ArrayList<NewsBeanData> lawInfos = DBUtil.getFireProtections(mContext);
        if(!lawInfos.isEmpty()) {
            NewsBeanData isRecommend = null;
            ArrayList<NewsBeanData> beansData = new ArrayList<NewsBeanData>();
            int size = lawInfos.size();
            LogUtil.i("cxm", "size-------" + size);
            for (int i =0;i<size;i++) {
                NewsBeanData beanData =lawInfos.get(i);
                // A row flagged "yes" is the cached recommended item and goes to the header
                // instead of the list. If several rows carry the flag, the last one wins.
                if("yes".equals(beanData.getIsRecommend())){
                    isRecommend = beanData;
                    picId =beanData.getNewid();
                }else{
                    beansData.add(beanData);
                }
            }
            setNewsData(0,isRecommend,beansData);
        }

        // The network request runs even when the cache was used, and its first page replaces the
        // cached rows.
        getNews(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start_time = System.currentTimeMillis();
        // Re-binds the adapter to beanDatas each time the screen comes back.
        adapter.setData(beanDatas);
    }

    @Override
    protected void setListener() {
        law_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(picId)) {
                    Intent intent = new Intent();
                    intent.putExtra("newsId", picId);
                    intent.setClass(mContext, NewsDetails_NewActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getNews(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts at the adapter's current row count, so the offset tracks
                // what is already loaded.
                getNews(adapter.getCount());
            }
        });

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!beanDatas.isEmpty()) {
                    LogUtil.i("cxm", "OnitemClick--position=" + position);
                    // 列表前有下拉刷新头和图片头两个头部
                    int index = position - 2;
                    // Taps on either header give an index below 0 and are ignored, as is any index
                    // past the loaded rows. For example, position 2 opens the first row.
                    if (index < 0 || index >= beanDatas.size()) {
                        return;
                    }
                    NewsBeanData beanData = beanDatas.get(index);
                    String newId = beanData.newid;
                    Intent intent = new Intent();
                    intent.putExtra("newsId", newId);
                    intent.setClass(mContext, NewsDetails_NewActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 显示推荐头图并排序列表，start为0时替换数据，否则追加
     */
    private void setNewsData(int start,NewsBeanData isPostion,ArrayList<NewsBeanData> newBeanDatas){
        // Every call resets the header, page appends included, so a page with no recommended item
        // hides it.
        if(isPostion!=null) {
            header_layout.setVisibility(View.VISIBLE);
            pic_title.setText(isPostion.getTitle());
            picId = isPostion.getNewid();
            imageLoader.displayImage(isPostion.getPic(), main_pic, options);
        } else {
            header_layout.setVisibility(View.GONE);
        }
        if(newBeanDatas!=null){
            // Sorts by listorder, largest first. Equal listorder falls back to the larger newid
            // first. For example, listorder 5 comes before 3, and with equal listorder, newid 12
            // comes before 10. Both fields must parse as int, or parseInt throws
            // NumberFormatException.
            Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {
                @Override
                public  int compare(NewsBeanData lhs, NewsBeanData rhs) {
                    int lhs_order=Integer.parseInt(lhs.listorder);
                    int rhs_order=Integer.parseInt(rhs.listorder);
                    if(lhs_order>rhs_order){
                        return -1;
                    } else if(lhs_order<rhs_order){
                        return 1;
                    } else{
                        if(Integer.parseInt(lhs.newid)<=Integer.parseInt(rhs.newid)){
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            });
            // Offset 0 replaces the rows and other offsets append. The sort orders only the
            // incoming page, so appended rows are not merged into the order of the earlier ones.
            if(start==0){
                beanDatas.clear();
                beanDatas.addAll(newBeanDatas);
                // The adapter receives the incoming list itself, while beanDatas holds its own
                // list of the same row objects.
                adapter.setData(newBeanDatas);
            } else {
                beanDatas.addAll(newBeanDatas);
                adapter.addData(newBeanDatas);
            }

        }
    }

    private void getNews(final int start) {
        RequestParams strParams = new RequestParams();
        strParams.put("userid", "1");
        strParams.put("type", "6");
        strParams.put("start", start + "");
        // Requests up to 20 rows from the given offset, with type 6 and a fixed city name as the
        // area.
        strParams.put("limit", "20");
        strParams.put("addr","重庆");
        LogUtil.i(tag,UrlUtil.getNewsUrl());
        asyncHttpClient.post(UrlUtil.getNewsUrl(), strParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("cxm", "LawInfo---" + response);
                Gson gson = new Gson();
                BaseDataBean<IspostionBaseBean> result = null;
                Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
                }.getType();
                try {
                    result = gson.fromJson(response, cvbType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only result code "1" is treated as success. Parse errors leave result null and
                // lead to the failure toast.
                if (result != null && "1".equals(result.getResult())) {
                    IspostionBaseBean ispostionBaseBean = result.getData();
                    NewsBeanData recommendData = ispostionBaseBean.getIspostion();
                    if(recommendData!=null) {
                        // Flagging the recommended item "yes" lets initData recognise it as the
                        // header when it reloads from the cache.
                        recommendData.setIsRecommend("yes");
                    }
                    ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();
                    if(start==0){
                        // The no-data toast appears only on a first-page load when the list is
                        // empty and there is no recommended item. A null list does not trigger it.
                        if (newsBeanDatas != null&&newsBeanDatas.isEmpty()&&recommendData == null) {
                            ToastAlone.show(mContext, "暂无数据");
                        }
                    }
                    if(start==0){
                        // Only first-page replies are written to the database, and later pages are
                        // never cached.
                        DBUtil.addFireProtection(mContext,recommendData);
                        DBUtil.addFireProtections(mContext,newsBeanDatas);
                    }
                    setNewsData(start,recommendData,newsBeanDatas);
                } else {
                    ToastAlone.show(mContext, R.string.loading_fail);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Dismissed here and again in onFinish.
                dialogUtil.dismissProgressDialog();
                LogUtil.i(tag, content);
                ToastAlone.show(mContext, "加载失败，请检查网络");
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
                // Ends the refresh animation after either success or failure.
                mPullRefreshListView.onRefreshComplete();
                LogUtil.i(tag, "onFinish()");
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }
        });

    }
}
