/*
 * Drives the player's gesture overlay: it wires the brightness, volume, lock and seek-progress
 * views from the activity's gesture layout, turns scroll gestures and volume keys into
 * music-stream volume and window brightness changes, and shows or hides the matching panels.
 * create() must run first, because it looks up the views that the regulate methods use, then hands
 * off to subclasses through readArguments() and initLayout() before reporting the starting volume
 * through curVolume(). Subclasses supply the layout, video info, orientation and status callbacks.
 * onDestroy() drops the activity and view references, so view-related methods should not be called
 * after it.
 */
package com.letv.android.sdk.play.Controller;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.sdk.data.R;
import com.letv.android.sdk.play.BasePlayActivity;
import com.letv.android.sdk.play.bean.ShackVideoInfo;
import com.letv.android.sdk.play.utils.LetvPlayGestureLayout;
import com.letv.android.sdk.play.utils.UIs;
import com.letv.android.sdk.utils.LetvUtil;

/**
 * @description 这个类是播放控制类，实现了播放控制的基本操作
 * 
 */

public abstract class PlayController implements BasePlayActivity.OnRelevantStateChangeListener,
        LetvPlayGestureLayout.LetvPlayGestureCallBack {

    /**
     * Launch-mode values for setLaunchMode; this class only stores and returns them, and
     * subclasses read them back through getLaunchMode.
     */
    public static final int PLAY_DEFAULT    = 0;
    public static final int PLAY_ALBUM      = 1;
    public static final int PLAY_VIDEO      = 2;
    public static final int PLAY_DOWNLOAD   = 3;
    public static final int PLAY_LIVE       = 4;

    private int             launchMode      = PLAY_DEFAULT;

    private View            brightnessLayout;
    private View            volumeLayout;
    private View            lockBar;

    /**
     * Flipped by each long press through LockRegulate; protected so subclasses can check it when
     * deciding whether a touch should act.
     */
    protected boolean       isLock;

    // 播放进度拖动显示
    private View            progressLayout;
    private TextView        progressTextView;
    private TextView        totalTextView;

    private ProgressBar     brightnessSeekbar;
    private ProgressBar     volumeSeekbar;
    private final AudioManager audioManager;
    private BasePlayActivity   activity;

    public PlayController(BasePlayActivity activity) {
        this.activity = activity;
        // An invalid audio mode is reset to normal here, before any volume call in create() or the
        // gesture handlers.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getMode() == AudioManager.MODE_INVALID) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void create() {
        // Views are found and the gesture callback registered before subclass setup, and curVolume
        // runs last with the current and max music volume so the subclass display starts in step
        // with the stream.
        findGestrueView();
        readArguments();
        initLayout();
        int currentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume(maxValue, currentValue);
    }

    private void findGestrueView() {
        brightnessLayout = activity.getPlayGestrue().findViewById(R.id.brightness_layout);
        volumeLayout = activity.getPlayGestrue().findViewById(R.id.volume_layout);
        brightnessSeekbar = (ProgressBar) activity.getPlayGestrue()
                .findViewById(R.id.brightness_verseekbar);
        volumeSeekbar = (ProgressBar) activity.getPlayGestrue().findViewById(R.id.volume_verseekbar);
        lockBar = activity.getPlayGestrue().findViewById(R.id.lock);

        // 加载view，进度拖动的
        progressLayout = activity.getPlayGestrue().findViewById(R.id.progress_layout);
        progressTextView = (TextView) activity.getPlayGestrue().findViewById(R.id.progress);
        totalTextView = (TextView) activity.getPlayGestrue().findViewById(R.id.total);

        // Every transient panel starts hidden; they are shown only while a matching gesture or
        // seek is in progress.
        brightnessLayout.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        lockBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        initVolume(getMaxSoundVolume(), getCurSoundVolume());
        // The brightness seekbar is preset from the window's value before brightness is forced to
        // 0.8, while the gesture layout below gets the fraction afterwards: (int)(0.8 × 255) =
        // 204, and 204 / 255 gives 0.8.
        initBrightness(getMaxBrightness(), getCurBrightness());
        setBrightness(0.8f);
        // The gesture layout gets starting positions as fractions, e.g. volume 5 of 15 gives 0.33.
        activity.getPlayGestrue().initializeData(
                (float) getCurSoundVolume() / getMaxSoundVolume(),
                (float) getCurBrightness() / getMaxBrightness());
        activity.getPlayGestrue().setLetvPlayGestureCallBack(this);
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public BasePlayActivity getActivity() {
        return activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume up and down are consumed; any other key returns false so the caller can
        // handle it.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 提高音量
            int currentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Each press moves one step; setSoundVolume applies it only inside 0..max and returns
            // the max for curVolume.
            currentValue += 1;
            int maxValue = setSoundVolume(currentValue);
            curVolume(maxValue, currentValue);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 降低音量
            int currentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentValue -= 1;
            int maxValue = setSoundVolume(currentValue);
            curVolume(maxValue, currentValue);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 最大音量
     * 
     */
    public int getMaxSoundVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 当前音量
     * 
     */
    public int getCurSoundVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxBrightness() {
        // Brightness is reported on a 0..255 scale to match the seekbar, while the window itself
        // stores a 0..1 float.
        return 255;
    }

    public int getCurBrightness() {
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        // Converts the window's 0..1 value to the 0..255 scale by truncation, e.g. 0.8 gives 204.
        return (int) (wl.screenBrightness * 255);
    }

    /**
     * 初始化音量大小
     * 
     * @param max
     * @param cur
     */
    public void initVolume(int max, int cur) {
        if (volumeSeekbar != null) {
            volumeSeekbar.setMax(max);
            volumeSeekbar.setProgress(cur);
        }
    }

    // 初始化亮度大小
    public void initBrightness(int max, int cur) {
        if (brightnessSeekbar != null) {
            brightnessSeekbar.setMax(max);
            brightnessSeekbar.setProgress(cur);
        }
    }

    public int setSoundVolume(int value) {
        int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Out-of-range values are ignored without error; accepted ones are written with flag 0, so
        // no system volume UI appears, and the seekbar is updated with its panel hidden. The max
        // is returned either way, so callers need not query it again.
        if (value >= 0 && value <= maxValue) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
            volumeRegulate(false, value);
        }
        return maxValue;
    }

    public void setBrightness(float value) {
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        // Anything below 0.01 is raised to 0.01, so a full downward drag dims the screen without
        // reaching 0; the attributes must be set back on the window for the change to apply.
        if (value < 0.01f) {
            wl.screenBrightness = 0.01f;
        } else {
            wl.screenBrightness = value;
        }
        activity.getWindow().setAttributes(wl);
    }
    

    /**
     * 拖动播放进度时要调用,显示播放进度
     */
    public void progressRegulate(int curPos, int total) {
		// The first call of a drag reveals the panel; onTouchEventUp hides it again. Both times go
		// through the shared time formatter.
		if (progressLayout != null
				&& progressLayout.getVisibility() != View.VISIBLE) {
			progressLayout.setVisibility(View.VISIBLE);
		}

		if (progressTextView != null) {
			progressTextView.setText(LetvUtil.stringForTime(curPos));
		}

		if (totalTextView != null) {
			totalTextView.setText(LetvUtil.stringForTime(total));
		}
    }

    /**
     * 调整亮度
     * 
     * @param isShow
     *            是否显示
     */
    public void brightnessRegulate(boolean isShow, int pos) {
        // true reveals the panel and false hides it; the seekbar position is updated in both
        // cases.
        if (isShow) {
            if (brightnessLayout.getVisibility() != View.VISIBLE) {
                brightnessLayout.setVisibility(View.VISIBLE);
            }
        } else if (brightnessLayout.getVisibility() == View.VISIBLE) {
            brightnessLayout.setVisibility(View.GONE);
        }
        if (brightnessSeekbar != null) {
            brightnessSeekbar.setProgress(pos);
        }
    }

    /**
     * 调整音量
     * 
     */
    public void volumeRegulate(boolean isShow, int pos) {
        // setSoundVolume calls this with false, so onRightScroll calls it again with true to keep
        // the panel visible during a drag.
        if (isShow) {
            if (volumeLayout.getVisibility() != View.VISIBLE) {
                volumeLayout.setVisibility(View.VISIBLE);
            }
        } else if (volumeLayout.getVisibility() == View.VISIBLE) {
            volumeLayout.setVisibility(View.GONE);
        }
        if (volumeSeekbar != null) {
            volumeSeekbar.setProgress(pos);
        }
    }

    /**
     * 锁屏
     * 
     */
    public void LockRegulate() {
        // Each call flips the lock; the lock icon and a toast reflect the new state and tell the
        // user that a long press toggles it.
        isLock = !isLock;
        lockBar.setVisibility(isLock ? View.VISIBLE : View.GONE);
        if (isLock) {
            UIs.showToast("屏幕已锁定，长按解锁");
        } else {
            UIs.showToast("屏幕已解定，长按加锁");
        }
    }

    // 实现手势控制接口
    @Override
    public void onDoubleFingersDown() {

    }

    @Override
    public void onDoubleFingersUp() {

    }

    @Override
    public void onSingleTapUp() {
        if (isLock) {
        }
    }

    @Override
    public void onDoubleTap() {
        if (isLock) {
        }
    }

    @Override
    public void onRightScroll(float tempPercent) {
        // 音量递增、递减
        int max = getMaxSoundVolume();
        // The scroll fraction is scaled to the stream range by truncation, e.g. max 15 and 0.5
        // give 7; a result outside 0..max is ignored by setSoundVolume.
        int newVlaue = (int) (max * tempPercent);
        setSoundVolume(newVlaue);
        volumeRegulate(true, newVlaue);
        curVolume(max, newVlaue);
    }

    @Override
    public void onLeftScroll(float tempPercent) {
        // 屏幕亮度调整
        int max = getMaxBrightness();
        int newVlaue = (int) (max * tempPercent);
        // The window gets the raw fraction (clamped at 0.01), while the seekbar gets the 0..255
        // value, e.g. 0.5 gives 127.
        setBrightness(tempPercent);
        brightnessRegulate(true, newVlaue);
    }

    @Override
    public void onLandscapeScroll(float incremental) {
    }

    @Override
    public void onLandscapeScrollFinish(float incremental) {
    }

    @Override
    public void onTouchEventUp() {
        // Lifting the finger hides all three transient panels, ending whatever drag was showing
        // one.
        volumeLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLongPress() {
        // In this class, a long press is the only path that toggles the lock.
        LockRegulate();
    }

    public boolean isLock() {
        return isLock;
    }

    protected abstract void readArguments();

    protected abstract void initLayout();

    public abstract ShackVideoInfo getShackVideoInfo();

    /**
     * 屏幕旋转
     * 
     * @param isLandscape
     */
    public abstract void changeDirection(boolean isLandscape);

    @Override
    public abstract void onNetChange();

    @Override
    public abstract void onBatteryChange(int level, int status);

    @Override
    public abstract void onTimeChange();

    /**
     * Subclass hook called after each volume change with the stream max and the new value.
     */
    public abstract void curVolume(int max, int cur);

    public abstract void onActivityResultLoginSuccess();

    public abstract void onActivityResultPaySuccess();

    public abstract void format();

    /**
     * Only the activity and view references are cleared; audioManager is final and kept.
     */
    public void onDestroy() {
        activity = null;
        brightnessLayout = null;
        volumeLayout = null;
        brightnessSeekbar = null;
        volumeSeekbar = null;
        lockBar = null;
        progressLayout = null;
        progressTextView = null;
        totalTextView = null;
    }
    


}
