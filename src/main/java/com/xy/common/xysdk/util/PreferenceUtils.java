/*
 * Records when storage permission was last requested, in the preferences file that PermissionState
 * reads.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

public class PreferenceUtils {

    /**
     * Package-private so PermissionState reads the same file and key; renaming either one
     * separates the reader from the writer.
     */
    static final String NAME = "xysdk";
    static final String PERMISSIONS_WRITE_TIME = "permissions_write_time";

    // 记录最近一次申请存储权限的时间
    public static void setPermissionsWriteTime(Context context) {
        // apply() writes to disk in the background, but readers see the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putLong(PERMISSIONS_WRITE_TIME, System.currentTimeMillis()).apply();
    }
}
