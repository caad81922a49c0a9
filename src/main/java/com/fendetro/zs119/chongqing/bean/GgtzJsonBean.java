package com.fendetro.zs119.chongqing.bean;

import java.util.List;

/**
 * Reply of fireSuperviseResult/list: result (0 = failure), the total count and one page of records.
 */
public class GgtzJsonBean {
	private int result;
	/**
	 * total counts all records, not only the page held in data.
	 */
	private int total;
	private List<GgtzBean> data;

	public int getResult() {
		return result;
	}
	public int getTotal() {
		return total;
	}
	public List<GgtzBean> getData() {
		return data;
	}
}
