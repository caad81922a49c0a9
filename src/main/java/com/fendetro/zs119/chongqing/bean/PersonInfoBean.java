/*
 * Read-only personal message; every field is text, so the read flag and the timestamp are compared
 * and parsed as strings.
 */
package com.fendetro.zs119.chongqing.bean;

/**
 * 一条个人消息；read 为"1"已读、"0"未读，createtime 为秒级时间戳
 */
public class PersonInfoBean {

	private String id;
	/**
	 * Compare with "1" or "0" as strings, not as numbers.
	 */
	private String read;
	private String title;
	private String content;
	private String username;
	private String createtime;

	public String getId() {
		return id;
	}

	public String getRead() {
		return read;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}

	public String getCreatetime() {
		return createtime;
	}
}
