/*
 * Two static helpers show or hide a view. Each slides the view by one full view height, from the
 * top or bottom edge, while fading alpha between 0.3 and 1. Visibility is switched before the
 * animation starts, so on hide the view ends up INVISIBLE once the slide finishes.
 */
package com.lanbelia.android.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 动画类
 *
 */
public final class AnimUtil {

	/**
	 * Private constructor so the class is only used through its static methods.
	 */
	private AnimUtil() {
		super();
	}
	
	/**
	 * 从头部显示出来 / 从头部隐藏
	 * @param view
	 * @param time
	 * @param isShow
	 */
	public static void viewShowAndHideFormTop(View view, int time, boolean isShow) {
		// A zero or negative duration falls back to 300 ms.
		if (time <= 0) {
			time = 300;
		}
		
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			
			// false lets each child keep its own interpolator; setDuration on the set still gives
			// both children the same length.
			AnimationSet as = new AnimationSet(false);
			// RELATIVE_TO_SELF -1 on the start Y means one view height above: a 200 px tall view
			// starts at -200 and slides down to 0.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
			as.addAnimation(animation);
			as.addAnimation(alphaAnimation);
			as.setDuration(time);
			view.startAnimation(as);
			
		} else {
			view.setVisibility(View.INVISIBLE);
			
			AnimationSet as = new AnimationSet(false);
			// Hide moves from 0 to -1 view height, so the view slides up out of place while fading
			// to 0.3.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
			as.addAnimation(animation);
			as.addAnimation(alphaAnimation);
			as.setDuration(time);
			view.startAnimation(as);
		}
	}
	
	/**
	 * 从底部显示出来 / 从下部隐藏
	 * @param view
	 * @param time
	 * @param isShow
	 */
	public static void viewShowAndHideFormBottom(View view, int time, boolean isShow) {
		if (time <= 0) {
			time = 300;
		}
		
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			
			AnimationSet as = new AnimationSet(false);
			// Start Y of +1 view height: the view rises from just below its position.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
			as.addAnimation(animation);
			as.addAnimation(alphaAnimation);
			as.setDuration(time);
			view.startAnimation(as);
			
		} else {
			view.setVisibility(View.INVISIBLE);
			
			AnimationSet as = new AnimationSet(false);
			// Hide slides down by one full view height.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
			as.addAnimation(animation);
			as.addAnimation(alphaAnimation);
			as.setDuration(time);
			view.startAnimation(as);
		}
	}
	
}
