/*
 * Represents one periodical issue. parseJSON fills issue_id, title, pic and create_time from JSON.
 * isRead and isRecommend are left for callers to set. beanToValues turns the fields into a
 * ContentValues row for storage.
 */
package com.fendetro.zs119.chongqing.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONObject;

public class ZlzkBeanData extends BaseBean{

	
	private static final long serialVersionUID = -1125649528205688807L;
	public String issue_id;			//期刊ID
	public String isRecommend;
	public String title;
	public String pic;
	public String isRead;
	public String create_time;
	
	
	
	public  ContentValues beanToValues(){
		ContentValues values = new ContentValues();
 
		// Empty fields are skipped, so missing JSON keys, which optString returns as "", do not
		// write blank columns. issue_id goes under "_id" as the row's identifier.
		if (!TextUtils.isEmpty(getIssue_id()))
			values.put("_id", getIssue_id());
 
		if(!TextUtils.isEmpty(getTitle()))
			values.put("title", getTitle());
 
		if (!TextUtils.isEmpty(getPic()))
			values.put("pic", getPic());
		
		
		if (!TextUtils.isEmpty(getCreate_time()))
			values.put("create_time", getCreate_time());
		
		// Unlike the other fields, the two flags always get a column. A null or empty value is
		// written as "no", so a freshly parsed issue stores isread=no and isrecommend=no.
		if (!TextUtils.isEmpty(getIsRead()))
			values.put("isread", getIsRead());
		else 
			values.put("isread", "no");
		
		if (!TextUtils.isEmpty(getIsRecommend()))
			values.put("isrecommend", getIsRecommend());
		else
			values.put("isrecommend", "no");
 
		return values;
	}

	@Override
	public ZlzkBeanData parseJSON(JSONObject inputJsonObj) {
		issue_id = inputJsonObj.optString("issue_id");
		title = inputJsonObj.optString("title");
		pic = inputJsonObj.optString("pic");
		create_time = inputJsonObj.optString("create_time");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	
}
