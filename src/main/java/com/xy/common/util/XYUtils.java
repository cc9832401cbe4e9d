/*
 * Reporting helpers that send to the platform server through the queue in
 * com.xy.common.xysdk.XYSdk.post. xyInit starts an OAID lookup whose result lands in the static
 * oaid field. Any report sent before that result arrives has a null oaid, and post leaves that key
 * out of the request.
 */
package com.xy.common.util;

import android.app.Activity;
import android.os.Bundle;

import com.xy.common.data.XYConfig;
import com.xy.common.network.XYService;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.OaidHelper;

public class XYUtils {

    public static String agreementUrl;
    public static String privacyUrl;
    // 设备 OAID，随上报发送
    public static String oaid;

    public static void xyInit(Activity activity, Boolean isMainProcess, Bundle args) {
        OaidHelper.requestOaid(activity, new OaidHelper.OaidCallback() {
            @Override
            public void onOaidReceived(String oaId) {
                oaid = oaId;
            }
        });
    }

    /**
     * 注册上报
     */
    public static void sendDanaRegister(String uid, String platId, String platFlag) {
        XYSdk.post(XYSdk.MSG_REPORT, XYService.danaRegister, "game_id", XYConfig.gameId, "uid", uid,
                "plat_id", platId, "plat_flag", platFlag, "oaid", oaid);
    }

    /**
     * 在线上报 state: "1" 上线, "0" 下线
     */
    public static void gameonlineout(Activity activity, String state, boolean isExit) {
        // Reads channel_id from the Bundle that initApplication stored; if no Bundle was stored
        // the value is null and post omits the key.
        String channelId = XYConfig.args == null ? null : XYConfig.args.getString("channel_id");
        XYSdk.post(XYSdk.MSG_REPORT, XYService.gameOnlineout, "game_id", XYConfig.gameId, "state", state,
                "channel_id", channelId, "oaid", oaid);
    }
}
