/*
 * Holds one detail record (ids, title, overview, body, publish time and editor fields) as plain
 * strings that other code fills and reads through the setters and getters. Nothing here parses or
 * checks the values, so each field stays null until its setter runs.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class PersonDetailBean implements Serializable{

	
	/**
	 * Deserialization compares this constant with the one stored in the stream and throws
	 * InvalidClassException on a mismatch, so change it only when older serialized copies should
	 * be rejected.
	 */
	private static final long serialVersionUID = 724780205160368297L;
	
	private String f_id;
	private String f_type_id;
	private String f_title; //标题
	private String f_overview;
	private String f_content;
	private String f_pubdate;//发布时间
	private String f_editorid;
	private String f_type;
	private String f_editorname;

	public PersonDetailBean(){
		
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_type_id() {
		return f_type_id;
	}

	public void setF_type_id(String f_type_id) {
		this.f_type_id = f_type_id;
	}

	public String getF_title() {
		return f_title;
	}

	public void setF_title(String f_title) {
		this.f_title = f_title;
	}

	public String getF_overview() {
		return f_overview;
	}

	public void setF_overview(String f_overview) {
		this.f_overview = f_overview;
	}

	public String getF_content() {
		return f_content;
	}

	public void setF_content(String f_content) {
		this.f_content = f_content;
	}

	public String getF_pubdate() {
		return f_pubdate;
	}

	public void setF_pubdate(String f_pubdate) {
		this.f_pubdate = f_pubdate;
	}
 
	
	public String getF_editorid() {
		return f_editorid;
	}

	public void setF_editorid(String f_editorid) {
		this.f_editorid = f_editorid;
	}

	public String getF_type() {
		return f_type;
	}

	public void setF_type(String f_type) {
		this.f_type = f_type;
	}

	public String getF_editorname() {
		return f_editorname;
	}

	public void setF_editorname(String f_editorname) {
		this.f_editorname = f_editorname;
	}


}
