/*
 * Reads one option's type and content from JSON, as empty strings when absent, and returns itself.
 * isChecked is never read from JSON and starts false.
 */
package com.fendetro.zs119.chongqing.bean;

import org.json.JSONObject;

public class QuestionOption extends BaseBean {
	public String type;
	public String content;

	@Override
	public QuestionOption parseJSON(JSONObject inputJsonObj) {
		type = inputJsonObj.optString("type");
		content = inputJsonObj.optString("content");
		return this;
	}

	@Override
	public String toJSON() {
		return "";
	}

	public boolean isChecked;
}
