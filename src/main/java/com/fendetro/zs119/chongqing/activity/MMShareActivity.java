/*
 * Shows an editable text message and posts it to WeChat Moments through the WeChat SDK. initData
 * reads intent extras and builds the default text. A caller from a details page gets its own text
 * plus a fixed download note; any other caller gets Constant.getShareString built from level,
 * province and score. initData also builds one send request that every tap reuses. A TextWatcher
 * keeps a remaining-characters counter against LIMIT, and the send button copies the box's text
 * into that request before sending it. A receiver registered in onCreate and removed in onDestroy
 * lets other components close the screen.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/***********************************************
 *功 能 描 述:微信分享
 ************************************************/
public class MMShareActivity extends LanbeliaBaseActivity {

 /**
  * Counted in Java chars, so each Chinese character counts as one; the counter and the send check
  * both use this value.
  */
 private static final int LIMIT = 140;// 输入限制字数

 private TitleLayout tlTitle;
 private EditText etShareContent;
 private TextView tvTextNum;
 private TextView tvCurrentUser, tvCurrentUsetTag;
 private Button btnBindUser;

 private String defaultShareMessage;// 默认分享的信息
 private boolean isContentLong = true;

 private IWXAPI api;
 /**
  * The three objects are linked once in initData: req holds msg, which holds textObj, so changing
  * textObj.text changes what the next sendReq carries.
  */
 private WXTextObject textObj;
 private WXMediaMessage msg;
 private SendMessageToWX.Req req;

 private boolean isFromDetails = false;
 private String shareTitle = "";
 private String score_num;
 private MyBroadCast myBroadCast;

 private String aid = "";
 private String title = "";
 private String apk_link;

 private String province;
 private String level = "";

 @Override
 protected void onCreate(Bundle savedInstanceState) {

  setContentView(R.layout.ac_share);
  super.onCreate(savedInstanceState);
  // Any component broadcasting "com.fendetro.mmfinish" closes this screen; the receiver lives
  // until onDestroy.
  IntentFilter intentFilter = new IntentFilter();
  intentFilter.addAction("com.fendetro.mmfinish");
  myBroadCast = new MyBroadCast();
  registerReceiver(myBroadCast, intentFilter);
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  if (myBroadCast != null) {
   unregisterReceiver(myBroadCast);
  }
 }

 @Override
 protected void initView() {
  tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
  tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
  tvCurrentUsetTag = (TextView) findViewById(R.id.tvCurrentUsetTag);
  btnBindUser = (Button) findViewById(R.id.btnBindUser);

  etShareContent = (EditText) findViewById(R.id.etShareContent);

  tvTextNum = (TextView) findViewById(R.id.tvTextNum);

  tvCurrentUser.setVisibility(View.INVISIBLE);
  tvCurrentUsetTag.setVisibility(View.INVISIBLE);
  btnBindUser.setVisibility(View.INVISIBLE);
 }

 @Override
 protected void initData() {
  tlTitle.setTitleName("分享到微信");
  tlTitle.setLeft1Show(true);
  tlTitle.setLeft1(R.drawable.selector_btn_back);
  tlTitle.setRight1Show(true);
  tlTitle.setRight1(R.drawable.share_send);
  // A missing "from" extra gives false, which selects the score-based message below.
  isFromDetails = getIntent().getBooleanExtra("from", false);
  shareTitle = getIntent().getStringExtra("sharecontent");
  score_num = getIntent().getStringExtra("score_num");
  apk_link = getIntent().getStringExtra("apk_link");

  aid = getIntent().getStringExtra("aid");

  title = getIntent().getStringExtra("title");

  province = getIntent().getStringExtra("province");

  level = getIntent().getStringExtra("level");
  // The raw province extra is replaced by Constant.getProvince's result before it reaches the
  // share string.
  province = Constant.getProvince(province);

  // For example, sharecontent "X" with from=true yields "X" followed by the fixed download note.
  if (isFromDetails) {
   defaultShareMessage = shareTitle
     + ",了解更多详情请下载《重庆掌上119》客户端：http://t.cn/RZMB7kE";// 默认分享的信息
  } else {
   defaultShareMessage = Constant.getShareString(level, province,
     score_num, true);
  }
  etShareContent.setText(defaultShareMessage);
  // Puts the cursor after the default text so the user's typing is added at its end.
  etShareContent.setSelection(defaultShareMessage.length());

  api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
  // The app must be registered with the SDK before the request built below is sent.
  api.registerApp("YOUR_WECHAT_APP_ID");

  textObj = new WXTextObject();
  msg = new WXMediaMessage();
  req = new SendMessageToWX.Req();

  // The request starts with the default message; the send button puts the box's text into it.
  textObj.text = defaultShareMessage;
  msg.title = "分享到朋友圈";
  msg.mediaObject = textObj;
  msg.description = "分享到朋友圈";
  // Gives "text" followed by the current milliseconds, e.g. "text12345" at 12345 ms; it is
  // computed once here, not on each send.
  req.transaction = buildTransaction("text");
  req.message = msg;
  // Posts to the Moments timeline rather than to a single chat.
  req.scene = SendMessageToWX.Req.WXSceneTimeline;// 微信朋友圈
 }

 @Override
 protected void setListener() {

  etShareContent.addTextChangedListener(new TextWatcher() {

   @Override
   public void onTextChanged(CharSequence s, int start, int before,
     int count) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,
     int after) {
   }

   @Override
   public void afterTextChanged(Editable s) {
    if (s != null) {
     // For example, 150 chars gives -10, shown as "-10/140" in red; exactly 140 gives "0/140" in
     // the default colour.
     int num = LIMIT - s.length();
     if (num >= 0) {
      tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
      tvTextNum.setTextColor(getResources().getColor(
        R.color.color_share_num_default));
      // isContentLong follows the count but nothing reads it; the send button checks the
      // length itself.
      isContentLong = false;
     } else {
      tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
      tvTextNum.setTextColor(Color.RED);
      isContentLong = true;
     }
    }
   }
  });
  tlTitle.setLeft1Listener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    finish();
   }
  });

  tlTitle.setRight1ClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Network is checked first, then the text's length, then whether WeChat is installed; only
    // when all pass is the request sent.
    if (!PublicUtil.isNetworkAvailable(mContext)) {
     ToastAlone.show(mContext, "请检查网络！");
    } else if (etShareContent.length() > LIMIT) {
     ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "字");
    } else {
     if (api.isWXAppInstalled()) {
      textObj.text = etShareContent.getText().toString();
      boolean weixinShare = api.sendReq(req);
      // The result of sendReq is only logged; the user sees no message when it returns false.
      LogUtil.e("微信发送 weixinShare = " + weixinShare);
     } else {
      ToastAlone
        .show(mContext, "很抱歉，没有找到微信应用。\n无法分享！");
     }
    }
   }
  });
 }

 @Override
 public void onClick(View v) {
 }

 /**
  * Returns type followed by the current milliseconds, or the bare milliseconds when type is null.
  */
 private String buildTransaction(final String type) {
  return (type == null) ? String.valueOf(System.currentTimeMillis())
    : type + System.currentTimeMillis();
 }

 private class MyBroadCast extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
   String action = intent.getAction();
   // Checks the action again, although the filter only admits this one.
   if ("com.fendetro.mmfinish".equals(action)) {
    finish();
   }
  }

 }

}
