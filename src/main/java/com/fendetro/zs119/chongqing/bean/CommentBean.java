package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment: the commenter's phone, the text, seconds since it was posted and its replies.
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String commentId;
	private String user_name;
	private String comment;
	/**
	 * time holds seconds since posting, as an int.
	 */
	private int time;
	/**
	 * Replies use the same type, so comments nest as a tree. This is null when the reply has no
	 * son_comment key.
	 */
	private ArrayList<CommentBean> son_comment;

	public String getCommentId() {
		return commentId;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getComment() {
		return comment;
	}

	public int getTime() {
		return time;
	}

	public ArrayList<CommentBean> getSon_comment() {
		return son_comment;
	}
}
