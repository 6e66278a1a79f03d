/*
 * Stand-in for Umpay's UmpayQuickPay (com.umpay.quickpay), which is not served as a jar: no
 * payment is made. requestPayWithBind answers "not paid" through the calling activity's
 * onActivityResult, with the request code it was given and the extras umpResultCode and
 * umpResultMessage, as the SDK's payment screen does when it closes. Only a test's own call of
 * setTestResult makes it answer something else; nothing in the app calls it.
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UmpayQuickPay {

	/** 未支付 */
	public static final String UNPAID_CODE = "1001";
	public static final String UNPAID_MESSAGE = "支付未完成";

	private static volatile String testCode;
	private static volatile String testMessage;

	/**
	 * Answers on the main thread, after the caller has returned: onActivityResult(requestCode,
	 * RESULT_CANCELED, data) with UNPAID_CODE, or the answer a test set (RESULT_OK with code
	 * "0000"). The other arguments are not used.
	 */
	public static void requestPayWithBind(final Activity activity, String tradeNo, String merId,
			String cardType, String bankCode, UmpPayInfoBean payInfo, final int requestCode) {
		final String code = testCode != null ? testCode : UNPAID_CODE;
		final String message = testCode != null ? testMessage : UNPAID_MESSAGE;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("umpResultCode", code);
				data.putExtra("umpResultMessage", message);
				int resultCode = "0000".equals(code) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
				try {
					// onActivityResult is protected: the real SDK reaches it by finishing its own
					// screen, which this stand-in does not have.
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, resultCode, data);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Test hook: the code and message requestPayWithBind answers from now on ("0000" for paid);
	 * a null code gives the unpaid answer again.
	 */
	public static void setTestResult(String code, String message) {
		testCode = code;
		testMessage = message;
	}
}
