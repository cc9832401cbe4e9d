/*
 * Decides whether the SDK may ask for permissions again, using the same SharedPreferences file
 * that PreferenceUtils writes. The storage check compares the current time with the time
 * setPermissionsWriteTime recorded. onTelephoneRequested sets the telephone flag once, and nothing
 * here clears it.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限申请状态：存储权限申请后 48 小时内不再申请，电话权限只申请一次
 */
public class PermissionState {

    /**
     * 48 hours in milliseconds: 172,800,000.
     */
    private static final long COOL_DOWN = 48 * 60 * 60 * 1000L;
    private static final String TELEPHONE_REQUESTED = "telephone_requested";
    private static final PermissionState instance = new PermissionState();

    public static PermissionState getInstance() {
        return instance;
    }

    public boolean canRequestPermission(Context context) {
        long last = prefs(context).getLong(PreferenceUtils.PERMISSIONS_WRITE_TIME, 0);
        // With no recorded time the default is 0, so the gap is huge and the first check passes.
        // If the time recorded is T, a check at T+47h fails and one at T+48h passes.
        return System.currentTimeMillis() - last >= COOL_DOWN;
    }

    public boolean canRequestTelephone(Context context) {
        return !prefs(context).getBoolean(TELEPHONE_REQUESTED, false);
    }

    public void onTelephoneRequested(Context context) {
        prefs(context).edit().putBoolean(TELEPHONE_REQUESTED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PreferenceUtils.NAME, Context.MODE_PRIVATE);
    }
}
