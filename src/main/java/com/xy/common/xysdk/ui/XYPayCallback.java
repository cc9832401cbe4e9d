/*
 * Final outcome of a recharge: the server's message or an error text.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {

    void onPayComplete(String message);

    void onPayError(String error);
}
