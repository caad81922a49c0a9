package com.fendetro.zs119.chongqing.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of fireEscape/all: every user's place on the escape map.
 */
public class YjqjAllBeanData {
	private List<AllfireescapeObject> data;

	/** The places in the reply; throws on a reply that isn't this shape. */
	public List<AllfireescapeObject> parseJson(String json) {
		// Parses into a fresh instance and leaves this object's own data unchanged. Returns null
		// when the reply has no data key.
		return new Gson().fromJson(json, YjqjAllBeanData.class).data;
	}

	public static class AllfireescapeObject {
		private String id;
		private String escape_type;
		private String x;
		private String y;

		public String getId() {
			return id;
		}
		public String getEscape_type() {
			return escape_type;
		}
		public String getX() {
			return x;
		}
		public String getY() {
			return y;
		}
	}
}
