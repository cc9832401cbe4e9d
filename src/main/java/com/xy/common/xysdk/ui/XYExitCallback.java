/*
 * Receives the choice made in the exit prompt: confirm or cancel.
 */
package com.xy.common.xysdk.ui;

public interface XYExitCallback {

    void onExitSuccess();

    void onExitCancel();
}
