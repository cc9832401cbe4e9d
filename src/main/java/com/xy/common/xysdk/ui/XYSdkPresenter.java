/*
 * Static holder for server settings, written by onReply when a config reply succeeds.
 */
package com.xy.common.xysdk.ui;

public class XYSdkPresenter {

    // getConfig 返回的配置，未加载时为 null
    public static Settings settings;
    // 是否申请存储权限保存账号
    public static boolean isRequestWriteStoragePermission;

    public static class Settings {
        public String agreementUrl;
        public String privacyUrl;
    }
}
