package com.camera.photo.yeraam.utils;

/**
 * The outcome of one request to the server: whether it succeeded, its body or its error text.
 */
public class ServerResponse {

	/**
	 * Starts false, with null texts, until the setters run; only the body has a getter.
	 */
	private boolean success;
	private String errorMessage;
	private String responseString;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getResponseString() {
		return responseString;
	}
}
