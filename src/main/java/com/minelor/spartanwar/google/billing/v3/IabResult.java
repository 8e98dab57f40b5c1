package com.minelor.spartanwar.google.billing.v3;

/**
 * The result of an in-app billing operation: the billing service's response code (or a negative code of
 * IabHelper) and a message
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return String.format("IabResult: %s (response: %d)", mMessage, mResponse);
	}
}
