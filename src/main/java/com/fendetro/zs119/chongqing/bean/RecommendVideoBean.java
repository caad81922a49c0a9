/*
 * Serializable wrapper that holds a single VideoBean under data, reached only through its getter
 * and setter.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class RecommendVideoBean implements Serializable{

	
	private static final long serialVersionUID = -2699531535806461198L;
	
	
	private VideoBean data;

	public VideoBean getData() {
		return data;
	}

	public void setData(VideoBean data) {
		this.data = data;
	}
	

	
}
