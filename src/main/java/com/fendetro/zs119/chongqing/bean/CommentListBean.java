package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of an article's comments (new/commentList) and the article's total count.
 */
public class CommentListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<CommentBean> list;
	/**
	 * total counts all of the article's comments, not only this page's list.
	 */
	private int total;

	public ArrayList<CommentBean> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}
}
