/*
 * Shows one news article picked by the "newsId" intent extra. initView binds the views. initData
 * applies the night, no-picture and text-size preferences, ticks the collect toggle when the
 * collects database holds the article, and then either requests the article or, when offline,
 * renders the stored JSON. setGsonToBean parses a response, fills the title, date, body and
 * picture or video thumbnail, keeps the raw JSON and title, and sets isVisible. The listeners in
 * setListener read that shared state and do nothing, or only toast, until isVisible is true.
 * initData needs the views bound by initView, and setListener needs the shareDialog that initData
 * creates.
 */
package com.fendetro.zs119.chongqing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.NewNewsDetailBean;
import com.fendetro.zs119.chongqing.bean.Picture;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.util.PhoneUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.ShareDialog;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

public class NewsDetails_NewActivity extends LanbeliaBaseActivity {

    private TitleLayout detail_title_new;
    private TextView detail_name_new;
    private TextView detail_date_new;
    private TextView detail_content_new;
    private ImageView detail_source_new;
    private ImageView detail_image_new;
    private RelativeLayout details_image_bg;
    /**
     * Starts empty so the picture-click size check works before any load; setGsonToBean replaces
     * it with the list from the parsed article.
     */
    private ArrayList<Picture> pictures;
    private DisplayImageOptions options;
    private String newsId;
    private ProgressDialogUtil dialogUtil;
    private ToggleButton collect_toggle_btn;
    private Button share_btn;
    private ShareDialog shareDialog;
    /**
     * Set to true only after a response is accepted by setGsonToBean; the share, comment, collect
     * and image-click handlers check it first.
     */
    private boolean isVisible = false;
    private boolean isNightMode = false;
    private boolean isNopicMode = false;
    private RelativeLayout detail_rootview;
    private RelativeLayout discuss_layout;
    private TextView textview_discuss;
    private TextView more_pic_text;
    private ImageView image_play;
    /**
     * Raw JSON of the last accepted response; the collect toggle writes it to the collects
     * database, and initData renders that stored copy when there is no network.
     */
    private String mCollJson = "";
    private String mTitle = "";
    /**
     * The code treats "1" as a video article (play icon, video thumbnail, player on click) and "0"
     * as a picture article (first picture, picture gallery on click).
     */
    private String mType = "0";
    /**
     * Stays null until a response is accepted; the video click path checks it before reading the
     * video fields.
     */
    private NewNewsDetailBean mNewsDetailBean = null;
    @Override
    protected void initView() {
        setContentView(R.layout.news_detail_new);
        detail_title_new = (TitleLayout) findViewById(R.id.detail_title_new);
        collect_toggle_btn = (ToggleButton) findViewById(R.id.collect_toggle_btn);
        share_btn = (Button) findViewById(R.id.share_btn);
        textview_discuss = (TextView) findViewById(R.id.textview_discuss);
        detail_name_new = (TextView) findViewById(R.id.detail_name_new);
        detail_date_new = (TextView) findViewById(R.id.detail_date_new);
        more_pic_text = (TextView) findViewById(R.id.more_pic_text);
        detail_content_new = (TextView) findViewById(R.id.detail_content_new);
        detail_source_new = (ImageView) findViewById(R.id.detail_source_new);
        detail_image_new = (ImageView) findViewById(R.id.detail_image_new);
        details_image_bg = (RelativeLayout) findViewById(R.id.details_image_bg);
        detail_rootview = (RelativeLayout) findViewById(R.id.detail_rootview);
        discuss_layout = (RelativeLayout) findViewById(R.id.discuss_layout);
        image_play = (ImageView) findViewById(R.id.image_play);
    }

    @Override
    protected void initData() {
        // Preferences are read once here, so a change made while this screen is open is not
        // applied to it.
        isNightMode = spUtil.getLightMode();
        isNopicMode = spUtil.getNopic_Mode();
        shareDialog = new ShareDialog(mContext);
        shareDialog.setTitleName("分享文章到");
        LogUtil.i("cxm","isNightMode="+isNightMode+",isNopicMode="+isNopicMode);
        // Only the views listed below are restyled; in day mode every view keeps the look set by
        // the layout.
        if (isNightMode) {
            detail_rootview.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_bg));
            detail_title_new.setTitleBgColor(mContext.getResources().getColor(R.color.color_night_title_bg));
            details_image_bg.setBackgroundResource(R.drawable.details_image_bg);
            detail_name_new.setTextColor(mContext.getResources().getColor(R.color.color_night_title_content));
            detail_content_new.setTextColor(mContext.getResources().getColor(R.color.color_night_title_content));
            detail_date_new.setTextColor(mContext.getResources().getColor(R.color.color_night_time));

            discuss_layout.setBackgroundResource(R.drawable.nightdiscuss_bj);
            textview_discuss.setBackgroundResource(R.drawable.night_discuss_circle);
            Drawable drawable = getResources().getDrawable(R.drawable.night_compile);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview_discuss.setCompoundDrawables(drawable, null, null, null);
            collect_toggle_btn.setBackgroundResource(R.drawable.night_collects_collect_selector);
            share_btn.setBackgroundResource(R.drawable.night_share_selector);
        }
        // Hiding the container also removes the click target that opens the pictures or the video.
        if(isNopicMode) {
            details_image_bg.setVisibility(View.GONE);
        }
        // "big", "mid" and "small" map to 18, 16 and 14 (sp for setTextSize(float)); an empty or
        // other value keeps the size from the layout.
        String textSize = spUtil.getTextSize();
		if (!TextUtils.isEmpty(textSize)) {
			if ("big".equals(textSize)) {
				detail_content_new.setTextSize(18);
			}else if ("small".equals(textSize)) {
				detail_content_new.setTextSize(14);
			}else if ("mid".equals(textSize)) {
				detail_content_new.setTextSize(16);
			}
		}

        detail_title_new.setTitleName("文章详情");
        detail_title_new.setLeft1Show(true);
        detail_title_new.setLeft1(R.drawable.back_selector);
        detail_title_new.setRight1Show(true);
        detail_title_new.setRight1(R.drawable.follow_up_selector);
        detail_title_new.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));
        // An empty image URI or a failed load shows the default big picture, and loaded images are
        // cached on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.big_pic_default)
                .showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
                .build();
        newsId = getIntent().getStringExtra("newsId");
        dialogUtil = new ProgressDialogUtil(mContext);
        pictures = new ArrayList<Picture>();
        // Ticking the toggle here writes nothing to the database, because isVisible is still false
        // and the change listener ignores the event.
        String collect_json = DBUtil.getCollects(mContext, newsId);
        if (collect_json != null&&!TextUtils.isEmpty(collect_json)) {
			collect_toggle_btn.setChecked(true);
		}
        // When online the article is always fetched again, even if a stored copy exists; when
        // offline with no stored copy, the views stay empty and no message is shown.
        boolean isNetWorkConnect = PublicUtil.isNetworkAvailable(mContext);
        if (isNetWorkConnect) {
            getNewNewsDetail();
        }else {
            // offline: fall back to the stored copy of a collected article
            if (collect_json != null&&!TextUtils.isEmpty(collect_json)) {
                setGsonToBean(collect_json);
            }
        }
    }

    /**
     * Posts newid=newsId. The progress dialog is shown in onStart and dismissed in onFinish, which
     * runs after both success and failure. A successful body goes to setGsonToBean, and a failure
     * only shows a toast.
     */
    private void getNewNewsDetail() {
        RequestParams strParams = new RequestParams();
        strParams.put("newid", newsId);
        asyncHttpClient.post(UrlUtil.getNewNewsinfoUrl(), strParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String content) {
                        super.onSuccess(statusCode, headers, content);
                        setGsonToBean(content);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialogUtil.showProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String content) {
                        super.onFailure(statusCode, headers, error, content);
                        ToastAlone.show(mContext, "获取数据失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialogUtil.dismissProgressDialog();
                    }

                });
    }

    /**
     * Parses the JSON into BaseDataBean<NewNewsDetailBean> through a TypeToken, so Gson keeps the
     * generic type; malformed JSON is caught and leaves result null, which ends in the
     * loading-failed toast.
     */
    private void setGsonToBean(String t_json) {
        LogUtil.i("cxm", "detail_json=" + t_json);
        Gson gson = new Gson();
        BaseDataBean<NewNewsDetailBean> result = null;
        Type cvbType = new TypeToken<BaseDataBean<NewNewsDetailBean>>() {
        }.getType();

        try {
            result = gson.fromJson(t_json, cvbType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Accepted only when result is not "0" and code is "200": result "1" with code "200"
        // passes, while code "500", or result "0", goes to the failure toast.
        if (result != null &&!"0".equals(result.getResult())&& "200".equals(result.getCode())) {
            // The JSON is kept only once it has been accepted, so a collected article always
            // stores a copy this method can render again.
            mCollJson = t_json;
            NewNewsDetailBean detailBean = result.getData();
            mNewsDetailBean = detailBean;
            String title = detailBean.getTitle();
            String createtime = detailBean.getCreatetime();
            pictures = detailBean.getPic();
            String content = detailBean.getContent();
            mType = detailBean.getType();
            if("1".equals(mType)) {
                 image_play.setVisibility(View.VISIBLE);
            }
            mTitle = title;
            detail_name_new.setText(title);
            detail_source_new.setVisibility(View.VISIBLE);
            // createtime is in seconds; append "000" to get milliseconds
            detail_date_new.setText(PublicUtil.timeStamp2DateFormatString(
                    createtime + "000", "MM-dd HH:mm"));
            // A picture article with at least one picture shows the first one; with 3 pictures, it
            // also shows the more-pictures hint. A video article shows its thumbnail, and any
            // other type keeps the default image view.
            if ("0".equals(mType) && !pictures.isEmpty() && pictures.size() > 0) {
                if (pictures.size() > 1) {
                    more_pic_text.setVisibility(View.VISIBLE);
                }
                imageLoader.displayImage(pictures.get(0).getPicture(),
                        detail_image_new, options);
            } else if ("1".equals(mType)) {
                imageLoader.displayImage(detailBean.getVideo_thumb(),
                        detail_image_new, options);
            }
            detail_content_new.setText(content);
            // Records the article as read in the preferences.
            spUtil.putReadedNews(newsId);
            // The stored copy is refreshed only if the article is already collected, so
            // uncollected articles are never written here.
            String collect_json = DBUtil.getCollects(mContext, newsId);
            if (collect_json != null&&!TextUtils.isEmpty(collect_json)) {
                DBUtil.addCollects(mContext, newsId, t_json, title);
            }
            // Set last, after every view has been filled, so the handlers never act on a
            // half-loaded article.
            isVisible = true;
        }else {
            // Rejected or unparseable data leaves isVisible and every field unchanged.
            ToastAlone.show(mContext, R.string.loading_fail);
        }
    }

    @Override
    protected void setListener() {

        // Each of the three share targets starts its activity with "from"=true and the article
        // title as "sharecontent", then closes the dialog.
        shareDialog.setSinaWeiBoShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent();
                it.putExtra("from", true);
                it.putExtra("sharecontent", mTitle);
                it.setClass(mContext, SinaWeiBoShareActivity.class);
                mContext.startActivity(it);
                shareDialog.dismiss();
            }
        });
        shareDialog.setQQWeiBoShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("from", true);
                it.putExtra("sharecontent", mTitle);
                it.setClass(mContext, QQWeiBoShareActivity.class);
                mContext.startActivity(it);
                shareDialog.dismiss();

            }
        });
        shareDialog.setMMShareListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("from", true);
                it.putExtra("sharecontent", mTitle);
                it.setClass(mContext, MMShareActivity.class);
                mContext.startActivity(it);
                shareDialog.dismiss();
            }
        });

        // The dialog opens only after the article is loaded, so the title shared is never the
        // empty default.
        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isVisible) {
                    shareDialog.show();
                }
            }
        });

        // For a picture article, opens the gallery with the whole picture list. For a video
        // article, plays at once on Wi-Fi, asks for confirmation on any other connection, and
        // toasts when there is no network.
        details_image_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isVisible) {
                    if("0".equals(mType)) {
                        if(pictures.size() >0) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MorePicActivity.class);
                            intent.putExtra("pictures", pictures);
                            mContext.startActivity(intent);
                        }
                    }
                    if("1".equals(mType)) {
                        if(mNewsDetailBean != null) {
                            if(PublicUtil.isNetworkAvailable(mContext)) {
                                if(PhoneUtil.isWifi(mContext)) {
                                    playVideo(mNewsDetailBean.getVideo_unique(), mNewsDetailBean.getVideo_name());
                                }else {
                                    // on a mobile network, ask before playing
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    // "Continue" plays the video; the neutral button has an empty
                                    // handler, so the dialog just closes.
                                    builder.setTitle("温馨提示").setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费").setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    playVideo(mNewsDetailBean.getVideo_unique(), mNewsDetailBean.getVideo_name());
                                                }
                                            }).setNeutralButton("取消观看", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                }
                                            });
                                    builder.create().show();
                                }

                            }else {
                                ToastAlone.show(mContext, "无网络，请先设置网络！");
                            }

                        }
                    }
                }
            }
        });

        detail_title_new.setLeft1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the comment list only when the article is loaded and a registered phone is stored;
        // otherwise it toasts the login message.
        detail_title_new.setRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                if (!TextUtils.isEmpty(spUtil.getRegisterPhone())) {

                        Intent intent = new Intent();
                        intent.setClass(mContext, CommentListActivity.class);
                        intent.putExtra("newId", newsId);
                        mContext.startActivity(intent);
                    } else {
                        ToastAlone.show(mContext, "请登录后继续跟帖");
                    }
                }
            }
        });

        textview_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login message is shown when either condition fails, including when the user
				// is logged in but the article has not loaded yet.
				if (!TextUtils.isEmpty(spUtil.getRegisterPhone()) && isVisible) {
					Intent inte = new Intent();
					inte.setClass(mContext, EditDiscussActivity.class);
                    inte.putExtra("newId", newsId);
					inte.putExtra("fromNews", true);
					mContext.startActivity(inte);
				}else {
					ToastAlone.show(mContext,"请登录后继续回复评论");
				}
			}
		});

        // Checking adds the article with mCollJson and mTitle, and unchecking deletes it. Before
        // loading, the toggle still flips on screen, but the database is left unchanged.
        collect_toggle_btn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            if (isVisible) {
                                DBUtil.addCollects(mContext, newsId,mCollJson,mTitle);
                                ToastAlone.show(mContext, "收藏成功！");
                            }
                        }else {
                            if (isVisible) {
                                DBUtil.deleteCollect(mContext, newsId);
                                ToastAlone.show(mContext, "取消收藏！");
                            }
                        }

                    }

                });
    }
    /**
     * The "unique" and "videoName" extras are the keys PlayCenterActivity.initData reads to start
     * playback.
     */
    private void playVideo(String videoUnique, String videoName) {
    	 Intent itent=new Intent(mContext,PlayCenterActivity.class);
       itent.putExtra("unique", videoUnique);
       itent.putExtra("videoName", videoName);
       startActivity(itent);
        }
	@Override
	public void onClick(View arg0) {

	}
}
