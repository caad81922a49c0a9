package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the user's own hazard reports (firedanger/getinfo), with the fire department's
 * replies; is_audio, is_image and is_video are 1 when the report carries that media.
 */
public class MyYhkpListInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String shootid;
	private String description;
	private String subdate;
	/**
	 * The media flags are ints where 1 means present. A missing key reads as 0.
	 */
	private int is_audio;
	private int is_image;
	private int is_video;
	/**
	 * One entry per reply, and null when the reply key is absent.
	 */
	private ArrayList<MyYhkpReplyBean> reply;

	public String getShootid() {
		return shootid;
	}

	public String getDescription() {
		return description;
	}

	public String getSubdate() {
		return subdate;
	}

	public int getIs_audio() {
		return is_audio;
	}

	public int getIs_image() {
		return is_image;
	}

	public int getIs_video() {
		return is_video;
	}

	public ArrayList<MyYhkpReplyBean> getReply() {
		return reply;
	}
}
