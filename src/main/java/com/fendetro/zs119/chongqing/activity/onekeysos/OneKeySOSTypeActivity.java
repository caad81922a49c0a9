/*
 * Lets the user view the built-in rescue types and manage a personal list of extra types stored
 * through DangerTypeUtil in spUtil. The built-in types come from a string array resource and are
 * shown without delete buttons. The personal list is shown with delete buttons and is reloaded
 * from storage after each successful save or delete. An analytics event marks entry, and onPause
 * reports the elapsed time since initView.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.OneKeySOSTypeListAdapter;
import com.fendetro.zs119.chongqing.util.DangerTypeUtil;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.SoftInputManager;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：一键报警，救援类别界面
 */
public class OneKeySOSTypeActivity extends LanbeliaBaseActivity {
    private TitleLayout law_title;

    private ListView mytypelistView;
    private ListView defaulttypelistView;
    private OneKeySOSTypeListAdapter mMyAdapter, mDefaultAdapter;

    private ImageView onekeysos_addtype;
    private EditText onekeysos_newtype;

    /**
     * Kept so that new entries matching a built-in type can be rejected before saving.
     */
    private List<String> defaultList;

    /**
     * start_time is set only in initView, so every onPause reports time measured from creation,
     * not from the latest resume.
     */
    private long start_time, end_time;

    @Override
    protected void initView() {
        setContentView(R.layout.yjqj_type_layout);
        MobclickAgent.onEvent(mContext, "TianJiaJiuYuanLeiBie");
        start_time = System.currentTimeMillis();
        law_title = (TitleLayout) findViewById(R.id.law_title);

        mytypelistView = (ListView) findViewById(R.id.onekeysos_mytypelist);
        defaulttypelistView = (ListView) findViewById(R.id.onekeysos_defaulttypelist);

        onekeysos_newtype = (EditText) findViewById(R.id.onekeysos_newtype);
        onekeysos_addtype = (ImageView) findViewById(R.id.onekeysos_addtype);
    }

    @Override
    public void onPause() {
        end_time = System.currentTimeMillis();
        Map<String, String> map_value = new HashMap<String, String>();
        map_value.put("length", "添加救援类别");
        // The elapsed milliseconds are converted with DateUtil.msTos before being sent as the
        // event value.
        MobclickAgent.onEventValue(mContext, "TianJiaJiuYuanLeiBie", map_value, DateUtil.msTos(end_time - start_time));
        super.onPause();
    }

    @Override
    protected void initData() {
        law_title.setTitleName("添加救援类别");
        law_title.setLeft1Show(true);
        law_title.setLeft1(R.drawable.selector_btn_back);

        mDefaultAdapter = new OneKeySOSTypeListAdapter(mContext);
        mDefaultAdapter.showDeleteBtn(false);
        defaulttypelistView.setAdapter(mDefaultAdapter);
        // Arrays.asList gives a fixed-size list backed by the resource array; it is only read, for
        // display and for contains checks.
        defaultList = Arrays.asList(getResources().getStringArray(R.array.default_helptype));
        mDefaultAdapter.setData(defaultList);

        mMyAdapter = new OneKeySOSTypeListAdapter(mContext);
        mMyAdapter.showDeleteBtn(true);
        mytypelistView.setAdapter(mMyAdapter);
        // The adapter keeps whatever it had if no saved list exists.
        if (DangerTypeUtil.getList(spUtil)!=null){
            mMyAdapter.setData(DangerTypeUtil.getList(spUtil));
        }
    }

    @Override
    protected void setListener() {

        /** 删除按钮监听*/
        mMyAdapter.setAdapterCallBack(new OneKeySOSTypeListAdapter.AdapterCallBack() {
            @Override
            public void onDeleteBtnClick(String type) {
                // The list is reloaded from storage only when the delete reports success.
                if (DangerTypeUtil.delete(spUtil, type)) {
                    mMyAdapter.setData(DangerTypeUtil.getList(spUtil));
                }
            }
        });

        law_title.setLeft1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        onekeysos_addtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                SoftInputManager.hideSoftInput(mContext);
                // Every space character is stripped, so " 火 灾 " becomes "火灾". The field is cleared
                // before validation, so rejected input is also discarded.
                String type = onekeysos_newtype.getText().toString().replaceAll(" ", "");
                onekeysos_newtype.setText("");
                if (TextUtils.isEmpty(type)) {
                    ToastAlone.show(mContext, "输入不能为空！");
                } else {
                    // The match is exact, on the stripped text against the built-in array entries.
                    if (defaultList.contains(type)) {
                        ToastAlone.show(mContext, "已存在该救援类别！请重新输入");
                    } else {
                        // A false result from save is reported with the same duplicate message as
                        // a built-in clash.
                        if (DangerTypeUtil.save(spUtil, type)) {
                            mMyAdapter.setData(DangerTypeUtil.getList(spUtil));
                        } else {
                            ToastAlone.show(mContext, "已存在该救援类别！请重新输入");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
