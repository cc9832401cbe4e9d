/*
 * Central point for runtime permission requests and their results. requestPermissions either
 * answers at once with 0 or -1, using PermissionState to decide whether a request is allowed for
 * certain codes, or shows the system dialog and returns 4353. The Activity must then pass the
 * answer to onRequestPermissionsResult, which first forwards it to AccountStorage and then handles
 * the telephone and storage codes. Below Android M every permission counts as granted.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xy.common.xysdk.ui.PermissionAlertDialogActivity;

public class PermissionRequester {
    /**
     * 权限检查、申请入口
     * @param requestPermissions
     * @return 4353：已发起权限申请，等待用户授权
     *          0：权限已授权完成或无需申请；
     *          -1：无权限，且当前不申请
     */
    public static int requestPermissions(Activity activity, String[] requestPermissions, int requestCode) {
        // 存储读写、删除账号类申请：当前不允许申请时直接返回 -1
        if ((requestCode == 4105
                || requestCode == 4104
                || requestCode == 4112) && !PermissionState.getInstance().canRequestPermission(activity)) {
            LogUtils.log("PermissionRequester  request PERMISSION_GRANTED");
            return -1;
        }

        // For 4097, a disallowed telephone request reports 0, so the caller proceeds as if it were
        // settled.
        if (requestCode == 4097
                && !PermissionState.getInstance().canRequestTelephone(activity)) {
            return 0;
        } else if (requestCode == 4098 && !PermissionState.getInstance().canRequestPermission(activity)) {
            // For 4098 when requests are disallowed, the answer falls back to whether the first
            // permission is already held.
            if (hasPermission(activity, requestPermissions[0])) {
                return 0;
            } else {
                return -1;
            }
        }

        // Only requestPermissions[0] is checked; if it is granted the method returns 0 without
        // asking for the rest of the array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(requestPermissions[0])
                    != PackageManager.PERMISSION_GRANTED) {

                LogUtils.log("PermissionRequester  request requestCode = "+requestCode);
                // The dialog's answer arrives through the Activity's onRequestPermissionsResult,
                // not as a return value here.
                activity.requestPermissions(requestPermissions,
                        requestCode);
                return 4353;

            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int requestPermission(Activity activity, String permission, int requestCode) {
        return requestPermissions(activity, new String[]{permission},requestCode);
    }

    /**
     * 权限申请结果处理
     * @param requestCode permission Id
     * @param permissions permissions array
     * @param grantResults permissions grantResults array
     * @return 4354: 存储写权限未授予
     *          0:normal
     */
    public static int onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                        int grantResults[]) {
        // Forwarded first for every code; AccountStorage acts only on its own three.
        AccountStorage.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (requestCode == 4097) {
            PermissionState.getInstance().onTelephoneRequested(activity);
        } else if (requestCode == 4098) {
            LogUtils.log("PermissionRequester   XYSdkPresenter.config");
            PreferenceUtils.setPermissionsWriteTime(activity);
        }

        // For 4098 and 4099 the result depends on the current write storage state, not on
        // grantResults; 4099 also opens PermissionAlertDialogActivity when that permission is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (requestCode == 4098 || requestCode == 4099)) {
            if (activity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
            if (requestCode == 4099) {
                openPermissionAlert(activity);
            }
            //否 弹出提示
            return 4354;
        }


        return 0;
    }

    public static void openPermissionAlert(Context context) {
        Intent intent = new Intent(context, PermissionAlertDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * 判断某个权限是否被允许
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Activity context,String permission){
        // Below Android M permissions are granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }else {
            return true;
        }
    }

}
