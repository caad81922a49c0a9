/*
 * Drives the full-screen playback overlay: it looks up its views under a given root, wires them by
 * the launch mode that PlayAlbumController reports, and then mirrors player events on them
 * (progress, play or pause, volume, network, battery, clock, download, favorite and quality). User
 * actions go out through the inherited callBack, or straight to playAlbumController for volume and
 * quality changes. The overlay hides itself: startHandlerHide posts message 1 with a 3000 ms
 * delay, but only while isShow() is true, and the handler then runs hideNoState. Dragging a slider
 * or opening the side panel cancels that timer. The constructor runs findFullView, initState and
 * onTimeChange, and the seek bar stays disabled until initProgress is called once the duration is
 * known.
 */
package com.letv.android.sdk.play.Controller;

import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.letv.android.sdk.bean.AlbumNew;
import com.letv.android.sdk.bean.CloudBeanNew;
import com.letv.android.sdk.bean.Video;
import com.letv.android.sdk.data.R;
import com.letv.android.sdk.play.BasePlayController;
import com.letv.android.sdk.play.IntroductionBuilder;
import com.letv.android.sdk.play.utils.LetvExpandableListView;
import com.letv.android.sdk.play.utils.PlayVideosGridAdapter;
import com.letv.android.sdk.play.utils.PlayVideosListAdapter;
import com.letv.android.sdk.play.utils.PreferencesManager;
import com.letv.android.sdk.play.utils.UIs;
import com.letv.android.sdk.utils.LetvUtil;
import com.letv.android.sdk.utils.NetWorkTypeUtils;

import java.util.Calendar;

/**
 * 播放控制器,全屏播放界面
 * 
 */
public class PlayAlbumFullController extends BasePlayController {

    /**
     * Root container of the whole overlay; every show, hide and toggle method works by switching
     * this view between VISIBLE and GONE.
     */
    private View fullPlayControllerLayoutt;
    private View fullPlayControllerBack;
    private TextView fullPlayControllerTitle;
    private ImageView fullPlayControllerNet;
    private ImageView fullPlayControllerBattery;
    private TextView fullPlayControllerTime;
    private View fullPlayControllerLeft;
    private View fullPlayControllerDownload;
    private TextView fullPlayControllerDownloadText;
    private ImageView fullPlayControllerDownloadImg;
    private View fullPlayControllerFavorite;
    private ImageView fullPlayControllerFavoriteImg;
    private View fullPlayControllerRight;
    private View fullPlayControllerRightBar;
    private View fullPlayControllerRightContent;
    private View fullPlayControllerRightContentVideos;// 控制显示右边剧集列表播放列表
    private LetvExpandableListView videosExpandableListView;// 多集ListView
    private ListView videoListView;// 单集LisView
    private GridView videoGridView;// 多集GridView
    private View fullPlayControllerRightContentIntroduction;// 控制显示右边简介播放列表
    private ImageView fullPlayControllerRightBarVideos;
    private ImageView fullPlayControllerRightBarIntroduction;
    /**
     * Quality popup holding the low and high choices. lowOrHighClick places it above
     * fullPlayControllerHd, and initState measures it early so its measured height is ready before
     * the first positioning.
     */
    private View fullPlayControllerLowOrHigh;
    private TextView fullPlayControllerLowText;
    private TextView fullPlayControllerHighText;
    /**
     * Label for the current quality. In every mode but PLAY_DEFAULT, initState or initHighOrLow
     * sets its text from playAlbumController.isHd. Once initHighOrLow has run, clicking it toggles
     * the quality popup.
     */
    private TextView fullPlayControllerHd;
    private View fullPlayControllerHdLayout;
    private View fullPlayControllerForward;
    private View fullPlayControllerRewind;
    private ImageView fullPlayControllerPlay;
    /**
     * Playback seek bar whose units are seconds: the listener and initProgress multiply by 1000
     * before passing values to LetvUtil.stringForTime. It stays disabled until initProgress, and
     * Inoperable disables it again.
     */
    private SeekBar fullPlayControllerSeekbar;
    private View fullPlayControllerBegin;
    private View fullPlayControllerEnd;
    private ImageView fullPlayControllerSoundIcon;
    private SeekBar fullPlayControllerSoundSeekbar;
    private TextView fullPlayControllerProgressText;
    private View fullPlayControllerBottom;
    private PlayVideosListAdapter listAdapter;// 单集ListViewAdapter
    private PlayVideosGridAdapter gridAdapter;// 多集GridViewAdapter

    /**
     * Every message this handler receives hides the overlay through hideNoState, which leaves
     * isShow() true so a later tap can bring the overlay back. Only message 1 is posted, and
     * returning false lets the Handler's default handling run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            hideNoState();
            return false;
        }
    });

    @Override
    public void setTitle(String title) {
        // Sets the overlay title text directly; videoChange and initState in PLAY_DEFAULT mode
        // also write this title.
        fullPlayControllerTitle.setText(title);
    }

    /**
     * 屏蔽触摸事件,防止底层处理点击事件
     */
    private OnTouchListener shieldTouchListener = new OnTouchListener() {

        // Returning true consumes every touch, so taps on the bottom bar or the quality popup
        // never fall through to the views underneath them.
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * SeekBar监听事件
     */
    private OnSeekBarChangeListener playSeekBarChangeListener = new OnSeekBarChangeListener() {

        // On release the hide timer starts again, and the final progress in seconds goes to
        // callBack.seekFinish; if no callback is set the seek is only shown.
        public void onStopTrackingTouch(SeekBar seekBar) {
            startHandlerHide();
            if (callBack != null) {
                callBack.seekFinish(seekBar.getProgress());
            }
        }

        // Stops the hide timer while the thumb is held, so the overlay cannot vanish in the middle
        // of a drag.
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopHandlerHide();
        }

        // This runs for user drags and also for setProgress calls once the listener is attached,
        // so updateProgress keeps the text in step too. Example: progress 65 and max 3600 give
        // stringForTime(65000) + " / " + stringForTime(3600000).
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            fullPlayControllerProgressText.setText(new StringBuilder(LetvUtil.stringForTime(progress * 1000)).append(" / ")
                    .append(LetvUtil.stringForTime((seekBar.getMax()) * 1000)));
        }
    };

    /**
     * 音量控制SeekBar监听事件
     */
    private OnSeekBarChangeListener volumeSeekBarChangeListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            startHandlerHide();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            stopHandlerHide();
        }

        // Only user drags change the system volume. A programmatic setProgress from onVolumeChange
        // arrives with fromUser false, so it never calls back into setSoundVolume.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                startHandlerHide();
                int curMax = seekBar.getMax();
                // setSoundVolume returns a max that may differ from the bar's max. The icon is
                // worked out against the old max (curMax) first, and only then does the bar take
                // the new max.
                int max = playAlbumController.setSoundVolume(progress);
                changeSoundState(progress, curMax);
                if (curMax != max) {
                    seekBar.setMax(max);
                }
            }
        }
    };

    /**
     * 暂停点击监听
     */
    private OnClickListener pauseClick = new OnClickListener() {

        // star() puts this listener on the play button, so while playback runs the button acts as
        // pause; pause() swaps in playClick.
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.pause();
            }
        }
    };

    /**
     * 播放点击监听
     */
    private OnClickListener playClick = new OnClickListener() {

        // Put on the play button by pause(); the method it calls on callBack is named star.
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.star();
            }
        }
    };

    /**
     * 全屏点击监听
     */
    private OnClickListener fullClick = new OnClickListener() {

        // Only restarts the hide timer. In PLAY_ALBUM mode initState puts it on the back button,
        // so back there never reaches callBack.back.
        public void onClick(View v) {
            startHandlerHide();
        }
    };

    /**
     * 收藏点击监听
     */
    private OnClickListener favoriteClick = new OnClickListener() {

        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.favorite();
            }
            // Clears the stored collection-pop flag on the first favorite tap after it was set;
            // later taps leave the preference alone.
            if (PreferencesManager.getInstance().getColletionPop()) {
                PreferencesManager.getInstance().setColletionPop(false);
            }
        }
    };

    /**
     * 取消收藏点击监听
     */
    private OnClickListener cancelFavoriteClick = new OnClickListener() {

        // Used by favorite(1), when the current item is already favorited.
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.cancelFavorite();
            }
        }
    };

    /**
     * 下载点击监听
     */
    private OnClickListener downloadClick = new OnClickListener() {

        // Used by download(0), which is the only download status that leaves the button clickable.
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.download();
            }
        }
    };

    /**
     * 返回点击事件
     */
    private OnClickListener backClick = new OnClickListener() {

        // Used as the back action in PLAY_DEFAULT, PLAY_VIDEO and PLAY_DOWNLOAD modes.
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.back();
            }
        }
    };

    /**
     * Package-visible link to the owning controller. It supplies the launch mode, lock state,
     * quality flags, skip times, play record and activity, and it receives volume and stream
     * changes.
     */
    PlayAlbumController playAlbumController;

    /**
     * The view lookup happens here, so every view field is set before any other method of this
     * object can be called.
     */
    public PlayAlbumFullController(PlayAlbumController playAlbumController, View root) {
        this.playAlbumController = playAlbumController;
        findFullView(root);
    }

    private void findFullView(View root) {
        // Each id is looked up under the supplied root. Later code uses these fields without null
        // checks, except for the skip markers, the sound icon and the quality popup.
        fullPlayControllerLayoutt = root.findViewById(R.id.detailplay_full_controller);

        fullPlayControllerBack = root.findViewById(R.id.full_back);

        fullPlayControllerTitle = (TextView) root.findViewById(R.id.full_title);

        fullPlayControllerNet = (ImageView) root.findViewById(R.id.full_net);

        fullPlayControllerBattery = (ImageView) root.findViewById(R.id.full_battery);
        fullPlayControllerTime = (TextView) root.findViewById(R.id.full_time);
        fullPlayControllerLeft = root.findViewById(R.id.full_left);
        fullPlayControllerDownload = root.findViewById(R.id.full_download);
        fullPlayControllerDownloadText = (TextView) root.findViewById(R.id.full_download_text);
        fullPlayControllerDownloadImg = (ImageView) root.findViewById(R.id.full_download_img);
        fullPlayControllerFavorite = root.findViewById(R.id.full_favorite);
        fullPlayControllerFavoriteImg = (ImageView) root.findViewById(R.id.full_favorite_img);
        fullPlayControllerRight = root.findViewById(R.id.full_right);

        fullPlayControllerRightContent = root.findViewById(R.id.full_content);
        fullPlayControllerRightContentVideos = root.findViewById(R.id.full_content_videos);
        videosExpandableListView = (LetvExpandableListView) root.findViewById(R.id.episode_expandable);
        videoListView = (ListView) root.findViewById(R.id.episode_listview);
        videoGridView = (GridView) root.findViewById(R.id.episode_gridview);
        fullPlayControllerRightContentIntroduction = root.findViewById(R.id.full_content_introduction);

        fullPlayControllerRightBar = root.findViewById(R.id.full_bar);
        fullPlayControllerRightBarVideos = (ImageView) root.findViewById(R.id.full_videos_bar);
        fullPlayControllerRightBarIntroduction = (ImageView) root.findViewById(R.id.full_introduction_bar);
        fullPlayControllerLowOrHigh = root.findViewById(R.id.full_loworhigh);
        fullPlayControllerLowText = (TextView) root.findViewById(R.id.full_low_text);
        fullPlayControllerHighText = (TextView) root.findViewById(R.id.full_high_text);
        fullPlayControllerHd = (TextView) root.findViewById(R.id.full_hd);
        fullPlayControllerHdLayout = root.findViewById(R.id.full_hd_layout);
        fullPlayControllerForward = root.findViewById(R.id.full_forward);
        fullPlayControllerRewind = root.findViewById(R.id.full_rewind);
        fullPlayControllerPlay = (ImageView) root.findViewById(R.id.full_play);
        fullPlayControllerSeekbar = (SeekBar) root.findViewById(R.id.full_play_seekbar);
        fullPlayControllerBegin = root.findViewById(R.id.full_play_skip_begin);
        fullPlayControllerEnd = root.findViewById(R.id.full_play_skip_end);
        fullPlayControllerSoundIcon = (ImageView) root.findViewById(R.id.full_sound_icon);
        fullPlayControllerSoundSeekbar = (SeekBar) root.findViewById(R.id.full_sound_seekbar);
        fullPlayControllerProgressText = (TextView) root.findViewById(R.id.full_progress_text);
        fullPlayControllerBottom = root.findViewById(R.id.full_bottom);
        // Prints the shared CloudBeanNew values to standard output; they have no effect on the UI.
        System.out.println("CloudBeanNew._getinstace().getVideo_2() fina=" + CloudBeanNew._getinstace().getVideo_2());
        System.out.println("CloudBeanNew._getinstace().getVideoName()  fina=" + CloudBeanNew._getinstace().getVideoName());

        // initState comes after all the lookups because it touches many of these views.
        // onTimeChange shows the clock straight away instead of waiting for the first time tick.
        initState();
        onTimeChange();
    }

    /**
     * Every branch hides the left and right panels, shields the quality popup and bottom bar from
     * touches, attaches the volume listener and disables the seek bar until initProgress. A launch
     * mode outside these four cases leaves all of these views unwired.
     */
    private void initState() {
        switch (playAlbumController.getLaunchMode()) {
            case PlayController.PLAY_DEFAULT:
                fullPlayControllerLeft.setVisibility(View.GONE);
                fullPlayControllerRight.setVisibility(View.GONE);
                fullPlayControllerLowOrHigh.setOnTouchListener(shieldTouchListener);
                // A measure spec of 0 is UNSPECIFIED, so the popup measures at its natural size.
                // That fills getMeasuredHeight, which lowOrHighClick needs even if the popup has
                // never been laid out.
                fullPlayControllerLowOrHigh.measure(0, 0);

                System.out.println("CloudBeanNew._getinstace().getVideo_2()=" + CloudBeanNew._getinstace().getVideo_2());
                System.out.println("CloudBeanNew._getinstace().getVideoName()=" + CloudBeanNew._getinstace().getVideoName());

                // In PLAY_DEFAULT mode the quality label shows only when CloudBeanNew holds a
                // non-null, non-empty second video value; if it is null or empty the label is GONE
                // and there is nothing to switch to.
                if (CloudBeanNew._getinstace().getVideo_2() != null && !CloudBeanNew._getinstace().getVideo_2().equals("")) {
                    fullPlayControllerHd.setVisibility(View.VISIBLE);
                } else {
                    fullPlayControllerHd.setVisibility(View.GONE);
                }

                // The title is set only when the shared bean holds a name; otherwise it keeps
                // whatever text it already had.
                if (CloudBeanNew._getinstace().getVideoName() != null && !CloudBeanNew._getinstace().getVideoName().equals("")) {
                    fullPlayControllerTitle.setText(CloudBeanNew._getinstace().getVideoName());
                }

                fullPlayControllerBack.setOnClickListener(backClick);
                fullPlayControllerSoundSeekbar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
                fullPlayControllerBottom.setOnTouchListener(shieldTouchListener);
                // The seek bar stays disabled, with no listener, until initProgress gives it a max
                // and turns it on.
                fullPlayControllerSeekbar.setEnabled(false);

                break;
            case PlayController.PLAY_ALBUM:
                fullPlayControllerLeft.setVisibility(View.GONE);
                fullPlayControllerRight.setVisibility(View.GONE);
                // Unlike the other modes, back here only restarts the hide timer and is not passed
                // to callBack.
                fullPlayControllerBack.setOnClickListener(fullClick);
                fullPlayControllerLowOrHigh.setOnTouchListener(shieldTouchListener);
                fullPlayControllerLowOrHigh.measure(0, 0);
                // The label reads the normal-quality text when isHd is true and the low-quality
                // text otherwise; both strings come from PreferencesManager.
                fullPlayControllerHd.setText(playAlbumController.isHd ? PreferencesManager.getInstance().getPlayNormal_zh() : PreferencesManager.getInstance()
                        .getPlayLow_zh());
                fullPlayControllerHd.setVisibility(View.VISIBLE);
                fullPlayControllerSoundSeekbar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
                fullPlayControllerBottom.setOnTouchListener(shieldTouchListener);
                fullPlayControllerSeekbar.setEnabled(false);
                break;
            case PlayController.PLAY_VIDEO:
                fullPlayControllerLeft.setVisibility(View.GONE);
                fullPlayControllerRight.setVisibility(View.GONE);
                fullPlayControllerBack.setOnClickListener(backClick);
                fullPlayControllerLowOrHigh.setOnTouchListener(shieldTouchListener);
                fullPlayControllerLowOrHigh.measure(0, 0);
                fullPlayControllerHd.setText(playAlbumController.isHd ? PreferencesManager.getInstance().getPlayNormal_zh() : PreferencesManager.getInstance()
                        .getPlayLow_zh());
                fullPlayControllerHd.setVisibility(View.VISIBLE);
                fullPlayControllerSoundSeekbar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
                fullPlayControllerBottom.setOnTouchListener(shieldTouchListener);
                fullPlayControllerSeekbar.setEnabled(false);
                break;
            case PlayController.PLAY_DOWNLOAD:
                fullPlayControllerLeft.setVisibility(View.GONE);
                fullPlayControllerRight.setVisibility(View.GONE);
                fullPlayControllerBack.setOnClickListener(backClick);
                fullPlayControllerLowOrHigh.setOnTouchListener(shieldTouchListener);
                fullPlayControllerLowOrHigh.measure(0, 0);
                fullPlayControllerHd.setText(playAlbumController.isHd ? PreferencesManager.getInstance().getPlayNormal_zh() : PreferencesManager.getInstance()
                        .getPlayLow_zh());
                fullPlayControllerHd.setVisibility(View.VISIBLE);
                fullPlayControllerSoundSeekbar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
                fullPlayControllerBottom.setOnTouchListener(shieldTouchListener);
                fullPlayControllerSeekbar.setEnabled(false);
                break;
        }
    }

    public void show() {
        setShow(true);
        // The shown state is recorded even when the screen is locked. When locked the layout is
        // left as it is, so a later unlock path can rely on isShow() without a fresh show call.
        if (playAlbumController.isLock()) {} else {
            fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
            startHandlerHide();
        }
    }

    public void hide() {
        setShow(false);
        // Sets the shown state to false, hides the layout, cancels any pending auto-hide, and
        // collapses the side panel so it does not reappear the next time the overlay opens.
        fullPlayControllerLayoutt.setVisibility(View.GONE);
        stopHandlerHide();
        if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
            fullPlayControllerRightContent.setVisibility(View.GONE);
            fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
            fullPlayControllerRightContentVideos.setVisibility(View.GONE);
            fullPlayControllerRightBarIntroduction.setSelected(false);
            fullPlayControllerRightBarVideos.setSelected(false);
        }
    }

    /**
     * Hides exactly as hide() does but leaves isShow() untouched, so clickShowAndHide can still
     * toggle the overlay back. The auto-hide handler calls it.
     */
    public void hideNoState() {
        fullPlayControllerLayoutt.setVisibility(View.GONE);
        stopHandlerHide();
        if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
            fullPlayControllerRightContent.setVisibility(View.GONE);
            fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
            fullPlayControllerRightContentVideos.setVisibility(View.GONE);
            fullPlayControllerRightBarIntroduction.setSelected(false);
            fullPlayControllerRightBarVideos.setSelected(false);
        }
    }

    /**
     * Returns true only when this call made the overlay visible. It returns false when the call
     * hid the overlay, or when isShow() is false and nothing changed.
     */
    public boolean clickShowAndHide() {
        boolean shown = false;
        if (isShow()) {
            if (fullPlayControllerLayoutt.getVisibility() == View.VISIBLE) {
                fullPlayControllerLayoutt.setVisibility(View.GONE);
                stopHandlerHide();
                if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                    fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    fullPlayControllerRightBarVideos.setSelected(false);
                }
            } else {
                fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
                startHandlerHide();
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Forces visibility instead of toggling, and only while isShow() is true. Unlike the toggle,
     * hiding here leaves the side panel as it is.
     */
    public void clickShowAndHide(boolean show) {
        if (isShow()) {
            if (show) {
                fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
                startHandlerHide();
            } else {
                fullPlayControllerLayoutt.setVisibility(View.GONE);
                stopHandlerHide();
            }
        }
    }

    /**
     * 初始化进度条
     * 
     * @param max
     * @param progress
     * @param secondaryProgress
     */
    public void initProgress(int max, int progress, int secondaryProgress) {
        // Max, progress and secondary progress are all in seconds. The text is set explicitly
        // because a listener from an earlier initProgress may or may not be attached yet.
        fullPlayControllerSeekbar.setMax(max);
        fullPlayControllerSeekbar.setProgress(progress);
        fullPlayControllerSeekbar.setSecondaryProgress(secondaryProgress);
        fullPlayControllerProgressText.setText(new StringBuilder(LetvUtil.stringForTime(progress * 1000)).append(" / ").append(
                LetvUtil.stringForTime(max * 1000)));
        // Skip markers depend on playAlbumController.bTime, eTime and the play record's total
        // duration, so those must be ready before this call.
        updateSkipState();
        initHighOrLow();
        // The listener is attached after the initial values are set and the bar is enabled last,
        // so the user can drag only once max and progress are valid.
        fullPlayControllerSeekbar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        fullPlayControllerSeekbar.setEnabled(true);
    }

    /**
     * 更新进度条
     * 
     * @param secondaryProgress
     */
    public void updateProgress(int progress, int secondaryProgress) {
        // After initProgress has attached playSeekBarChangeListener, this setProgress also
        // refreshes the time text through its onProgressChanged.
        fullPlayControllerSeekbar.setProgress(progress);
        fullPlayControllerSeekbar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * The play button switches to its pause look and pause action, and forward and rewind become
     * active. pause() leaves forward and rewind attached.
     */
    public void star() {
        fullPlayControllerPlay.setImageResource(R.drawable.letv_pl_play_controller_pause_btn);
        fullPlayControllerPlay.setOnClickListener(pauseClick);

        fullPlayControllerForward.setOnClickListener(forwardClick);
        fullPlayControllerRewind.setOnClickListener(rewindClick);
    }

    public void pause() {
        fullPlayControllerPlay.setImageResource(R.drawable.letv_pl_play_controller_play_btn);
        fullPlayControllerPlay.setOnClickListener(playClick);
    }

    /**
     * Turns every playback control inert. The seek listener is removed before setProgress(0), so
     * the reset does not rewrite the time text or report a change; initProgress and star bring the
     * controls back.
     */
    public void Inoperable() {
        fullPlayControllerPlay.setOnClickListener(null);
        fullPlayControllerPlay.setImageResource(R.drawable.letv_pl_play_controller_play_btn_selected);
        fullPlayControllerForward.setOnClickListener(null);
        fullPlayControllerRewind.setOnClickListener(null);
        fullPlayControllerBegin.setVisibility(View.GONE);
        fullPlayControllerEnd.setVisibility(View.GONE);
        fullPlayControllerSeekbar.setOnSeekBarChangeListener(null);
        fullPlayControllerSeekbar.setEnabled(false);
        fullPlayControllerSeekbar.setProgress(0);
        fullPlayControllerSeekbar.setSecondaryProgress(0);
    }

    /**
     * 清除播放信息
     */
    public void format() {
        // Leaves the overlay in a blank, inert state: controls disabled, introduction panel
        // cleared, episode lists emptied and hidden.
        Inoperable();
        IntroductionBuilder.clear(fullPlayControllerRightContentIntroduction);
        clearVideos();
    }

    /*
     * 全屏播放界面，右侧简介展示界面
     */
    public void initIntroduction() {
        // Fills the introduction panel from the controller's current album and lets its bar button
        // open that panel.
        AlbumNew album = playAlbumController.getAlbum();
        IntroductionBuilder.build(album, fullPlayControllerRightContentIntroduction);
        fullPlayControllerRightBarIntroduction.setOnClickListener(introductionBarClick);
    }

    /**
     * Drops both adapters and removes the child views from all three episode lists, then hides the
     * lists so no stale episodes show until they are filled again.
     */
    public void clearVideos() {
        listAdapter = null;
        gridAdapter = null;
        videosExpandableListView.removeAllViewsInLayout();
        videoListView.removeAllViewsInLayout();
        videoGridView.removeAllViewsInLayout();
        videosExpandableListView.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        videoGridView.setVisibility(View.GONE);
    }

    public void initVideos() {}

    /**
     * Places the skip-start and skip-end markers along the screen width in proportion to the skip
     * times. Both markers hide when the skip preference is off or when a time is not positive.
     */
    private void updateSkipState() {
        if (fullPlayControllerBegin == null || fullPlayControllerEnd == null) {
            return;
        }
        if (PreferencesManager.getInstance().isSkip()) {
            long bTime = playAlbumController.bTime;
            long eTime = playAlbumController.eTime;
            if (bTime > 0) {
                int screenWidth = UIs.getScreenWidth();
                // The multiply by 1.0 makes the division floating point before the cast back to
                // int. Example: screen width 1920, bTime 90, total duration 5400 gives
                // 1920*90/5400 = 32 px of left margin. bTime and the total duration must be in the
                // same unit.
                int dp1 = (int) (screenWidth * bTime * 1.0 / playAlbumController.playRecord.getTotalDuration());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullPlayControllerBegin.getLayoutParams();
                params.leftMargin = dp1;
                fullPlayControllerBegin.setLayoutParams(params);
                fullPlayControllerBegin.setVisibility(View.VISIBLE);
            } else {
                fullPlayControllerBegin.setVisibility(View.GONE);
            }
            if (eTime > 0) {
                int screenWidth = UIs.getScreenWidth();
                // The end marker uses the same proportion. Example: eTime 5100 of 5400 on a width
                // of 1920 gives a left margin of 1813 px, since 1813.33 is cut to 1813.
                int dp2 = (int) (screenWidth * eTime * 1.0 / playAlbumController.playRecord.getTotalDuration());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullPlayControllerEnd.getLayoutParams();
                params.leftMargin = dp2;
                fullPlayControllerEnd.setLayoutParams(params);
                fullPlayControllerEnd.setVisibility(View.VISIBLE);
            } else {
                fullPlayControllerEnd.setVisibility(View.GONE);
            }
        } else {
            fullPlayControllerBegin.setVisibility(View.GONE);
            fullPlayControllerEnd.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化切换清晰度
     */
    private void initHighOrLow() {
        // Sets the current-quality label and highlights the matching choice in the popup. It also
        // enables the label and attaches the click handlers, which turns quality switching on once
        // initProgress has run.
        boolean hasHigh = playAlbumController.hasHd;
        boolean hasLow = playAlbumController.hasStandard;
        boolean isHd = playAlbumController.isHd;

        String playNormal_zh = PreferencesManager.getInstance().getPlayNormal_zh();
        String playLow_zh = PreferencesManager.getInstance().getPlayLow_zh();
        // The same strings label the popup choices below, so the label text always matches one of
        // the two choices.
        fullPlayControllerHd.setText(isHd ? playNormal_zh : playLow_zh);
        fullPlayControllerHd.setEnabled(true);
        fullPlayControllerHd.setOnClickListener(lowOrHighClick);
        fullPlayControllerHighText.setText(playNormal_zh);
        fullPlayControllerLowText.setText(playLow_zh);

        // The active quality gets the letv_color_ff00a0e9 color and the other gets
        // letv_color_ffadadad; play_low_listener and play_high_listener repeat this styling when
        // the user switches.
        if (isHd) {
            fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.letv_pl_player_high_bg);
            fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
            fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
        } else {
            fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.letv_pl_player_low_bg);
            fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
            fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
        }
        fullPlayControllerLowText.setOnClickListener(play_low_listener);
        fullPlayControllerHighText.setOnClickListener(play_high_listener);
        // PLAY_DEFAULT is left out because initState already showed or hid the label there, based
        // on whether a second stream value exists.
        if (playAlbumController.getLaunchMode() != PlayController.PLAY_DEFAULT) {
            fullPlayControllerHd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间点改变时触发
     */
    public void onTimeChange() {
        // Shows the clock as hour:minute from Calendar.HOUR_OF_DAY (0 to 23). Example: 9:05 passes
        // "9" and "5" through LetvUtil.getStringTwo before joining them with ":". The caller
        // decides how often this runs.
        if (fullPlayControllerTime.getVisibility() != View.VISIBLE) {
            fullPlayControllerTime.setVisibility(View.VISIBLE);
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        fullPlayControllerTime.setText(new StringBuilder(LetvUtil.getStringTwo(String.valueOf(hour))).append(":").append(
                LetvUtil.getStringTwo(String.valueOf(minute))));
    }

    /**
     * 网络状态改变时触发
     */
    public void onNetChange() {
        if (fullPlayControllerNet.getVisibility() != View.VISIBLE) {
            fullPlayControllerNet.setVisibility(View.VISIBLE);
        }
        // Types 0 to 3 pick the no-network, Wi-Fi, 2G and 3G icons. Any other value leaves the
        // previous icon in place.
        int netType = NetWorkTypeUtils.getNetType();
        switch (netType) {
            case 0:
                fullPlayControllerNet.setImageResource(R.drawable.letv_pl_net_no);
                break;
            case 1:
                fullPlayControllerNet.setImageResource(R.drawable.letv_pl_net_wifi);
                break;
            case 2:
                fullPlayControllerNet.setImageResource(R.drawable.letv_pl_net_2g);
                break;
            case 3:
                fullPlayControllerNet.setImageResource(R.drawable.letv_pl_net_3g);
                break;
        }
    }

    /**
     * 锁屏播放界面时调用
     */
    public void LockHideLayout(boolean show) {
        // Only switches the layout's visibility; it changes neither isShow() nor the auto-hide
        // timer.
        if (show) {
            fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
        } else {
            fullPlayControllerLayoutt.setVisibility(View.GONE);
        }
    }

    /**
     * 电量改变时触发
     * 
     * @param status
     *            电池状态，充电时显示充电图标
     * @param level
     *            电池电量
     */
    public void onBatteryChange(int status, int level) {
        // The charging status overrides the level. Otherwise the level picks one of five icons in
        // steps of 20: 80 and above, 60 to 79, 40 to 59, 20 to 39, and 0 to 19. Example: level 45
        // shows battery3. A negative level leaves the icon unchanged.
        if (fullPlayControllerBattery.getVisibility() != View.VISIBLE) {
            fullPlayControllerBattery.setVisibility(View.VISIBLE);
        }
        boolean ischarging = false;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ischarging = true;
                break;
        }
        if (ischarging) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery_charge);
        } else if (level >= 80) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery5);
        } else if (level >= 60) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery4);
        } else if (level >= 40) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery3);
        } else if (level >= 20) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery2);
        } else if (level >= 0) {
            fullPlayControllerBattery.setImageResource(R.drawable.letv_pl_battery1);
        }
    }

    /**
     * Splits the range into thirds with integer division. Example: with max 15, progress 10 or
     * more shows three bars, 5 to 9 shows two, 1 to 4 shows one and 0 shows the zero icon.
     */
    public void changeSoundState(int progress, int max) {
        if (fullPlayControllerSoundIcon != null) {
            if (progress >= (max / 3) * 2) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.letv_pl_sound_three);
            } else if (progress >= max / 3) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.letv_pl_sound_two);
            } else if (progress > 0) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.letv_pl_sound_one);
            } else {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.letv_pl_sound_zero);
            }
        }
    }

    /**
     * 下载状态改变
     * 
     * @param status
     *            0为可下载，1为已下载 ,2为不可下载
     */
    public void download(int status) {
        // Status 0 makes the button clickable. Status 1 shows the downloaded look and status 2 the
        // disabled look, and neither is clickable. Any other value changes nothing.
        if (status == 0) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.letv_pl_play_controller_download);
            fullPlayControllerDownloadText.setText("下载");
            fullPlayControllerDownload.setOnClickListener(downloadClick);
        } else if (status == 1) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.letv_pl_play_controller_download_selected);
            fullPlayControllerDownloadText.setText("已下载");
            fullPlayControllerDownload.setOnClickListener(null);
        } else if (status == 2) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.letv_pl_play_controller_download_disable);
            fullPlayControllerDownloadText.setText("下载");
            fullPlayControllerDownload.setOnClickListener(null);
        }
    }

    /**
     * 收藏状态改变
     * 
     * @param status
     *            0为添加收藏，1为取消收藏，2为不可收藏
     */
    public void favorite(int status) {
        // Status 0 offers adding a favorite and status 1 offers removing it, each with its own
        // listener. Status 2 shows the normal icon with no listener. Any other value changes
        // nothing.
        if (status == 0) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.letv_pl_play_controller_collect);
            fullPlayControllerFavorite.setOnClickListener(favoriteClick);
        } else if (status == 1) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.letv_pl_play_controller_collect_selected);
            fullPlayControllerFavorite.setOnClickListener(cancelFavoriteClick);
        } else if (status == 2) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.letv_pl_play_controller_collect_normal);
            fullPlayControllerFavorite.setOnClickListener(null);
        }
    }

    public void share(int status) {}

    public void onVolumeChange(int max, int progress) {
        // Max is set before progress so the progress is not clamped to an old, smaller max.
        // Because fromUser is false here, the volume listener does not push the value back to the
        // controller.
        fullPlayControllerSoundSeekbar.setMax(max);
        fullPlayControllerSoundSeekbar.setProgress(progress);
        changeSoundState(progress, max);
    }

    public void videoChange(AlbumNew album, Video video) {
        // With no video the title is cleared and the download control looks disabled and cannot be
        // clicked. With a video, the Chinese name becomes the title.
        if (video == null) {
            fullPlayControllerTitle.setText(null);
            fullPlayControllerDownloadImg.setImageResource(R.drawable.letv_pl_play_controller_download_disable);
            fullPlayControllerDownload.setOnClickListener(null);
        } else {
            fullPlayControllerTitle.setText(video.getNameCn());
            if (video.needPay()) {
                share(2);
            } else {
                share(0);
            }
        }
    }

    /**
     * 处理专辑数据
     */
    public void albumChange(AlbumNew album) {
        // A null album makes favoriting unavailable. Otherwise initIntroduction rebuilds the
        // introduction panel from playAlbumController.getAlbum(), not from the album passed in
        // here.
        if (album == null) {
            favorite(2);
        } else {
            // 处理专辑简介信息
            initIntroduction();
        }
    }

    public void closeDownload() {}

    /* ---------------监听事件--------------------- */
    /**
     * 清晰度切换监听
     */
    private OnClickListener lowOrHighClick = new OnClickListener() {

        // Toggles the quality popup. When it opens, it sits just above the quality label: its top
        // margin is the label's screen top minus the popup's measured height minus 5 dp. Example:
        // a label top of 1000 px, a popup height of 120 px and 5 dp equal to 10 px give a margin
        // of 870.
        public void onClick(View v) {
            startHandlerHide();
            if (fullPlayControllerLowOrHigh.getVisibility() == View.VISIBLE) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);
            } else {
                int[] location = new int[2];
                fullPlayControllerHd.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullPlayControllerLowOrHigh.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top - fullPlayControllerLowOrHigh.getMeasuredHeight() - UIs.dipToPx(5);
                fullPlayControllerLowOrHigh.setLayoutParams(params);
                fullPlayControllerLowOrHigh.requestLayout();
                fullPlayControllerLowOrHigh.setVisibility(View.VISIBLE);
                // Opening the popup closes the side panel so the two do not overlap.
                if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                }
            }
        }
    };

    /*
     * 全屏播放界面右侧添加点击事件 剧集
     */
    private OnClickListener videoBarClick = new OnClickListener() {

        public void onClick(View v) {
            if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
                if (fullPlayControllerRightContentVideos.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    startHandlerHide();
                } else {
                    fullPlayControllerRightContentVideos.setVisibility(View.VISIBLE);
                    fullPlayControllerRightBarVideos.setSelected(true);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    stopHandlerHide();
                }
            } else {
                stopHandlerHide();
                fullPlayControllerRightContent.setVisibility(View.VISIBLE);
                fullPlayControllerRightContentVideos.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarVideos.setSelected(true);
                fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                fullPlayControllerRightBarIntroduction.setSelected(false);
            }
        }
    };
    /**
     * 简介点击监听
     */
    private OnClickListener introductionBarClick = new OnClickListener() {

        // Three cases. Panel closed: open it on the introduction and stop the hide timer. Panel
        // open on the introduction: close it and restart the timer. Panel open on the episodes:
        // switch to the introduction and stop the timer.
        public void onClick(View v) {
            startHandlerHide();
            if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
                if (fullPlayControllerRightContentIntroduction.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    startHandlerHide();
                } else {
                    fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.VISIBLE);
                    fullPlayControllerRightBarIntroduction.setSelected(true);
                    stopHandlerHide();
                }
            } else {
                stopHandlerHide();
                fullPlayControllerRightContent.setVisibility(View.VISIBLE);
                fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                fullPlayControllerRightBarVideos.setSelected(false);
                fullPlayControllerRightContentIntroduction.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarIntroduction.setSelected(true);
            }
        }
    };

    /**
     * 切低清监听事件
     */
    private OnClickListener play_low_listener = new OnClickListener() {

        // Hides the popup, then acts only when HD is active. It clears isHd, saves the choice,
        // restyles the popup, copies the low text into the label and restarts playback with the
        // first stream value from CloudBeanNew. Picking the quality already in use only closes the
        // popup.
        public void onClick(View v) {
            if (fullPlayControllerLowOrHigh != null) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);

            }

            if (playAlbumController.isHd) {
                playAlbumController.isHd = false;
                PreferencesManager.getInstance().setIsPlayHd(false);
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.letv_pl_player_low_bg);
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
                fullPlayControllerHd.setText(fullPlayControllerLowText.getText());
                playAlbumController.startPlayCloud(CloudBeanNew._getinstace().getVideo_1());

            }
        }
    };

    /**
     * 切高清监听事件
     */
    private OnClickListener play_high_listener = new OnClickListener() {

        // The mirror of the low listener. When HD is off, it sets isHd, saves the choice, restyles
        // the popup, copies the high text into the label and restarts playback with the second
        // stream value.
        public void onClick(View v) {
            if (fullPlayControllerLowOrHigh != null) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);
            }

            if (!playAlbumController.isHd) {
                playAlbumController.isHd = true;
                PreferencesManager.getInstance().setIsPlayHd(true);
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.letv_pl_player_high_bg);
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
                fullPlayControllerHd.setText(fullPlayControllerHighText.getText());

                playAlbumController.startPlayCloud(CloudBeanNew._getinstace().getVideo_2());
            }
        }
    };

    /**
     * star() attaches this to the forward button and Inoperable removes it; each press also
     * restarts the hide timer.
     */
    private OnClickListener forwardClick = new OnClickListener() {

        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.forward();
            }
        }
    };

    /**
     * star() attaches this to the rewind button and Inoperable removes it.
     */
    private OnClickListener rewindClick = new OnClickListener() {

        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.rewind();
            }
        }
    };

    /*---------------*间歇式隐藏*------------*-----------*/
    private void startHandlerHide() {
        // Does nothing while the overlay is in the hidden state. Otherwise it removes any pending
        // message before posting a new one, so each interaction restarts the full 3000 ms
        // countdown instead of stacking timers.
        if (isShow()) {

            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    private void stopHandlerHide() {
        // Cancels the pending auto-hide, so the overlay stays up until something starts the timer
        // again or hides it.
        handler.removeMessages(1);
    }

    @Override
    public void initDownload(AlbumNew album, Video video, boolean b) {
        // Marks download as unavailable when the video cannot be downloaded or the flag is false;
        // otherwise the current download state stays. video must be non-null, since canDownload()
        // is called on it.
        if (!video.canDownload() || !b) {
            download(2);
        }
    }

}
