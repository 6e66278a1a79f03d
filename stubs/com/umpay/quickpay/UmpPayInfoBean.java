/*
 * Stand-in for Umpay's UmpPayInfoBean (com.umpay.quickpay), which is not served as a jar: the
 * payer details handed to UmpayQuickPay (the app hands an empty one).
 */
package com.umpay.quickpay;

public class UmpPayInfoBean {
}
