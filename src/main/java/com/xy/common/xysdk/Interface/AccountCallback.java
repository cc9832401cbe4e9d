/*
 * Delivers the data from an account read, or a failure code and message.
 */
package com.xy.common.xysdk.Interface;

public interface AccountCallback {

    void onResult(String data);

    void onFailure(int code, String msg);
}
