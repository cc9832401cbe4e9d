/*
 * Adapts the common game SDK interface to the XYSdk library: lifecycle and account calls are
 * forwarded to XYSdk, and SDK callbacks are turned into XYCallback success or fail results with
 * fixed negative codes. Login stores the account id in xyuid, and recharge and the role reports
 * read it back, so until a login succeeds they pass null. The role and order fields are shared
 * instance state that each report overwrites. Recharge reuses serverName from the most recent role
 * report because its own bundle does not carry a server name.
 */
package com.xy.common.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.common.XYSDKInterface;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.XYConfig;
import com.xy.common.util.XYUtils;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;

public class XYFunction extends XYSDKInterface {

    /**
     * Account id from the last successful login; null until then, and passed as-is to recharge and
     * every role report.
     */
    private String xyuid;
    /**
     * These role and order fields are overwritten by whichever of recharge or the role reports ran
     * last; logout does not clear them.
     */
    String sid;
    String serverName;
    String roleId;
    String roleName;
    String rank;
    String xyOrder;
    String product_id;
    String productName;
    String orderId;
    String amount;
    String extra1;
    String extra2;

    @Override
    public void initApplication(Application application, Boolean isMainProcess, Bundle args, XYCallback callback) {
        super.initApplication(application, isMainProcess, args, callback);

        // 初始化
        XYSdk.init(application, XYConfig.gameId, false);

    }

    @Override
    public void checkUpdate(Activity activity, XYCallback callback) {
        // The update listener is registered before the check starts so the status report reaches
        // it; hasUpdate true maps to onSuccess with no data, false to onFail with code -1.
        XYSdk.setUpdateCallBack(activity, new XYUpdateCallback() {
            @Override
            public void onUpdateStatus(boolean hasUpdate) {
                if (hasUpdate) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(-1, "无需更新Apk");
                }
            }
        });
        // 热更
        XYSdk.checkUpdate(activity);
    }

    @Override
    public void init(Activity activity, Boolean isMainProcess, Bundle args, XYCallback callback) {
        // Shared setup runs before XYSdk.onCreate; the callback argument is not invoked here.
        XYUtils.xyInit(activity, isMainProcess, args);
        XYSdk.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Stored on each resume in the static StringUtils.gameActivity, so that field tracks the
        // most recently resumed activity.
        StringUtils.gameActivity = activity;
        XYSdk.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        XYSdk.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        XYSdk.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Any exception from the SDK teardown is printed and swallowed, so it cannot escape
        // onDestroy after the base call has run.
        try {
            XYSdk.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        XYSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The key code is not inspected: any key press routed here starts the SDK exit flow, which
        // finishes the activity only on confirmation, and returning false leaves the event
        // unconsumed.
        XYSdk.exit(activity, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                activity.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
        return false;
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
    }

    @Override
    public void login(Activity activity, XYCallback callback) {
        XYSdk.login(activity, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo userInfo) {
                // Fully qualified because both the SDK and the common data package define
                // XYUserInfo; the SDK user is copied field by field into the common type in
                // constructor order.
                com.xy.common.data.XYUserInfo info = new com.xy.common.data.XYUserInfo(userInfo.id,
                        userInfo.nickName, userInfo.sex, userInfo.headImgUrl, userInfo.loginTime, userInfo.token);
                // 登录成功 返回数据
                xyuid = userInfo.id;
                // The user goes under key "user" as a Serializable, so callers read it back with
                // getSerializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", info);
                callback.onSuccess(bundle);
            }

            @Override
            public void onLoginCancel() {
                // Fail codes from this callback are -2 for cancel, -3 with the SDK error text, and
                // -6 for logout; indexWeb and refresh do nothing.
                callback.onFail(-2, "取消登录");
            }

            @Override
            public void onLoginError(String error) {
                callback.onFail(-3, error);
            }

            @Override
            public void indexWeb() {

            }

            @Override
            public void refresh() {

            }

            @Override
            public void onLogout() {
                // A later SDK logout arrives through this same login callback, so the original
                // caller can get a fail with -6 even after an earlier success.
                callback.onFail(-6, "已登出游戏");
            }
        });
    }

    @Override
    public void logout(Activity activity, XYCallback callback) {
        // The callback is not called here.
        XYSdk.logout(activity);
    }

    @Override
    public void floatBallLogout(Activity activity, XYCallback callback) {

    }

    @Override
    public void floatBallSwitchAccount(Activity activity, XYCallback callback) {

    }

    @Override
    public void switchAccount(Activity activity, XYCallback callback) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    /**
     * 充值 报文包含如下字段
     * 1.sid
     * 2.amount 充值金额
     * 3.pay_callback 支付回调
     * 4.order_id 订单号
     * 5.product_name 商品名称
     * 6.rank 角色等级
     * 7.extra1 自定义字段
     * 8.extra2 自定义字段
     * 9.product_id 即购买商品的id
     * 10.role_name 角色名称
     * 11.game_uid 角色id
     */
    @Override
    public void recharge(Activity activity, Bundle bundle, XYCallback callback) {
        // When absent, amount and rank default to "0" and every other field to an empty string.
        String pay_callback = bundle.getString("pay_callback", "");//充值成功回调
        sid = bundle.getString("sid", "");
        amount = bundle.getString("amount", "0");
        orderId = bundle.getString("order_id", "");
        roleName = bundle.getString("role_name", "");
        productName = bundle.getString("product_name", "");
        roleId = bundle.getString("game_uid", "");
        rank = bundle.getString("rank", "0");
        product_id = bundle.getString("product_id", "");
        extra1 = bundle.getString("extra1", "");
        extra2 = bundle.getString("extra2", "");

        // serverName is not read from the bundle, so it carries the value from the last role
        // report, or null if none ran. For example, loadGameInfo with server_name S1 followed by
        // recharge sends S1; xyuid likewise comes from login.
        XYSdk.recharge(activity, new XYPayCallback() {
            @Override
            public void onPayComplete(String message) {
                // The SDK's message is dropped, and callers always get msg set to the fixed
                // success text; this local bundle shadows the method parameter.
                Bundle bundle = new Bundle();
                bundle.putString("msg", "支付成功");
                callback.onSuccess(bundle);
            }

            @Override
            public void onPayError(String error) {
                // Pay errors use code -102 with the SDK's error text.
                callback.onFail(-102, error);
            }
        }, amount, orderId, product_id, productName, sid, serverName, xyuid, roleId, roleName, rank,
                pay_callback, extra1, extra2);
    }

    /**
     * 注册时 报文包含如下字段
     * 1.uid 用户id
     * 2.plat_id 自身平台
     * 3.plat_flag 渠道标识
     */
    @Override
    public void registerInfo(Activity activity, Bundle args) {
        // Missing keys become empty strings; registration goes through XYUtils rather than XYSdk
        // and does not read xyuid.
        String uid = args.getString("uid", "");
        String plat_id = args.getString("plat_id", "");
        String plat_flag = args.getString("plat_flag", "");
        // 注册上报
        XYUtils.sendDanaRegister(uid, plat_id, plat_flag);
    }

    /**
     * 创建角色上报 报文包含如下字段
     * 1.sid
     * 2.server_name 角色所在服务器名称
     * 3.role_id 角色的id
     * 4.rank 角色等级
     * 5.role_name 角色名称
     * 6.role_create_time 创建角色时间
     */
    @Override
    public void createRoleInfo(Activity activity, Bundle args) {
        sid = args.getString("sid", "");
        serverName = args.getString("server_name", "");
        roleId = args.getString("role_id", "");
        // rank defaults to an empty string here, unlike recharge's "0"; it is stored but not
        // passed to createRole, whose last argument is an empty string.
        rank = args.getString("rank", "");
        roleName = args.getString("role_name", "");
        String roleCreateTime = args.getString("role_create_time", "");
        XYSdk.createRole(activity, xyuid, sid, serverName, roleId, roleName, roleCreateTime, "");
    }

    /**
     * 角色上报 报文包含如下字段
     * 1.sid
     * 2.server_name 角色所在服务器名称
     * 3.role_id 角色的id
     * 4.rank 角色等级
     * 5.role_name 角色名称
     */
    @Override
    public void loadGameInfo(Activity activity, Bundle args) {
        sid = args.getString("sid", "");
        serverName = args.getString("server_name", "");
        roleId = args.getString("role_id", "");
        rank = args.getString("rank", "");
        roleName = args.getString("role_name", "");
        // Unlike createRole, playLog receives rank; the trailing argument is an empty string.
        XYSdk.playLog(activity, xyuid, sid, serverName, roleId, roleName, rank, "");
    }

    /**
     * 升级角色上报 报文包含如下字段
     * 1.sid
     * 2.server_name 角色所在服务器名称
     * 3.role_id 角色的id
     * 4.rank 角色等级
     * 5.role_name 角色名称
     */
    @Override
    public void upgradeRoleInfo(Activity activity, Bundle args) {
        sid = args.getString("sid", "");
        serverName = args.getString("server_name", "");
        roleId = args.getString("role_id", "");
        rank = args.getString("rank", "");
        roleName = args.getString("role_name", "");
        // Same fields and defaults as loadGameInfo; only the target call differs.
        XYSdk.updateRoleGrade(activity, xyuid, sid, serverName, roleId, roleName, rank, "");
    }

    @Override
    public void showFloatball(Activity activity) {
        // The result of instance() is discarded; show and hide are static calls made right after
        // it.
        XYLoginCenter.instance();
        XYLoginCenter.showFloatball(activity);
    }

    @Override
    public void hideFloatball(Activity activity) {
        XYLoginCenter.instance();
        XYLoginCenter.hideFloatball(activity);
    }

    /**
     * 用户协议
     */
    @Override
    public void showUserAgrement(Activity activity) {
        // Without loaded SDK settings the method returns before the base showUserAgrement runs.
        if (XYSdkPresenter.settings == null) {
            return;
        }
        // Both URLs are copied into XYUtils statics before delegating, so the base call runs after
        // they are updated from the current settings.
        XYUtils.agreementUrl = XYSdkPresenter.settings.agreementUrl;
        XYUtils.privacyUrl = XYSdkPresenter.settings.privacyUrl;
        super.showUserAgrement(activity);
    }
}
