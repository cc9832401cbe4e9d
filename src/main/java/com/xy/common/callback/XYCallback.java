/*
 * Returns results to the game: a Bundle on success, or a code and message on failure.
 */
package com.xy.common.callback;

import android.os.Bundle;

public interface XYCallback {

    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
