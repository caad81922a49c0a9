/*
 * Reads one ranking row's rank, point, phone and device token from JSON as strings, empty when a
 * key is missing. It returns itself so RankBean can add the parsed row directly.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

public class RankBeanData extends BaseBean {
	public String rank ;
	public String point ;
	public String phone ;
	public String devicetoken;

	@Override
	public RankBeanData  parseJSON(JSONObject inputJsonObj) {
		devicetoken = inputJsonObj.optString("devicetoken");
		phone = inputJsonObj.optString("phone");
		point = inputJsonObj.optString("point");
		rank = inputJsonObj.optString("rank");
		return this;
	}
 
	@Override
	public String toJSON() {
		return null;
	}
	
	
	
}
