/*
 * Stand-in for the QQ sign-in SDK's error, which can't be had here.
 */
package com.tencent.tauth;

public class UiError {
	/**
	 * The SDK's own UiError also carries errorCode and errorDetail.
	 */
	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
