/*
 * Loads MdidSdkHelper by name and calls its InitSdk through reflection with a listener, probing
 * three listener packages so that whichever one the bundled library provides is used. Each probe
 * has its own try, so a missing class or a non-matching InitSdk signature only moves on to the
 * next probe. The id reaches the caller's OaidCallback when the library calls the listener's
 * OnSupport, and nothing is delivered if every probe fails.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.supplier.IdSupplier;

import java.lang.reflect.Method;

/**
 * 通过 MSA SDK 获取 OAID，依次尝试各版本的监听接口
 */
public class OaidHelper {

    public interface OaidCallback {

        /**
         * Not called when the supplier is null or when no probe succeeds.
         */
        void onOaidReceived(String oaId);
    }

    public static void requestOaid(Context context, OaidCallback callback) {

        // Stays null when the class is absent; each probe below then fails on getDeclaredMethod
        // inside its try and no callback fires.
        Class mdidSdkHelper = null;
        try {
            mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Probes for this listener type first; a ClassNotFoundException skips the rest of this
            // block.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");

            // The first two probes initialise JLibrary before InitSdk; the third calls InitSdk
            // directly.
            JLibrary.InitEntry(context);
            IIdentifierListener iIdentifierListener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaId = idSupplier.getOAID();
                    if (callback != null) {
                        callback.onOaidReceived(oaId);
                    }
                }
            };

            // getDeclaredMethod matches exact parameter types, so only the InitSdk overload taking
            // this listener type is found; otherwise NoSuchMethodException ends this probe.
            final Method initSdkMethod = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
            initSdkMethod.invoke(mdidSdkHelper, context, true, iIdentifierListener);
        } catch (Exception e) {

        }

        try {
            Class.forName("com.bun.supplier.IIdentifierListener");


            JLibrary.InitEntry(context);
            com.bun.supplier.IIdentifierListener iIdentifierListener = new com.bun.supplier.IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaId = idSupplier.getOAID();
                    if (callback != null) {
                        callback.onOaidReceived(oaId);
                    }
                }
            };

            final Method initSdkMethod = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, com.bun.supplier.IIdentifierListener.class);
            initSdkMethod.invoke(mdidSdkHelper, context, true, iIdentifierListener);
        } catch (Exception e) {

        }

        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            com.bun.miitmdid.interfaces.IIdentifierListener iIdentifierListener = new com.bun.miitmdid.interfaces.IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, com.bun.miitmdid.interfaces.IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaId = idSupplier.getOAID();
                    if (callback != null) {
                        callback.onOaidReceived(oaId);
                    }
                }
            };

            final Method initSdkMethod = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, com.bun.miitmdid.interfaces.IIdentifierListener.class);
            initSdkMethod.invoke(mdidSdkHelper, context, true, iIdentifierListener);
        } catch (Exception e) {

        }


    }


}
