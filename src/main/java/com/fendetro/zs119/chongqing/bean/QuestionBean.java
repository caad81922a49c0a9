/*
 * Builds one quiz question from a JSON object. parseJSON copies the scalar fields as strings, and
 * optString gives "" for a missing key. Each element of the options array becomes a
 * QuestionOption. parseJSON then returns itself, so a caller can add the result straight to a
 * list. isAnswered is not read from JSON; callers keep it through setAnswered.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionBean extends BaseBean {

	public String subjectid;
	public String title;
	public String answer;
	public String point;
	public String level;
	public String createtime;

	public ArrayList<QuestionOption> options;

	@Override
	public QuestionBean parseJSON(JSONObject inputJsonObj) {
		subjectid = inputJsonObj.optString("subjectid");
		title = inputJsonObj.optString("title");
		answer = inputJsonObj.optString("answer");
		point = inputJsonObj.optString("point");
		level = inputJsonObj.optString("level");
		createtime = inputJsonObj.optString("createtime");
		
		JSONArray array = inputJsonObj.optJSONArray("options");
		// Without an options array the list keeps its previous value, which is null on a fresh
		// instance. With one, a new list replaces any earlier one, so parsing twice does not
		// duplicate options.
		if(array!=null){
			options = new ArrayList<QuestionOption>();
			int length = array.length();
			for(int i=0;i<length;i++){
				JSONObject object = array.optJSONObject(i);
				QuestionOption bean = new QuestionOption();
				options.add(bean.parseJSON(object));
			}
		}
		return this;
	}

	@Override
	public String toJSON() {
		return "";
	}

	public boolean isAnswered;// 是否被回答了

	public boolean isAnswered() {
		return isAnswered;
	}

	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}

}
