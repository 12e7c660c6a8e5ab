package com.telnonor.cctv.bean;

/**
 * The server's reply: a code ("000" for success) and the payload, itself a JSON string.
 */
public class CommonResponse {
	private String code;
	private String data;

	public String getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
