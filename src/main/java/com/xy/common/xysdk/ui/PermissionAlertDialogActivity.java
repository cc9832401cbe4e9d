/*
 * Shows a prompt that cannot be cancelled as soon as the Activity is created; the Activity exists
 * only to host it. The first button opens this app's system details page, addressed by a package
 * URI built from getPackageName(). Both buttons finish the Activity, so it never stays open behind
 * the dialog.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 存储权限被拒绝后的提示，可跳转到应用设置页开启
 */
public class PermissionAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("权限提示")
                .setMessage("保存账号需要存储权限，请在设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        // Finishing right after starting the settings page keeps this screen off
                        // the back stack when the user comes back.
                        finish();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
