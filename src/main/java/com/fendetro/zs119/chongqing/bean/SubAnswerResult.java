/*
 * Parses a response whose result flag picks the branch. When result is 1, the level, score, rank,
 * province, prize and related strings are read from the nested data object. When it is 0, the
 * top-level code and errormeg are read instead. The object returns itself either way.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

public class SubAnswerResult extends BaseBean {

	public int result;
	public int code;		 //result为0时才解析
	public String  errormeg;
	 public String resultid;
	 public String level ;
	 public String anwserpoint ;
	 public String points;
	 public String totalpoint;
	 public String point;
	 public String rank;
	 public String guorank;
	 public String province;
	 public String prize;
    public String submit;
    public String Android;

	@Override
	public Object parseJSON(JSONObject inputJsonObj) {
		result = inputJsonObj.optInt("result");
		// A missing result reads as 0 and takes the error branch. Any value other than 0 or 1
		// fills nothing, leaving every string null and code at 0.
		if(result == 1){   // result为1时解析data数据，result为0时解析code和errormeg
			JSONObject data = inputJsonObj.optJSONObject("data");
			 resultid = data.optString("resultid");
			 level = data.optString("level");
			 anwserpoint = data.optString("anwserpoint");
			 points= data.optString("points");
			 totalpoint = data.optString("totalpoint");
			 point = data.optString("point");
			 rank = data.optString("rank");
			 guorank = data.optString("guorank");
			 province = data.optString("province");
			 prize = data.optString("prize");
			 submit = data.optString("submit");
			 Android = data.optString("Android");
		}else if(result == 0){
			code = inputJsonObj.optInt("code");	
			errormeg = inputJsonObj.optString("errormeg");
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	
	
	
}
