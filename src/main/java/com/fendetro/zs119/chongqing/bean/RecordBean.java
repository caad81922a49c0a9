/*
 * Parses a user's record response. Rank, province, works and the status integers are read first.
 * Only when result is 1 does each element of the data array become a RecordBeanData, kept in array
 * order.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordBean extends BaseBean {
	public String userrank;	//用户排行
	public String province;
	public String works;
	public int result;
	public int code;
	public String guorank ;
	public ArrayList<RecordBeanData> data;  //返回的list
	
	@Override
	public Object parseJSON(JSONObject inputJsonObj) {
		userrank = inputJsonObj.optString("userrank");
		province = inputJsonObj.optString("province");
		works = inputJsonObj.optString("works");
		result = inputJsonObj.optInt("result");
		code = inputJsonObj.optInt("code");
		guorank = inputJsonObj.optString("guorank");
		// Created before the result check, so a response whose result is not 1 still leaves an
		// empty, non-null list.
		data = new ArrayList<RecordBeanData>();
		if(result == 1){
			JSONArray data_json = inputJsonObj.optJSONArray("data");
			for(int i  = 0; i< data_json.length(); i++){
				JSONObject Obj= data_json.optJSONObject(i);
				RecordBeanData bean = new RecordBeanData();
				data.add(bean.parseJSON(Obj));
			}
			return this;
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	
	
	
}
