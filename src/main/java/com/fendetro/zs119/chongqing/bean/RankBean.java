/*
 * Parses a ranking response. The user's own rank fields and the status integers are read first.
 * Then, only when result is 1, each element of the data array becomes a RankBeanData in array
 * order.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankBean extends BaseBean {
	public String userrank;	//用户排行
	public String guorank;
	public int result;
	public String province;
	public int code;
	public ArrayList<RankBeanData> data;  //返回的list
	
	@Override
	public Object parseJSON(JSONObject inputJsonObj) {
		userrank = inputJsonObj.optString("userrank");
		guorank = inputJsonObj.optString("guorank");
		province = inputJsonObj.optString("province");
		result = inputJsonObj.optInt("result");
		code = inputJsonObj.optInt("code");
		// The list is created before the result check, so any result other than 1 leaves data
		// empty rather than null.
		data = new ArrayList<RankBeanData>();
		if(result == 1){
			JSONArray data_json = inputJsonObj.optJSONArray("data");
			for(int i  = 0; i< data_json.length(); i++){
				JSONObject Obj= data_json.optJSONObject(i);
				RankBeanData bean = new RankBeanData();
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
