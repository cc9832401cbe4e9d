package com.ys.soul;

import android.content.Context;

/**
 * Stand-in for the app-hardening library, which is not served: the real one protects the app
 * when it starts. Here it does nothing, so the Application classes can run.
 */
public class Soul {

    public static void litBonfire(Context context, boolean debug) {
    }
}
