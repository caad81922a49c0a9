package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper for a list reply. The list is only meaningful when result is 1, and message holds the
 * numeric status code.
 */
public class BeianListBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private int result;  //0  失败   1 成功

	private int message;// (Int 消息代码) 0  部门已存在、1 返回若干数据、 2 帐号或登录密码为空、 3 登录密码或帐号错误、 4 邮箱格式不正确、5 手机号码格式不正确 、6 手机号码已存在 、7 邮箱已存在、8 该部门不存在 、9 修改失败、10 无数据、  11 非法上传、12 登陆成功、13 登录错误次数大于5次已冻结120分钟 

	private ArrayList<BeianBean> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Returns the message code.
	 */
	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public ArrayList<BeianBean> getData() {
		return data;
	}

	public void setData(ArrayList<BeianBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BeianListBean [result=" + result + ", message=" + message
				+ ", data=" + data + "]";
	}
	
}
