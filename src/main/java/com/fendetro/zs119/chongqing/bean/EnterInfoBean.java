package com.fendetro.zs119.chongqing.bean;

/**
 * Certification details of users/GetUserInfo; the keys are those users/updateUserCheck takes.
 */
public class EnterInfoBean {

	/**
	 * Field names must match the JSON keys, since Gson maps by name. Renaming a field leaves it
	 * null.
	 */
	private String username;// 姓名
	private String idcard;// 身份证
	private String works;// 单位
	private String department;// 部门
	private String jobs;// 职务
	private String telephone;// 手机

	public String getUsername() {
		return username;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getWorks() {
		return works;
	}

	public String getDepartment() {
		return department;
	}

	public String getJobs() {
		return jobs;
	}

	public String getTelephone() {
		return telephone;
	}
}
