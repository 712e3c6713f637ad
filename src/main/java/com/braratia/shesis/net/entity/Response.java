/*
 * Holds one server reply for the networking layer and implements ErrorStatus. Two parallel sets of
 * fields coexist: the lowercase error, msg, data and count are set through the ErrorStatus methods
 * and the static result factories, while the capitalised Code, Message, Data, Value and Total have
 * their own accessors. isSuccess and isValue both run forceUpdate first, so reading either one on
 * a reply whose Code is 406 hands the reply data to the top BaseActivity's forceUpdate.
 */
package com.braratia.shesis.net.entity;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.braratia.shesis.base.BaseActivity;
import com.braratia.shesis.net.ErrorStatus;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.vo.ApkMessage;

/**
 * @description 服务返回基类
 */
public class Response implements ErrorStatus{

	private String url;
	protected String data = "";
	/**
	 * -1 marks an error code that was never set, and isSuccess treats it specially together with
	 * Code.
	 */
	private int error = -1;
	private int status;
	private boolean Value;
	private String msg = "";// 错误提示性消息
	private int count = -1;
	private int Total = -1;
	private int Code;
	private String Message;
	private String Data;

	public Response() {

	}

	/**
	 * Fills the capitalised Data field, which getData does not return, because getData reads the
	 * lowercase data field.
	 */
	public Response(int code, String Data) {
		this.Data = Data;
		this.Code = code;
	}


	public boolean isValue() {
		forceUpdate();
		return Value;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public void setValue(boolean value) {
		Value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}



	public void setMessage(String message) {
		this.Message = message;
	}

	@Override
	public boolean isSuccess() {
		forceUpdate();
		// Fails only when all three conditions hold, so a reply succeeds when error is 0, when
		// Code is 200, or when Code is 0 and error is still -1. A plain new Response() (error -1,
		// Code 0) is a success, while result(5) (error 5, Code 0) fails.
		if (error != 0 && (Code != 0 || error != -1) && Code != 200) {
			return false;
		}
		return true;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public void setData(String data) {
		this.data = data;
	}

	@Override
	public int getError() {
		return error;
	}

	@Override
	public void setError(int error) {
		this.error = error;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String getMsg() {
		// Falls back from msg to Message and treats null and empty alike, so the result is never
		// null.
		if (msg != null && !"".equals(msg)) {
			return msg;
		} else if (Message != null && !"".equals(Message)) {
			return Message;
		} else {
			return "";
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private String OtherData;

	public String getOtherData() {
		return OtherData;
	}

	public void setOtherData(String otherData) {
		OtherData = otherData;
	}


	public static Response result(int error) {
		Response response = new Response();
		response.error = error;
		return response;
	}

	public static Response result(int error, String msg) {
		Response response = new Response();
		response.error = error;
		response.msg = msg;
		return response;
	}

	public static Response result(int error, String msg, int count) {
		Response response = new Response();
		response.error = error;
		response.msg = msg;
		response.count = count;
		return response;
	}

	/**
     * 强制版本更新
     */
    public void forceUpdate() {
		// Parses the lowercase data field as ApkMessage, and nothing happens when the top activity
		// is not a BaseActivity.
		if (Code == 406) {//版本更新
			Activity activity = BWActivityManager.getInstance().topActivity();
			if (activity instanceof BaseActivity) {
				ApkMessage apkVO = JSON.parseObject(getData(), ApkMessage.class);

				((BaseActivity) activity).forceUpdate(apkVO);
			}
		}
	}
}
