package com.fendetro.zs119.chongqing.util;

import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AnimationsContainer {

    public int FPS = 30;	// animation FPS
    private int[] mSplashAnimFrames = new int[]{};// splash animation frames

	private static AnimationsContainer mInstance;

	private AnimationsContainer() {

	}

	/** return single instance of AnimationsContainer */
	public static AnimationsContainer getInstance() {
		if (mInstance == null)
			mInstance = new AnimationsContainer();
		return mInstance;
	}

	/**
	 * 获得ProgressDialog动画
	 */
	public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView, mSplashAnimFrames);
	}

	/**
	 * 获得闪屏动画
	 */
	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView, mSplashAnimFrames);
	}

	/**
	 * 逐帧动画
	 */
	public class FramesSequenceAnimation {
		private int[] mFrames; // animation frames
		private int mIndex; // current frame
		private boolean mShouldRun; // if the animation should keep running

		private SoftReference<ImageView> mSoftReferenceImageView;
		private Handler mHandler;

        private int mDelayMillis;

		public FramesSequenceAnimation(ImageView imageView, int[] frames) {
			mHandler = new Handler();
			mFrames = frames;
			// Starts before the first frame so the first getNext() call advances to index 0.
			mIndex = -1;
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);

			mShouldRun = false;
			mIsRunning = false;

			// Integer division: at 30 FPS each frame waits 33 ms; an FPS above 1000 gives a zero
			// delay.
			mDelayMillis = 1000 / FPS;
        }

		// next frame resource, wrapping around to the first
		private int getNext() {
			mIndex++;
			// Wraps back to frame 0 after the last frame, so the animation loops until stopped.
			if (mIndex >= mFrames.length)
				mIndex = 0;
			return mFrames[mIndex];
		}

		private boolean mIsRunning;

		public synchronized void start() {
			mShouldRun = true;
			// Keeps a second start() from posting another runnable while one is posted or still
			// looping; it only sets mShouldRun again. With no frames there is nothing to show.
			if (mIsRunning || mFrames.length == 0)
				return;
			mIsRunning = true;

			Runnable runnable = new Runnable() {
				@Override
				public void run() {

					ImageView imageView = mSoftReferenceImageView.get();
					// Ends the loop once stop() clears mShouldRun or the view has been reclaimed,
					// and marks it not running so start() can post again.
					if (!mShouldRun || imageView == null) {
						mIsRunning = false;
						return;
					}

					// Hidden views skip the frame change but keep the loop scheduled, so the
					// animation resumes where it left off.
					if (imageView.isShown()) {
						int imgRes = getNext();
						imageView.setBackgroundResource(imgRes);
					}

					mHandler.postDelayed(this, mDelayMillis);
				}
			};

			mHandler.post(runnable);
		}

		public synchronized void stop() {
			mShouldRun = false;
		}
	}

}
