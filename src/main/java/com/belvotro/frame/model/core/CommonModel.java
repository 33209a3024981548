/*
 * Fields carry no Gson annotations and are filled through the setters.
 */
package com.belvotro.frame.model.core;

import java.io.Serializable;

/**
 * The status and message every API response carries; status "1" is success. Serializable, as
 * the detail blog that holds one is.
 */
public class CommonModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String message;

	public boolean isSuccess() {
		// The constant comes first, so a null status gives false and never throws.
		return "1".equals(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
