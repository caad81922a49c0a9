/*
 * Reads result and code from a response object, and reads jointotal and endtime from its nested
 * data object only when result is 1; toJSON returns null.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

public class MainPageBean extends BaseBean{
	
	public int result;//result 1:success  0:failed
	public int code;// code 1,表示用户名不存在 , 2,代表密码错误。
	public String jointotal;
	public long endtime;//距离报名结束的剩余时间  秒为单位

	@Override
	public MainPageBean parseJSON(JSONObject inputJsonObj) {
		// optInt gives 0 when the key is missing, so an absent result takes the failure path and
		// skips the data block.
		result = inputJsonObj.optInt("result");
		code = inputJsonObj.optInt("code");
		if(result == 1){
			JSONObject data_json = inputJsonObj.optJSONObject("data");
			jointotal = data_json.optString("jointotal");
			endtime = data_json.optLong("endtime");
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
