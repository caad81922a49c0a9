/*
 * Serializable holder for a record of ten String fields plus one int, each exposed only through a
 * matching getter and setter with no validation, conversion or defaults beyond Java's own (null
 * for the strings, 0 for num).
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class DepartmentBean implements Serializable{
	
	/**
	 * Fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4347928396570091413L;
	private String id; //(String  社区服务中心ID),
	private String department_name; //(String 社区服务中心名称),
	private String groups; //(String 备注),
	private String createtime; //(String  创建时间),
	private String job_id; //(String  工作人员ID),
	/**
	 * Both credit values are stored as text although the notes give double, so any arithmetic on
	 * them needs parsing first, and a null or non-numeric string must be handled by the caller.
	 */
	private String all_credit; //(double 初始积分),
	private String credit; //(double当前积分),
	private String zb_user_id; //(int  值班人员ID),
	private String max_num; //(int 每小时接受最大警情值),
	/**
	 * Distinct from groups above: the two fields have independent accessors, and setting one never
	 * changes the other.
	 */
	private String group;		// 组
	
	/**
	 * The only primitive field, so it reads 0 rather than null until setNum is called.
	 */
	private int num;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public String getGroups() {
		return groups;
	}
	public void setGroups(String groups) {
		this.groups = groups;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getJob_id() {
		return job_id;
	}
	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}
	public String getAll_credit() {
		return all_credit;
	}
	public void setAll_credit(String all_credit) {
		this.all_credit = all_credit;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getZb_user_id() {
		return zb_user_id;
	}
	public void setZb_user_id(String zb_user_id) {
		this.zb_user_id = zb_user_id;
	}
	public String getMax_num() {
		return max_num;
	}
	public void setMax_num(String max_num) {
		this.max_num = max_num;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
}
