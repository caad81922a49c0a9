package com.fendetro.zs119.chongqing.bean;

/**
 * The user's profile as users/getUserInformation and exam/getuser return it.
 */
public class UserInfoBean {

	/**
	 * Each field name must equal its JSON key. Any key absent from the reply leaves its field
	 * null.
	 */
	private String phone;
	private String nick;// 昵称
	private String username;// 真实姓名
	private String groups_name;// 身份
	private String area;// 归属地 500-xxx
	/**
	 * avator_url is spelled as the JSON key, and correcting the name would leave it null.
	 */
	private String avator_url;// 头像
	private String idcard;// 身份证号
	private String email;
	private String province;// 默认地区
	private String works;// 工作单位
	private String jobs;// 职务

	public String getPhone() {
		return phone;
	}

	public String getNick() {
		return nick;
	}

	public String getUsername() {
		return username;
	}

	public String getGroups_name() {
		return groups_name;
	}

	public String getArea() {
		return area;
	}

	public String getAvator_url() {
		return avator_url;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getEmail() {
		return email;
	}

	public String getProvince() {
		return province;
	}

	public String getWorks() {
		return works;
	}

	public String getJobs() {
		return jobs;
	}
}
