/*
 * Read-only holder of one reply: a result, a code, two message fields (message and msg) and a
 * payload whose type T each caller chooses.
 */
package com.fendetro.zs119.chongqing.bean;

/**
 * 接口通用返回：result（"0"为失败）、code、提示信息和数据
 */
public class BaseDataBean<T> {

	private String result;
	private String code;
	private String message;
	private String msg;
	private T data;

	public String getResult() {
		return result;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
