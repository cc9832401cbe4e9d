/*
 * Two process-wide static values shared across the SDK.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

public class StringUtils {
    // 最近一次 onResume 的游戏 Activity
    public static Activity gameActivity;
    // 本地账号文件的 AES 密钥
    public static final String AES_KEY = "xysdk_account_v1";
}
