/*
 * Shows up to three police contacts near the hazard location passed in from the previous screen
 * and lets the user call each one. initView reads the DangerBean from the intent and hides the
 * three contact rows. initData then posts that bean's longitude and latitude to the police-phone
 * URL. A successful reply whose result is "1" is parsed into the datas list, and setView reveals
 * one row per entry. The call buttons later read the phone numbers from that same datas list.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.DangerBean;
import com.fendetro.zs119.chongqing.bean.PoliceBean;
import com.fendetro.zs119.chongqing.util.PhoneUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：一键报警，拨打电话界面
 */
public class OneKeySOSTelActivity extends LanbeliaBaseActivity {
    private TitleLayout law_title;
    private ProgressDialogUtil dialogUtil;

    private TextView onekeysos_telname1, onekeysos_telname2, onekeysos_telname3;
    private ImageView onekeysos_telbtn1, onekeysos_telbtn2, onekeysos_telbtn3;
    private RelativeLayout onekyesos_police_lay1, onekyesos_police_lay2, onekyesos_police_lay3;

    /**
     * Supplies the coordinates sent in initData; it must be set by initView before initData runs,
     * or the request building dereferences null.
     */
    private DangerBean dangerBean;
    /**
     * Stays null until a successful reply is parsed; setView and the three call buttons read from
     * it by index.
     */
    private List<PoliceBean> datas;

    @Override
    protected void initView() {
        setContentView(R.layout.yjqj_tel_layout);
        dialogUtil = new ProgressDialogUtil(this);

        // The caller must put the DangerBean under the key "dangerbean", since initData reads its
        // coordinates without a null check.
        dangerBean = (DangerBean) getIntent().getSerializableExtra("dangerbean");

        law_title = (TitleLayout) findViewById(R.id.law_title);
        onekeysos_telname1 = (TextView) findViewById(R.id.onekeysos_telname1);
        onekeysos_telname2 = (TextView) findViewById(R.id.onekeysos_telname2);
        onekeysos_telname3 = (TextView) findViewById(R.id.onekeysos_telname3);

        onekeysos_telbtn1 = (ImageView) findViewById(R.id.onekeysos_telbtn1);
        onekeysos_telbtn2 = (ImageView) findViewById(R.id.onekeysos_telbtn2);
        onekeysos_telbtn3 = (ImageView) findViewById(R.id.onekeysos_telbtn3);

        onekyesos_police_lay1 = (RelativeLayout) findViewById(R.id.onekyesos_police_lay1);
        onekyesos_police_lay2 = (RelativeLayout) findViewById(R.id.onekyesos_police_lay2);
        onekyesos_police_lay3 = (RelativeLayout) findViewById(R.id.onekyesos_police_lay3);

        // All rows start hidden so that only rows backed by a returned entry become visible in
        // setView.
        onekyesos_police_lay1.setVisibility(View.GONE);
        onekyesos_police_lay2.setVisibility(View.GONE);
        onekyesos_police_lay3.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        law_title.setTitleName("我的SOS");
        law_title.setLeft1Show(true);
        law_title.setLeft1(R.drawable.selector_btn_back);

        RequestParams params = new RequestParams();
        params.put("longitude", dangerBean.getLongitude());
        params.put("latitude", dangerBean.getLatitude());
        // The progress dialog is shown when the request starts, and onFinish dismisses it after
        // either outcome.
        asyncHttpClient.post(UrlUtil.getPolicePhone(), params, new AsyncHttpResponseHandler() {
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

            @Override
            public void onSuccess(String content) {
                dialogUtil.dismissProgressDialog();
                // An empty body or the literal text "null" counts as no data and gets a toast
                // instead of parsing.
                if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        String result = obj.getString("result");
                        // Only a result of "1" updates the screen. Any other value leaves the rows
                        // hidden with no message, and JSON or Gson errors are caught and printed.
                        if ("1".equals(result)) {
                            String data = obj.getString("data");
                            datas = new Gson().fromJson(data, new TypeToken<List<PoliceBean>>() {
                            }.getType());
                            setView(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastAlone.show(mContext, "暂无数据");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dialogUtil.dismissProgressDialog();
                ToastAlone.show(mContext, "加载失败，请检查网络");
            }
        });
    }

    /**
     * Maps list index 0, 1 and 2 to rows 1, 2 and 3. For example, a reply with two entries shows
     * rows 1 and 2 with their names and leaves row 3 hidden. A null or empty list changes nothing.
     */
    private void setView(List<PoliceBean> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                switch (i) {
                    case 0:
                        onekyesos_police_lay1.setVisibility(View.VISIBLE);
                        onekeysos_telname1.setText(datas.get(i).getName());

                        break;
                    case 1:
                        onekyesos_police_lay2.setVisibility(View.VISIBLE);
                        onekeysos_telname2.setText(datas.get(i).getName());
                        break;
                    case 2:
                        onekyesos_police_lay3.setVisibility(View.VISIBLE);
                        onekeysos_telname3.setText(datas.get(i).getName());
                        break;
                    // Entries past the third have no row and are ignored.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void setListener() {
        law_title.setLeft1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        onekeysos_telbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the telephone of entry 0 of the list loaded in initData; buttons 2 and 3
                // use entries 1 and 2 the same way.
                PhoneUtil.callPhone(mContext, datas.get(0).getTelephone());
            }
        });

        onekeysos_telbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.callPhone(mContext, datas.get(1).getTelephone());
            }
        });

        onekeysos_telbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.callPhone(mContext, datas.get(2).getTelephone());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
