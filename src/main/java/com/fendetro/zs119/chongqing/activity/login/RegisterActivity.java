/*
 * Drives the phone-registration screen, where the user enters a phone number and a verification
 * code; both buttons first require the trimmed number to be non-empty and exactly 11 characters
 * long. Tapping the send button posts the number to the check-phone endpoint, disables the button
 * and starts a 90-second countdown run by the shared handler and runnable, which re-enables the
 * button at zero. Tapping next passes the number and code to RegisterNextActivity under request
 * code 1001. A result code of 100 from that screen is handed back to this screen's caller, and
 * then this screen closes.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Random;

/**
 * 注册页面
 *
 */

public class RegisterActivity extends LanbeliaBaseActivity implements
        OnClickListener {

    private static String TAG = "RegisterActivity";
    /**
     * Length of the resend countdown in seconds; recLen starts at this value and is reset to it
     * each time the countdown reaches zero.
     */
    private static final int times = 90;
    private TitleLayout titlelayout;
    private Button next_btn, send_identify_btn;
    private EditText phone_edit, secret_edit;
    private String str_phone_edit, ide_code, str_secret_edit;
    private int recLen = times;
    /**
     * Holds the nums value from a check-phone reply whose result is "0", and stays empty until
     * such a reply arrives.
     */
    private String mNums = "";

    private ProgressDialogUtil dialogUtil;

    Handler handler = new Handler();
    /**
     * Ticks once per second while the countdown runs, lowering recLen and showing it, so from 90
     * the button reads 89, 88 and so on. At zero it restores recLen, re-enables the button and
     * does not repost itself, which ends the chain.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            recLen--;
            send_identify_btn.setText("重新获取(" + recLen + ")");
            if (recLen == 0) {
                recLen = times;
                send_identify_btn.setClickable(true);
                send_identify_btn.setText("重新获取");
                send_identify_btn
                        .setBackgroundResource(R.drawable.identifying_code_selector);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Builds a string of bit distinct decimal digits in random order. The range is 1 to 10 because
     * only ten distinct digits exist, and any larger value would make the draw loop below spin
     * forever. bitField keeps one bit per digit already used, and any draw that hits a set bit is
     * retried. For bit 3 with draws 4, 4, 7, 1, the second 4 is rejected and the result is "471".
     */
    public static String random(int bit) {

        if (bit > 10 || bit < 1)
            throw new IllegalArgumentException("cannot random " + bit
                    + " bit number");
        Random ran = new Random();
        // A single digit cannot repeat, so this case skips the tracking.
        if (bit == 1)
            return String.valueOf(ran.nextInt(10));
        int bitField = 0;
        char[] chs = new char[bit];
        for (int i = 0; i < bit; i++) {
            while (true) {
                int k = ran.nextInt(10);
                if ((bitField & (1 << k)) == 0) {
                    bitField |= 1 << k;
                    chs[i] = (char) (k + '0');
                    break;
                }

            }
        }
        return new String(chs);
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.register);

        dialogUtil = new ProgressDialogUtil(this);

        titlelayout = (TitleLayout) findViewById(R.id.title_layout);
        titlelayout.setLeft1Show(true);
        titlelayout.setLeft1(R.drawable.selector_btn_back);
        next_btn = (Button) findViewById(R.id.next_btn);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        secret_edit = (EditText) findViewById(R.id.secret_edit);
        send_identify_btn = (Button) findViewById(R.id.send_identify_btn);
    }

    @Override
    protected void initData() {
        titlelayout.setTitleName("快速注册");
    }

    @Override
    protected void setListener() {
        next_btn.setOnClickListener(this);
        send_identify_btn.setOnClickListener(this);
        // The title bar's left button closes the screen without setting any result.
        titlelayout.setLeft1Listener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.next_btn:
                // Both values are trimmed, so surrounding spaces neither fail the checks nor reach
                // the next screen.
                str_phone_edit = phone_edit.getText().toString().trim();
                str_secret_edit = secret_edit.getText().toString().trim();
                if (str_phone_edit.equals("")) {
                    ToastAlone.show(this, "请先填写手机号");
                    return;
                }
                // This counts characters, not digits, so any 11-character text passes.
                if (str_phone_edit.length() != 11) {
                    ToastAlone.show(this, "号码位数不合法");
                    return;
                }

                // Only emptiness is checked here, and the code is passed on exactly as typed.
                if (TextUtils.isEmpty(str_secret_edit)) {
                    ToastAlone.show(this, "验证码不能为空");
                    return;
                }
                intent = new Intent();
                intent.putExtra("str_Phone", str_phone_edit);
                intent.putExtra("nums", str_secret_edit);
                intent.setClass(this, RegisterNextActivity.class);
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(intent, 1001);

                break;
            case R.id.send_identify_btn:
                str_phone_edit = phone_edit.getText().toString().trim();
                if (str_phone_edit.equals("")) {
                    ToastAlone.show(this, "请先填写手机号");
                    return;
                }

                if (str_phone_edit.length() != 11) {
                    ToastAlone.show(this, "号码位数不合法");
                    return;
                }
                // Making the button unclickable stops a second tap from posting the runnable
                // again. Two chains would otherwise run at once and halve the countdown.
                send_identify_btn.setClickable(false);
                CheckUeserReq();
                send_identify_btn
                        .setBackgroundResource(R.drawable.identifying_code_d);
                // The first tick comes one second later, so the label first shows 89.
                handler.postDelayed(runnable, 1000); // 每1000ms调用一次

                break;
            default:
                break;
        }

    }

    /**
     * Asks the server about the typed phone number. The progress dialog is shown on start,
     * dismissed on finish and also dismissed on failure. A reply that fails to parse leaves
     * baseBeanLogin null and is reported like a network failure. Result "0" stores the reply's
     * nums, "2" reports a bad number format and "1" reports that the number already exists.
     */
    private void CheckUeserReq() {
        RequestParams params = new RequestParams();
        params.put("phone", str_phone_edit);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(UrlUtil.getCheckPhoneUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        dialogUtil.dismissProgressDialog();
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        dialogUtil.showProgressDialog();
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable error, String result) {
                        dialogUtil.dismissProgressDialog();
                        ToastAlone.show(mContext, "加载失败，请检查网络");
                        LogUtil.i(TAG, result);
                        super.onFailure(error, result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseBeanLogin baseBeanLogin = null;
                        Gson gson = new Gson();
                        Type cvbType = new TypeToken<BaseBeanLogin>() {
                        }.getType();
                        try {
                            // A JsonSyntaxException is caught here so that the null check below
                            // handles a malformed reply.
                            baseBeanLogin = gson.fromJson(result, cvbType);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (baseBeanLogin == null) {
                            ToastAlone.show(mContext, "加载失败，请检查网络");
                        } else if ("0".equals(baseBeanLogin.getResult())) {
                            mNums = baseBeanLogin.getNums();
                        } else if ("2".equals(baseBeanLogin.getResult())) {
                            Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(baseBeanLogin.getResult())) {
                            Toast.makeText(mContext, "手机号已存在！", Toast.LENGTH_SHORT).show();

                            LogUtil.i(TAG, result);
                            super.onSuccess(result);
                        }
                    }

                });
    }

    private void identifyReq() {
        ide_code = random(4);
        RequestParams params = new RequestParams();
        params.put("corp_id", "YOUR_CORP_ID");
        params.put("corp_pwd", "YOUR_CORP_PASSWORD");
        params.put("corp_service", "YOUR_CORP_SERVICE");
        params.put("mobile", str_phone_edit);
        params.put("msg_content", ide_code);
        String identifyurl = "http://service2.baiwutong.com:8080/sms_send2.do";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(identifyurl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                dialogUtil.dismissProgressDialog();
                super.onFinish();
            }

            @Override
            public void onStart() {
                dialogUtil.showProgressDialog();
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String result) {
                dialogUtil.dismissProgressDialog();
                ToastAlone.show(mContext, "加载失败，请检查网络");
                LogUtil.i(TAG, result);
                super.onFailure(error, result);
            }

            @Override
            public void onSuccess(String result) {
                BaseBeanLogin baseBeanLogin = null;
                Gson gson = new Gson();
                Type cvbType = new TypeToken<BaseBeanLogin>() {
                }.getType();
                try {
                    baseBeanLogin = gson.fromJson(result, cvbType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                dialogUtil.showProgressDialog();

            }

        });
    }

    /**
     * Only request 1001 is handled. Result 100 is forwarded with the same data to whoever opened
     * this screen, and then this screen closes; any other result leaves it open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == 100) {
                    setResult(100, data);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from touching the button after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
