/*
 * Read-only pair of a group's id and its display name, both kept as text, Serializable with a
 * fixed version id.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * One identity group of users/getGroups.
 */
public class DegreeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String groups_name;

	public String getId() {
		return id;
	}

	public String getGroups_name() {
		return groups_name;
	}
}
