package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

/**
 * The fireexam/reviewexam reply, read with Gson: one row per question of the submission.
 */
public class ReviewBean {

	/**
	 * One entry per question, in the order the reply lists them.
	 */
	private ArrayList<ReviewBeanData> data;

	public ArrayList<ReviewBeanData> getData() {
		return data;
	}
}
