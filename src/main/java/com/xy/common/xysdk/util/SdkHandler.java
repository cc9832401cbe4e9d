/*
 * Built with the no-argument Handler constructor on the first getInstance call, so it is bound to
 * that thread's Looper, which must exist, and messages are handled on that thread.
 */
package com.xy.common.xysdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * 单例 Handler，将收到的消息转发给监听器
 */

public class SdkHandler extends Handler {


    private MessageListener listener;

    private static class InstanceHolder {
        private static final SdkHandler instance = new SdkHandler();
    }

    private SdkHandler() {}

    public static SdkHandler getInstance() {
        return SdkHandler.InstanceHolder.instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // setListener must be called before messages are sent; a later call replaces the listener.
        listener.onMessage(msg);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {
        void onMessage(Message message);
    }
}
