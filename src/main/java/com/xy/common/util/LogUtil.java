/*
 * Writes debug messages to logcat under the XYCommon tag.
 */
package com.xy.common.util;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("XYCommon", msg);
    }
}
