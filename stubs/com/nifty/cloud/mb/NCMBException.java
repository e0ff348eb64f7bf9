package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's error, with the backend's error code (e.g. E409001).
 */
public class NCMBException extends Exception {

	private final String code;

	public NCMBException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
