package com.xy.common.xysdk.ui;

import android.app.Application;

/**
 * 平台 Application，游戏可直接继承
 */
public class XYApplication extends Application {
}
