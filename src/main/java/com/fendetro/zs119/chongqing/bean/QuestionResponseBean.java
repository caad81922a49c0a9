/*
 * Parses a question-set response. The status and count integers come from top-level keys and read
 * as 0 when absent. The numbered entries of the data object become an ordered list of
 * QuestionBean, each parsed by a fresh instance. getQuestions maps keys "1" to "10" onto list
 * positions 0 to 9.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestionResponseBean extends BaseBean {
	
	public int result;
	public int configid;
	public int cjnum;
	public int zjnum;
	public int gjnum;
	public int code;
	public String  errormeg;
	public ArrayList<QuestionBean> data;
	
	
	@Override
	public Object parseJSON(JSONObject inputJsonObj) {
		result = inputJsonObj.optInt("result");
		configid =  inputJsonObj.optInt("configid");
		cjnum  =  inputJsonObj.optInt("cjnum");
		zjnum  =  inputJsonObj.optInt("zjnum");
		gjnum  =  inputJsonObj.optInt("gjnum");
		code  =  inputJsonObj.optInt("code");
		errormeg = inputJsonObj.optString("errormeg");
		
		// A missing or non-object data value makes optJSONObject return null, which getQuestions
		// passes on as a null list rather than an empty one.
		JSONObject datas = inputJsonObj.optJSONObject("data");
		data = getQuestions(datas);
		result = inputJsonObj.optInt("result");
		return this;
	}

	@Override
	public String toJSON() {
		return "";
	}
	
	// 按题号 "1" 到 "10" 依次解析题目
	private ArrayList<QuestionBean> getQuestions(JSONObject datas){
		if(datas == null){
			return null;
		}
		// Each add(i, b) needs i to be no larger than the current size, so the keys present must
		// run unbroken from "1". With "1" and "2" the list is [q1, q2]. With "1" and "3" alone,
		// add(2, ...) runs on a one-element list and throws IndexOutOfBoundsException. Keys past
		// "10" are never read.
		ArrayList<QuestionBean> data = new ArrayList<QuestionBean>();
		
		//解析1
		if(datas.has("1")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("1"));
			data.add(0, b);
		}
		
		
		//解析2
		if(datas.has("2")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("2"));
			data.add(1, b);
		}
		
		
		//解析3
		if(datas.has("3")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("3"));
			data.add(2, b);
		}
		
		//解析4
		if(datas.has("4")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("4"));
			data.add(3, b);
		}
		
		
		//解析5
		if(datas.has("5")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("5"));
			data.add(4, b);
		}
		
		//解析6
		if(datas.has("6")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("6"));
			data.add(5, b);
		}
		
		//解析7
		if(datas.has("7")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("7"));
			data.add(6, b);
		}
		
		//解析8
		if(datas.has("8")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("8"));
			data.add(7, b);
		}
		
		//解析9
		if(datas.has("9")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("9"));
			data.add(8, b);
		}
		
		//解析10
		if(datas.has("10")){
			QuestionBean b = new QuestionBean();
			b.parseJSON(datas.optJSONObject("10"));
			data.add(9, b);
		}
		
		return data;
		
		}
	
}
