// Stands in for the Hyphenate chat SDK's HyphenateException, which cannot be had here.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

	private int errorCode;

	public HyphenateException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
