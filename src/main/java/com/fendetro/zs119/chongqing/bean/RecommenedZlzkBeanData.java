/*
 * Represents one recommended news item. parseJSON fills its five string fields from JSON and
 * returns itself. beanToValues then turns those fields into a ContentValues row keyed by column
 * name.
 */
package com.fendetro.zs119.chongqing.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONObject;

public class RecommenedZlzkBeanData extends BaseBean{

	
	/**
	 * This fixed version constant only matters when an instance is serialized; there, a stream
	 * carrying a different value is rejected on read.
	 */
	private static final long serialVersionUID = -8981016206524532253L;
	public String new_id;			//新闻ID
	public String new_time;
	public String new_pic;
	public String issue_id;
	public String title;
	
	
	
	public  ContentValues beanToValues(){
		ContentValues values = new ContentValues();
 
		// Only non-empty fields are put. Because optString yields "" for missing keys, a value
		// absent from the JSON leaves its column out of the row instead of writing an empty
		// string. new_id is stored under the "_id" key, so it acts as the row's identifier column.
		if (!TextUtils.isEmpty(getNew_id()))
			values.put("_id", getNew_id());
		
		if(!TextUtils.isEmpty(getTitle()))
			values.put("title", getTitle());
 
		if (!TextUtils.isEmpty(getIssue_id()))
			values.put("issue_id", getIssue_id());
		
		
		if (!TextUtils.isEmpty(getNew_time()))
			values.put("new_time", getNew_time());
		
		if (!TextUtils.isEmpty(getNew_pic()))
			values.put("new_pic", getNew_pic());
		
		return values;
	}

	@Override
	public RecommenedZlzkBeanData parseJSON(JSONObject inputJsonObj) {
		issue_id = inputJsonObj.optString("issue_id");
		title = inputJsonObj.optString("title");
		new_id = inputJsonObj.optString("new_id");
		new_time = inputJsonObj.optString("new_time");
		new_pic = inputJsonObj.optString("new_pic");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	
	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

	public String getNew_time() {
		return new_time;
	}

	public void setNew_time(String new_time) {
		this.new_time = new_time;
	}

	public String getNew_pic() {
		return new_pic;
	}

	public void setNew_pic(String new_pic) {
		this.new_pic = new_pic;
	}

	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
}
