/*
 * Platform SDK built from static methods and static state, so it tracks one login and one payment
 * at a time. init must run first: it stores the Application that versionCode needs and registers
 * the only SdkHandler listener, which passes every reply to onReply. Each public call either shows
 * a dialog or queues a request through post with a MSG_ code; onReply then chooses the handling by
 * that code and uses the callback, dialog or Activity that the matching call stored. A recharge
 * takes two requests: a successful MSG_ORDER reply queues MSG_PAY with the order_no it returned.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xy.common.network.XYService;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.AccountStorage;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkHandler;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台 SDK：请求在后台线程发出，结果经 SdkHandler 回到主线程，按 msg.what 分发
 */
public class XYSdk {

    /**
     * These are the what codes that post carries and onReply switches on; a reply under
     * MSG_REPORT, or any other value, is only logged.
     */
    public static final int MSG_CONFIG = 1;
    public static final int MSG_UPDATE = 2;
    public static final int MSG_LOGIN = 3;
    public static final int MSG_ORDER = 4;
    public static final int MSG_PAY = 5;
    public static final int MSG_REPORT = 6;

    // 请求按调用顺序在这一个后台线程上发出
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Set by init; versionCode() needs it.
     */
    private static Application application;
    private static String gameId;
    /**
     * Each field holds only the callback set most recently, so a reply goes to whichever callback
     * was set last, not to the caller that queued the request.
     */
    private static XYUpdateCallback updateCallback;
    private static XYLoginCallback loginCallback;
    private static XYPayCallback payCallback;
    // 正在进行的登录
    private static Activity loginActivity;
    /**
     * Set when confirm is pressed, not when the dialog opens, so onReply dismisses the right
     * dialog and saves the account name from the attempt that was actually sent.
     */
    private static Dialog loginDialog;
    private static String loginAccount;

    /**
     * message.obj is null when a request failed; the cast lets null through, and onReply treats it
     * as a network error.
     */
    public static void init(Application app, String id, boolean isDebug) {
        application = app;
        gameId = id;
        // SdkHandler 在主线程创建，网络结果都交给这一个监听
        SdkHandler.getInstance().setListener(new SdkHandler.MessageListener() {
            @Override
            public void onMessage(Message message) {
                onReply(message.what, (JSONObject) message.obj);
            }
        });
    }

    public static void onCreate(Activity activity) {
        post(MSG_CONFIG, XYService.getConfig, "game_id", gameId);
    }

    public static void setUpdateCallBack(Activity activity, XYUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * Uses the same endpoint as onCreate, but under MSG_UPDATE onReply compares version codes
     * instead of storing settings.
     */
    public static void checkUpdate(Activity activity) {
        post(MSG_UPDATE, XYService.getConfig, "game_id", gameId);
    }

    // 平台在这些生命周期中无需处理
    public static void onResume(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * Removes the float ball and clears its static reference along with it.
     */
    public static void onDestroy(Activity activity) {
        XYLoginCenter.hideFloatball(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The prompt cannot be cancelled, so the game gets exactly one of the two callbacks from each
     * prompt.
     */
    public static void exit(Activity activity, final XYExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void login(final Activity activity, final XYLoginCallback callback) {
        loginCallback = callback;
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        // Layout and view ids are looked up by name at run time through ResourceHelper, so the
        // resource names must match these strings exactly.
        dialog.setContentView(ResourceHelper.getResourceId(activity, "layout", "xy_login_dialog"));
        final EditText account = dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_account"));
        final EditText password = dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_password"));
        dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent as typed. If either field is
                // empty, only a toast appears and nothing is queued.
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(activity, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                loginActivity = activity;
                loginDialog = dialog;
                loginAccount = name;
                post(MSG_LOGIN, XYService.logingame, "game_id", gameId, "account", name, "password", pwd);
            }
        });
        dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and reports straight away; no request is sent.
                dialog.dismiss();
                callback.onLoginCancel();
            }
        });
        dialog.show();
    }

    public static void logout(Activity activity) {
        // Logout stays local: it notifies the callback from the latest login() call, and does
        // nothing if login() was never called.
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    public static void recharge(Activity activity, XYPayCallback callback, String amount, String orderId, String productId,
                                String productName, String sid, String serverName, String uid, String roleId,
                                String roleName, String rank, String payCallback, String extra1, String extra2) {
        // The MSG_ORDER and MSG_PAY replies read this field; if a second recharge starts before
        // the first finishes, both outcomes arrive here.
        XYSdk.payCallback = callback;
        post(MSG_ORDER, XYService.orderSend, "game_id", gameId, "amount", amount, "order_id", orderId,
                "product_id", productId, "product_name", productName, "sid", sid, "server_name", serverName,
                "uid", uid, "role_id", roleId, "role_name", roleName, "rank", rank, "pay_callback", payCallback,
                "extra1", extra1, "extra2", extra2);
    }

    public static void createRole(Activity activity, String uid, String sid, String serverName, String roleId,
                                  String roleName, String createTime, String extra) {
        // Report calls give the game no callback; onReply only logs their reply.
        post(MSG_REPORT, XYService.createRole, "game_id", gameId, "uid", uid, "sid", sid, "server_name", serverName,
                "role_id", roleId, "role_name", roleName, "role_create_time", createTime, "extra", extra);
    }

    public static void playLog(Activity activity, String uid, String sid, String serverName, String roleId,
                               String roleName, String rank, String extra) {
        post(MSG_REPORT, XYService.playlog, "game_id", gameId, "uid", uid, "sid", sid, "server_name", serverName,
                "role_id", roleId, "role_name", roleName, "rank", rank, "extra", extra);
    }

    public static void updateRoleGrade(Activity activity, String uid, String sid, String serverName, String roleId,
                                       String roleName, String rank, String extra) {
        post(MSG_REPORT, XYService.updateLevel, "game_id", gameId, "uid", uid, "sid", sid, "server_name", serverName,
                "role_id", roleId, "role_name", roleName, "rank", rank, "extra", extra);
    }

    private static void onReply(int what, JSONObject reply) {
        // Success needs a parsed reply whose code is 0; a reply with no code reads as -1 and
        // counts as failure.
        boolean ok = reply != null && reply.optInt("code", -1) == 0;
        // A failed request gets a fixed network-error text; a reply without msg gives an empty
        // string.
        String msg = reply == null ? "网络异常" : reply.optString("msg");
        // On failure, or on success without a data object, data is an empty object, so the optX
        // reads below return defaults instead of throwing.
        JSONObject data = ok ? reply.optJSONObject("data") : null;
        if (data == null) {
            data = new JSONObject();
        }
        switch (what) {
            case MSG_CONFIG:
                // A failed config reply leaves the earlier settings in place, which is null if
                // none were ever loaded.
                if (ok) {
                    XYSdkPresenter.Settings settings = new XYSdkPresenter.Settings();
                    settings.agreementUrl = data.optString("agreementUrl");
                    settings.privacyUrl = data.optString("privacyUrl");
                    XYSdkPresenter.settings = settings;
                    XYSdkPresenter.isRequestWriteStoragePermission = data.optBoolean("isRequestWriteStoragePermission");
                }
                break;
            case MSG_UPDATE:
                if (updateCallback != null) {
                    // A missing versionCode reads as 0 and never counts as an update. For example,
                    // server 157 over installed 156 reports true, and server 156 reports false.
                    updateCallback.onUpdateStatus(ok && data.optInt("versionCode") > versionCode());
                }
                break;
            case MSG_LOGIN:
                // Expects login() to have set loginCallback. A refusal keeps the dialog open so
                // the user can try again.
                if (!ok) {
                    loginCallback.onLoginError(msg);
                    break;
                }
                XYUserInfo info = new XYUserInfo();
                info.id = data.optString("uid");
                info.nickName = data.optString("nickName");
                info.sex = data.optString("sex");
                info.headImgUrl = data.optString("headImgUrl");
                info.loginTime = data.optString("loginTime");
                info.token = data.optString("token");
                // The order is: dismiss the dialog, save the uid, token and typed account against
                // the Activity that sent the attempt, then tell the game.
                loginDialog.dismiss();
                AccountStorage.saveAccount(loginActivity, info.id, info.token, loginAccount, "account");
                loginCallback.onLoginSuccess(info);
                break;
            case MSG_ORDER:
                if (ok) {
                    // Queues the billing request with the order_no from the order reply. Its
                    // result comes back as MSG_PAY, so payCallback fires once for the two requests
                    // together.
                    post(MSG_PAY, XYService.paySend, "game_id", gameId, "order_no", data.optString("order_no"));
                } else {
                    payCallback.onPayError(msg);
                }
                break;
            case MSG_PAY:
                if (ok) {
                    payCallback.onPayComplete(msg);
                } else {
                    payCallback.onPayError(msg);
                }
                break;
            default:
                LogUtils.log("report " + ok + " " + msg);
        }
    }

    private static int versionCode() {
        try {
            // Returns the installed app's versionCode, or 0 if the package name is not found.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 在一个后台线程上依次请求 url（以 ? 结尾时 GET，否则表单 POST），参数为 key, value 成对，值为 null 的不发送；
     * 返回的 JSON（失败时为 null）以 what 发给 SdkHandler
     */
    public static void post(final int what, final String url, final String... params) {
        // The caller returns at once and learns the outcome only through onReply.
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Parameters come as key, value pairs, and a trailing key with no value is
                    // ignored. Only values are URL-encoded. For example, ("game_id", "7", "oaid",
                    // null, "k", "a b") gives game_id=7&k=a+b.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (params[i + 1] == null) continue;
                        if (body.length() > 0) body.append('&');
                        body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    }
                    String target = serverUrl(url);
                    // GET is decided from the rewritten address, which keeps the trailing ?, so
                    // the body is appended straight after it.
                    boolean isGet = target.endsWith("?");
                    HttpURLConnection conn = (HttpURLConnection) new URL(isGet ? target + body : target).openConnection();
                    // Ten seconds each for connecting and for reading; a timeout ends in the catch
                    // below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (!isGet) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    // An HTTP error status makes getInputStream throw, so those replies also end
                    // up as null.
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder text = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        text.append(line);
                    }
                    in.close();
                    reply = new JSONObject(text.toString());
                } catch (Exception e) {
                    LogUtils.log("request fail " + url + " " + e);
                }
                SdkHandler handler = SdkHandler.getInstance();
                // obtainMessage puts reply in obj and the code in what, which is what the listener
                // in init unpacks.
                handler.sendMessage(handler.obtainMessage(what, reply));
            }
        });
    }

    // 设置了系统属性 xy.server 时，用它替换地址的协议和主机
    static String serverUrl(String url) {
        // The property is read on every call, so setting or clearing it affects the next request.
        String server = System.getProperty("xy.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return server.replaceAll("/+$", "") + url.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
