/*
 * Events that XYSdk sends back to the game about login state, from its dialog, its replies and
 * logout.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

public interface XYLoginCallback {

    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginCancel();

    void onLoginError(String error);

    void indexWeb();

    void refresh();

    void onLogout();
}
