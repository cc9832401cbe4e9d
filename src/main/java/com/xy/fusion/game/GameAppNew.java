/*
 * Same startup as an Application subclass, but built on XYApplication, whose onCreate runs first.
 * BuildConfig values are copied into a Bundle of named keys and passed, with the isCloud flag, to
 * XYSdk.initApplication. A lifecycle listener then counts started activities and reports the app
 * coming into view ("1") and leaving it ("0") through XYUtils.gameonlineout. attachBaseContext
 * hooks the SDK and MultiDex into context setup before onCreate.
 */
package com.xy.fusion.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.xy.common.XYSdk;
import com.xy.common.data.XYConfig;
import com.xy.common.util.XYUtils;
import com.xy.common.xysdk.ui.XYApplication;
import com.ys.soul.Soul;

public class GameAppNew extends XYApplication  {
	@Override
	public void onCreate() {
		// XYApplication's onCreate runs to completion before any bundle value is set or the SDK is
		// initialized here.
		super.onCreate();
        Bundle bundle = new Bundle();
        //CP 参数
        XYConfig.gameId = BuildConfig.gameId;
        // XYConfig.gameId and the "gameId" entry both take BuildConfig.gameId, so the two stay
        // equal.
        bundle.putString("gameId", BuildConfig.gameId);//需确保游戏ID和平台申请的一致，下同
        bundle.putString("ginger", BuildConfig.ginger);
        bundle.putBoolean("is_init", BuildConfig.isInit);
        bundle.putString("channel_id", BuildConfig.channelId);
        bundle.putString("channel_flag", BuildConfig.channelFlag);
        bundle.putBoolean("is_fainit", BuildConfig.isfaInit);
        bundle.putInt("exchange_rate", BuildConfig.exchangeRate);
        bundle.putString("platform_flag", BuildConfig.platformFlag);
        bundle.putString("resource_id", BuildConfig.resourceId);
        bundle.putString("b_key", BuildConfig.B_KEY);
        bundle.putBoolean("is_xy_plat", BuildConfig.isXYPlat);
        bundle.putString("game_flag", BuildConfig.gameFlag);
        bundle.putString("uid_flag", BuildConfig.uidFlag);
        bundle.putString("merchant_name", BuildConfig.merchantName);
        bundle.putString("channel_app_id", BuildConfig.cAppId);
        bundle.putString("channel_app_key", BuildConfig.cAppKey);
        bundle.putString("channel_app_secret", BuildConfig.cAppSecret);
        bundle.putString("channel_cp_id", BuildConfig.cCpId);
        bundle.putString("public_key", BuildConfig.cPublKey);
        bundle.putString("cpCallback_url", BuildConfig.cpCallback_url);
        bundle.putString("product_unit", BuildConfig.product_unit);
        bundle.putString("gdt_id", BuildConfig.gdtId);
        bundle.putString("gdt_sec", BuildConfig.gdtSec);
        bundle.putString("push_id", BuildConfig.xypushid);

        Soul.litBonfire(this, false);//防第三方加固参数
        // The bundle is complete at this point and passed only once; isCloud is false in this
        // build.
        XYSdk.getInstance().initApplication(this, BuildConfig.isCloud, bundle, null);

        // 注册生命周期回调，监听上线两个函数
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Android starts the next activity before stopping the previous one, so moving between
            // screens sends nothing: only the first start and the last stop are sent.
            private int started;

            @Override
            public void onActivityStopped(Activity activity) {
                // The decrement happens before the test, so "0" is sent only when the last started
                // activity stops.
                if (--started == 0) XYUtils.gameonlineout(activity, "0", false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The test reads the count before the increment: A starting (0 to 1) sends "1", A
                // opening B (1 to 2, then 2 to 1) sends nothing, and B stopping (1 to 0) sends
                // "0".
                if (started++ == 0) XYUtils.gameonlineout(activity, "1", false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle
                    outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle
                    savedInstanceState) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before the SDK and MultiDex receive this.
        super.attachBaseContext(base);
        XYSdk.getInstance().attachBaseContext(this);//Application的attachBaseContext中执行此方法
        MultiDex.install(this);
    }
}
