package com.xy.common.xysdk.ui;

import android.app.Application;

import com.xy.common.xysdk.util.ResourceHelper;

/**
 * 平台 Application，游戏可直接继承
 */
public class XYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceHelper.getInstance(this);
    }
}
