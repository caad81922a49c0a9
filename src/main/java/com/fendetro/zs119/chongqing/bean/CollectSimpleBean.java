package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * A collected article as listed in the favourites: its id and title.
 */
public class CollectSimpleBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String newId;
	private String title;

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
