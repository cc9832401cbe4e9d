/*
 * Looks up resource ids by type and name within the app's own package. Every getInstance call with
 * a non-null context refreshes the shared static Resources and package name, and the holder class
 * creates the single instance lazily.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {

    private static Context appContext;
    private static Resources resources;
    private static String packageName;

    private static class InstanceHolder {
        private static ResourceHelper instance = new ResourceHelper();
    }

    private ResourceHelper(){}

    private static void init(Context context) {
        // A null context keeps earlier values; if none was ever set, getIdentifier returns 0.
        if (context != null) {
            appContext = context.getApplicationContext();
            resources = appContext.getResources();
            packageName = appContext.getPackageName();
        }
    }

    public static ResourceHelper getInstance(Context context) {
        init(context);

        return InstanceHolder.instance;
    }

    /**
     * Takes type before name, the reverse of Resources.getIdentifier; 0 means no such resource.
     */
    public int getIdentifier(String defType, String name) {
        if (resources != null) {
            return resources.getIdentifier(name, defType, packageName);
        }
        return 0;
    }

    public static int getResourceId(Context context, String type, String name ) {
        return getInstance(context).getIdentifier(type, name);
    }
}
