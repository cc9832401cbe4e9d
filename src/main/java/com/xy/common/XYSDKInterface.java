/*
 * Defines the contract a channel implementation fulfils for the game: the account flow (login,
 * logout, switching, float-ball variants), payment, role and registration reports, update checks,
 * and forwarding of every Activity lifecycle and input event. initApplication keeps the
 * Application and its arguments in XYConfig's static fields, where code such as XYUtils reads them
 * later, so it has to run before those readers. The few concrete methods are either empty
 * defaults, so a subclass overrides only the events it needs, or the shared two-button agreement
 * dialog, which opens the URLs held in XYUtils through a view Intent.
 */
package com.xy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.common.callback.XYCallback;
import com.xy.common.data.XYConfig;
import com.xy.common.util.XYUtils;

/**
 * 融合层接口，每个渠道由一个子类实现
 */
public abstract class XYSDKInterface {

    // Application的attachBaseContext中执行
    public void attachBaseContext(Application application) {
    }

    /**
     * A subclass that overrides this must still let these two assignments run; otherwise
     * XYConfig.args stays null and XYUtils.gameonlineout sends its report with no channel_id,
     * because post drops null values.
     */
    public void initApplication(Application application, Boolean isMainProcess, Bundle args, XYCallback callback) {
        XYConfig.application = application;
        XYConfig.args = args;
    }

    public abstract void checkUpdate(Activity activity, XYCallback callback);

    public abstract void init(Activity activity, Boolean isMainProcess, Bundle args, XYCallback callback);

    /**
     * Empty default, like onDestroy and onBackPressed: a channel overrides it only when it has
     * work to do at that point.
     */
    public void onResume(Activity activity) {
    }

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public void onDestroy(Activity activity) {
    }

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    public void onBackPressed(Activity activity) {
    }

    public abstract void login(Activity activity, XYCallback callback);

    public abstract void logout(Activity activity, XYCallback callback);

    public abstract void floatBallLogout(Activity activity, XYCallback callback);

    public abstract void floatBallSwitchAccount(Activity activity, XYCallback callback);

    public abstract void switchAccount(Activity activity, XYCallback callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRestart(Activity activity);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onStop(Activity activity);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void recharge(Activity activity, Bundle bundle, XYCallback callback);

    public abstract void registerInfo(Activity activity, Bundle args);

    public abstract void createRoleInfo(Activity activity, Bundle args);

    public abstract void loadGameInfo(Activity activity, Bundle args);

    public abstract void upgradeRoleInfo(Activity activity, Bundle args);

    public abstract void showFloatball(Activity activity);

    public abstract void hideFloatball(Activity activity);

    /**
     * 用户协议 两个按钮分别打开用户协议和隐私政策
     */
    public void showUserAgrement(Activity activity) {
        // Neither listener dismisses the dialog itself, because AlertDialog closes after a button
        // click. Each listener reads its XYUtils field only when clicked, so a URL assigned after
        // the dialog is shown is still the one opened.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setPositiveButton("用户协议", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, XYUtils.agreementUrl);
                    }
                })
                .setNegativeButton("隐私政策", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, XYUtils.privacyUrl);
                    }
                })
                .show();
    }

    /**
     * Starts whatever Activity handles ACTION_VIEW for the parsed URI; if no app handles it,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
