package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's loader, which is not served. Nothing needs loading here.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
