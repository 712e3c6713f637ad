/*
 * Server reply variant in which a single Code field serves as the error code for the ErrorStatus
 * methods and decides success. Code starts at -1, so a reply counts as a failure until setError or
 * a result factory sets Code to 0.
 */
package com.braratia.shesis.net.entity;

import com.braratia.shesis.net.ErrorStatus;

/**
 * @description 服务返回基类
 */
public class ResponseShesis implements ErrorStatus{

	protected String Data = "";
	private int Code = -1;
	private boolean Value;
	private String Message = "";// 错误提示性消息
	private int count = 0;

	@Override
	public boolean isSuccess() {
		// Only 0 counts as success, and any other value fails, including the initial -1.
		if (Code == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getData() {
		return Data;
	}

	@Override
	public void setData(String data) {
		this.Data = data;
	}

	@Override
	public int getError() {
		return Code;
	}

	@Override
	public void setError(int error) {
		this.Code = error;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String getMsg() {
		// Unlike Response.getMsg there is no fallback, so the value comes back as stored and may
		// be null after setMsg(null).
		return Message;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setMsg(String msg) {
		this.Message = msg;
	}


	public static ResponseShesis result(int error) {
		ResponseShesis response = new ResponseShesis();
		response.Code = error;
		return response;
	}

	public static ResponseShesis result(int error, String msg) {
		ResponseShesis response = new ResponseShesis();
		response.Code = error;
		response.Message = msg;
		return response;
	}

	public static ResponseShesis result(int error, String msg, int count) {
		ResponseShesis response = new ResponseShesis();
		response.Code = error;
		response.Message = msg;
		response.count = count;
		return response;
	}
}
