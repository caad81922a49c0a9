/*
 * Serializable holder for one filing record with four text fields, read and written through plain
 * getters and setters; toString prints all four in one bracketed line.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class BeianBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String although the inline note gives Int, so a caller that needs a number must
	 * parse it first.
	 */
	private String beianid;//（Int 备案ID）,
	private String subdate;//（date 上报时间格式YYYY－MM－DD）,
	private String gcmc;//（String  工程名称）,
	/**
	 * Holds the check flag as text, "0" or "1" per the note; a null here means it was never set.
	 */
	private String ischeck;//（int  是否已检查，0未查；1已查）
	
	public String getBeianid() {
		return beianid;
	}
	public void setBeianid(String beianid) {
		this.beianid = beianid;
	}
	public String getSubdate() {
		return subdate;
	}
	public void setSubdate(String subdate) {
		this.subdate = subdate;
	}
	public String getGcmc() {
		return gcmc;
	}
	public void setGcmc(String gcmc) {
		this.gcmc = gcmc;
	}
	public String getIscheck() {
		return ischeck;
	}
	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}
	@Override
	public String toString() {
		return "BeianBean [beianid=" + beianid + ", subdate=" + subdate
				+ ", gcmc=" + gcmc + ", ischeck=" + ischeck + "]";
	}
	
	
}
