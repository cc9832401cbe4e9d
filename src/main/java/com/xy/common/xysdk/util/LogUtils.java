package com.xy.common.xysdk.util;

import android.util.Log;

public class LogUtils {

    public static void log(String msg) {
        Log.d("XYSdk", msg);
    }
}
