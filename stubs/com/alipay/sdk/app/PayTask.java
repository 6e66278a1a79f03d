/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), which is not served as a jar: no payment
 * is made. pay answers "not paid" (resultStatus 6001, the user left the payment) in the SDK's
 * result form, which the app's Result parses. Only a test's own call of setTestResult makes it
 * answer something else; nothing in the app calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** 用户中途取消：未支付 */
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	/**
	 * Answers UNPAID, or the answer a test set. Called off the main thread, as the SDK's is.
	 */
	public String pay(String orderInfo) {
		String result = testResult;
		return result != null ? result : UNPAID;
	}

	/**
	 * Test hook: the answer pay gives from now on, e.g.
	 * "resultStatus={9000};memo={};result={...}" for paid; null gives UNPAID again.
	 */
	public static void setTestResult(String result) {
		testResult = result;
	}
}
