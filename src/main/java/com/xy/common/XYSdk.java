/*
 * Gives the game one shared XYFunction, typed as XYSDKInterface and created on first use;
 * getInstance is synchronized so two first calls cannot create two.
 */
package com.xy.common;

import com.xy.common.impl.XYFunction;

/**
 * 融合层入口，游戏通过 getInstance() 调用当前渠道的实现
 */
public class XYSdk {

    private static XYSDKInterface instance;

    public static synchronized XYSDKInterface getInstance() {
        if (instance == null) {
            instance = new XYFunction();
        }
        return instance;
    }
}
