// Stand-in for com.tag.trivialdrivesample.util.IabResult (in-app billing helper, not rebuilt).
// A response code (0 = success) and a message. Only what ActivityActiveApplication calls.
package com.tag.trivialdrivesample.util;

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

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	// ActivityActiveApplication puts the result in its messages
	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
