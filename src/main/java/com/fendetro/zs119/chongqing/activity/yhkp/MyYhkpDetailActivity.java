/*
 * Shows one hazard shot's details. initData reads the shootid extra, sets up the title bar and
 * image options, then getDetail posts userid and dangershootid to the detail URL. A successful
 * parse hands the data bean to setVisibleDetail, which stores it in mYhkpDetail and fills the
 * description, date, address and media sections, making each visible only when its data is
 * present. The click listeners read mYhkpDetail, so taps on the picture, video play and audio
 * icons do nothing until a response has arrived; after that they open the big-image viewer or pass
 * the video or audio URL to a system app.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.MyYhkpDetailBean;
import com.fendetro.zs119.chongqing.bean.PicUrlbean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 功能：隐患拍->我的隐患拍->详情
 */

public class MyYhkpDetailActivity extends LanbeliaBaseActivity {
	private TitleLayout my_yhkp_title;
	private TextView yhkp_descrip, date_text, addr_text;
	private ImageView date_image, add_image;
	private RelativeLayout image_layout, video_layout, voice_layout;
	private ImageView img_left, img_video, img_above_play, image_audio;
	private TextView image_size, video_time, voice_show_time;
	private DisplayImageOptions options;
	/**
	 * Replaced in initData by the "shootid" extra that the list screen puts on its intent, and
	 * sent to the server as dangershootid.
	 */
	private String shoot_id = "";
	/**
	 * Set only by setVisibleDetail, so it stays null after a failed or empty load; each click
	 * listener checks for that before acting.
	 */
	private MyYhkpDetailBean mYhkpDetail = null;

	@Override
	protected void initView() {
		setContentView(R.layout.my_yhkp_detail_layout);

		yhkp_descrip = (TextView) findViewById(R.id.yhkp_descrip);
		date_text = (TextView) findViewById(R.id.date_text);
		addr_text = (TextView) findViewById(R.id.addr_text);
		my_yhkp_title = (TitleLayout) findViewById(R.id.my_yhkp_title);
		date_image = (ImageView) findViewById(R.id.date_image);
		add_image = (ImageView) findViewById(R.id.add_image);

		img_left = (ImageView) findViewById(R.id.img_left);
		img_video = (ImageView) findViewById(R.id.img_video);
		image_layout = (RelativeLayout) findViewById(R.id.image_layout);
		video_layout = (RelativeLayout) findViewById(R.id.video_layout);
		voice_layout = (RelativeLayout) findViewById(R.id.voice_layout);
		image_size = (TextView) findViewById(R.id.image_size);
		video_time = (TextView) findViewById(R.id.video_time);
		voice_show_time = (TextView) findViewById(R.id.voice_show_time);
		img_above_play = (ImageView) findViewById(R.id.img_above_play);
		image_audio = (ImageView) findViewById(R.id.image_audio);

	}

	@Override
	protected void initData() {
		shoot_id = getIntent().getStringExtra("shootid");
		my_yhkp_title.setLeft1Show(true);
		my_yhkp_title.setTitleName(R.string.yhkp_detail);
		my_yhkp_title.setLeft1(R.drawable.selector_btn_back);
		// Pictures are cached on disc, and the same imgbg placeholder shows while loading, on
		// failure and for an empty URL.
		options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.imgbg)
				.showImageOnFail(R.drawable.imgbg).showStubImage(R.drawable.imgbg).build();
		// Called last because the request needs shoot_id and the success path displays images with
		// options, so both must be set first.
		getDetail();
	}

	/**
	 * 获取隐患拍详情
	 */
	private void getDetail() {
		// A new dialog for each request: onStart shows it and onFinish dismisses it.
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(this);
		RequestParams params = new RequestParams();
		// dangershootid 代表隐患拍id
		params.put("userid", spUtil.getUserId());
		params.put("dangershootid", shoot_id);
		asyncHttpClient.post(UrlUtil.getMyYhkpDetail(), params, new AsyncHttpResponseHandler() {

			// 开始
			@Override
			public void onStart() {
				super.onStart();
				dialogUtil.showProgressDialog();
			}

			// 请求成功，数据解析
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.v("cxm", "MyListDetail==" + response);
				Gson gson = new Gson();
				BaseDataBean<MyYhkpDetailBean> result = null;
				// The TypeToken keeps the generic argument, so Gson builds a MyYhkpDetailBean for
				// the data field rather than a plain map.
				Type cvbType = new TypeToken<BaseDataBean<MyYhkpDetailBean>>() {
				}.getType();
				try {
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();

				}
				// result stays null when the body is not valid JSON, and a result of "0" counts as
				// a server-side failure; both cases show the same toast.
				if (result == null || "0".equals(result.getResult())) {
					ToastAlone.show(mContext, R.string.loading_fail);
				} else {
					MyYhkpDetailBean myYhkpDetailBean = result.getData();

					// A successful result without data leaves the screen unchanged.
					if (myYhkpDetailBean != null) {
						setVisibleDetail(myYhkpDetailBean);
					}

				}
			}

			// 请求失败
			@Override
			@Deprecated
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);

				ToastAlone.show(mContext, "获取数据失败");
			}

			// 结束
			@Override
			public void onFinish() {
				super.onFinish();
				dialogUtil.dismissProgressDialog();
			}
		});
	}

	/**
	 * 数据解析并填充UI
	 */

	protected void setVisibleDetail(MyYhkpDetailBean myYhkpDetailBean) {
		mYhkpDetail = myYhkpDetailBean;
		// The type is wrapped as a bold #type# ahead of the plain description. For example, type
		// "Fire" with description "blocked exit" renders as a bold #Fire# followed by blocked
		// exit.
		yhkp_descrip.setText(Html.fromHtml("<strong><b>#" + myYhkpDetailBean.getStr_type() + "#</b></strong>"
				+ myYhkpDetailBean.getDescription()));
		String subdate = myYhkpDetailBean.getSubdate();
		// The date text and its icon are set only when a subdate comes back; the value is
		// formatted by PublicUtil.TimeStamp2Date with the yyyy.MM.dd pattern.
		if (!TextUtils.isEmpty(subdate)) {
			subdate = PublicUtil.TimeStamp2Date(subdate, "yyyy.MM.dd");
			date_text.setText(subdate);
			date_image.setVisibility(View.VISIBLE);
		}
		String addr = myYhkpDetailBean.getAddr();
		if (!TextUtils.isEmpty(addr)) {
			add_image.setVisibility(View.VISIBLE);
			addr_text.setText(addr);
		}
		/**
		 * 图片列表数组：
		 */
		ArrayList<PicUrlbean> pic_list = myYhkpDetailBean.getPic();
		// Only the first picture is shown as a thumbnail, and the caption gives the total, so
		// three pictures give 共3张; tapping the thumbnail opens all of them.
		if (pic_list != null && !pic_list.isEmpty()) {
			image_layout.setVisibility(View.VISIBLE);
			PicUrlbean picUrlbean = pic_list.get(0);
			imageLoader.displayImage(picUrlbean.getPicurl(), img_left, options);
			image_size.setText("共" + pic_list.size() + "张");
		}

		String video_url = myYhkpDetailBean.getVideourl();
		if (!TextUtils.isEmpty(video_url)) {
			video_layout.setVisibility(View.VISIBLE);
			int video_seconds = myYhkpDetailBean.getVideo_time();
			// The seconds value is padded to two digits behind a fixed 00: prefix, so 7 becomes
			// 00:07 and 45 becomes 00:45.
			video_time.setText((video_seconds < 10 ? "00:0" : "00:") + video_seconds);
			imageLoader.displayImage(myYhkpDetailBean.getVideo_thumb(), img_video, options);
		}
		String audio_url = myYhkpDetailBean.getAudio();
		if (!TextUtils.isEmpty(audio_url)) {
			voice_layout.setVisibility(View.VISIBLE);
			// Same padding as the video time, written as an if/else: 3 gives 00:03 and 12 gives
			// 00:12.
			int audio_time = myYhkpDetailBean.getAudio_time();
			if (audio_time < 10) {
				voice_show_time.setText("00:0" + audio_time);
			} else {
				voice_show_time.setText("00:" + audio_time);
			}
		}
	}

	@Override
	protected void setListener() {
		my_yhkp_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Copies each picture's URL into a string list and opens YhkpBigImageDetailActivity at
		// index 0, passing isAddType as false.
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mYhkpDetail == null) {
					return;
				}
				/**
				 * 图片列表数组：
				 */
				ArrayList<PicUrlbean> piclist = mYhkpDetail.getPic();
				int size = piclist.size();
				ArrayList<String> pic_array = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					pic_array.add(piclist.get(i).getPicurl());
				}
				Intent itent = new Intent();
				itent.putExtra("isAddType", false);
				itent.putExtra("pic_list", pic_array);
				itent.putExtra("position", 0);
				itent.setClass(mContext, YhkpBigImageDetailActivity.class);
				mContext.startActivity(itent);
			}
		});

		img_above_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mYhkpDetail == null) {
					return;
				}
				String videourl = mYhkpDetail.getVideourl();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(videourl), "video/*");
				startActivity(intent);

			}
		});

		image_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mYhkpDetail == null) {
					return;
				}
				String audiourl = mYhkpDetail.getAudio();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(audiourl);
				intent.setDataAndType(uri, "audio/*");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

}
