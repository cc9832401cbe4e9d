/*
 * Process-wide static configuration shared by the channel layer and utilities; XYUtils reads
 * gameId and the channel_id inside args.
 */
package com.xy.common.data;

import android.app.Application;
import android.os.Bundle;

public class XYConfig {
    //游戏ID
    public static String gameId;
    // Kept by initApplication; the SDK reads its keys by name.
    public static Application application;
    public static Bundle args;
}
