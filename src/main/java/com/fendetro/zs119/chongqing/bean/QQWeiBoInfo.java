/*
 * Holds an integer error code (0 until set) and a QQWeiBoInfoData payload, read and written
 * through plain accessors; the BaseBean type argument makes parseJSON's return type QQWeiBoInfo.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

public class QQWeiBoInfo extends BaseBean<QQWeiBoInfo> {
	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	private int errcode;
	private QQWeiBoInfoData data;

	public QQWeiBoInfoData getData() {
		return data;
	}

	public void setData(QQWeiBoInfoData data) {
		this.data = data;
	}

	@Override
	public QQWeiBoInfo parseJSON(JSONObject inputJsonObj) {
		return null;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
