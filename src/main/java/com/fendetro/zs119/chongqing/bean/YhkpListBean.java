package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * Element of YhkpListBeanData's list; no code reads its fields.
 */
public class YhkpListBean implements Serializable {

	/**
	 * Has no fields, so Gson creates an empty object for each element.
	 */
	private static final long serialVersionUID = 1L;
}
