package com.rentevex.mking.data.bean;

/**
 * A parsed reply: the status fields and the payload that the parser stored.
 */
public class ResultBean {
	private String resCode;
	private String message;
	private Object resoutData;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getResoutData() {
		return resoutData;
	}

	public void setResoutData(Object resoutData) {
		this.resoutData = resoutData;
	}
}
