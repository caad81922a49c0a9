/*
 * Read-only system message with a title, content and creation time kept as text, plus an is_send
 * flag.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * 一条系统消息（firemsg/systemMessage、message/index）；is_send 为0表示还未推送过
 */
public class InfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String createtime;
	/**
	 * An int, so it stays 0 when the value is never set and reads the same as "not yet sent".
	 */
	private int is_send;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getIs_send() {
		return is_send;
	}
}
