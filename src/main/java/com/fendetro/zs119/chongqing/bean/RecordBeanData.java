/*
 * Reads one record row's result id, type, point, rank and time from JSON as strings, empty when
 * absent, and returns itself so RecordBean can collect it.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

//排行数据
public class RecordBeanData extends BaseBean {
	public String resultid ;
	public String type ;
	public String point ;
	public String rank ;
	public String time;

	@Override
	public RecordBeanData parseJSON(JSONObject inputJsonObj) {
		resultid = inputJsonObj.optString("resultid");
		type = inputJsonObj.optString("type");
		point = inputJsonObj.optString("point");
		rank = inputJsonObj.optString("rank");
		time = inputJsonObj.optString("time");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	
	
	
}
