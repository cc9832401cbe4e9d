/*
 * Drives the game-facing interface end to end. Each test calls sdk methods on a Robolectric
 * Activity, clicks the dialogs the SDK shows, and waits for replies with await. It then checks
 * both the callback Result and what the PlatformServer recorded. Helpers cover init (waiting until
 * settings load), the login dialog and building Bundles. The codes and messages asserted here are
 * the ones XYFunction reports for each outcome.
 */
package com.xy.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xy.common.data.XYUserInfo;
import com.xy.common.util.XYUtils;
import com.xy.common.xysdk.Interface.AccountCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.AccountStorage;
import com.xy.common.xysdk.util.OaidHelper;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The game's calls through XYSdk.getInstance(), against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XYFunctionTest extends ServerTestBase {

    private Activity initedActivity() throws Exception {
        Activity activity = activity();
        // Passes a null callback and detects completion through XYSdkPresenter.settings, which
        // ServerTestBase reset to null.
        sdk.init(activity, true, new Bundle(), null);
        await(() -> XYSdkPresenter.settings != null);
        return activity;
    }

    private Result login(Activity activity, String account, String password) throws Exception {
        Result result = new Result();
        sdk.login(activity, result);
        // The dialog that login() just showed is the latest one; its fields are filled in and
        // confirm is clicked, as a user would.
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog, "xy_login_account").setText(account);
        field(dialog, "xy_login_password").setText(password);
        dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_confirm")).performClick();
        // When a field is empty, no request is sent and no callback fires, so waiting would only
        // time out; such calls return an unfinished Result.
        if (!account.isEmpty() && !password.isEmpty()) await(() -> result.done);
        return result;
    }

    private static EditText field(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getResourceId(dialog.getContext(), "id", name));
    }

    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        // Takes key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
        // key.
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    @Test
    public void initKeepsOaidAndLoadsSettings() throws Exception {
        Activity activity = initedActivity();
        String[] oaid = new String[1];
        // The assertion comes right after the call, so it relies on the helper answering
        // synchronously here with the same id that init stored.
        OaidHelper.requestOaid(activity, id -> oaid[0] = id);
        assertNotNull(oaid[0]);
        assertEquals(oaid[0], XYUtils.oaid);
        assertEquals("https://www.gamesdk.example/agreement.html", XYSdkPresenter.settings.agreementUrl);
        // Both values reach the SDK only through a successful MSG_CONFIG reply.
        assertTrue(XYSdkPresenter.isRequestWriteStoragePermission);
    }

    @Test
    public void checkUpdateComparesTheServersVersionCode() throws Exception {
        Activity activity = activity();
        // The server's versionCode changes between the two checks: 157 must count as an update
        // (success with msg null), and 156 must not (code -1 with the no-update message).
        server.settings.setProperty("versionCode", "157");
        Result newer = new Result();
        sdk.checkUpdate(activity, newer);
        await(() -> newer.done);
        assertNull(newer.msg);

        server.settings.setProperty("versionCode", "156");
        Result same = new Result();
        sdk.checkUpdate(activity, same);
        await(() -> same.done);
        assertEquals(-1, same.code);
        assertEquals("无需更新Apk", same.msg);
    }

    @Test
    public void loginGivesTheUserAndSavesTheAccount() throws Exception {
        Activity activity = initedActivity();
        // Granted first so that saving the account after login needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Result alice = login(activity, "alice", "pw1");
        XYUserInfo user = (XYUserInfo) alice.bundle.getSerializable("user");
        assertEquals(server.accounts.get("alice").get("uid"), user.id);
        assertEquals(server.accounts.get("alice").get("token"), user.token);
        // A successful reply dismisses the login dialog before calling back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String[] saved = new String[1];
        AccountStorage.readAccount(activity, new AccountCallback() {
            public void onResult(String data) { saved[0] = data; }
            public void onFailure(int code, String msg) { }
        });
        // The stored record includes the typed account name under the key account.
        assertTrue(saved[0].contains("\"account\":\"alice\""));

        XYUserInfo bob = (XYUserInfo) login(activity, "bob", "pw2").bundle.getSerializable("user");
        // Each account gets its own uid from the server.
        assertFalse(bob.id.equals(user.id));
    }

    @Test
    public void loginRefusalCancelAndEmptyField() throws Exception {
        Activity activity = activity();
        // A successful first login comes before the wrong password, so the refusal (code -3) is
        // tested against an account the server has already seen.
        login(activity, "carol", "right");
        Result wrong = login(activity, "carol", "wrong");
        assertEquals(-3, wrong.code);
        assertEquals("密码错误", wrong.msg);
        // A refused login leaves the dialog open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Counts logingame requests so the test can show that the empty-password attempt sends
        // nothing.
        int sent = server.received("logingame").size();
        Result empty = login(activity, "carol", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.done);
        assertEquals(sent, server.received("logingame").size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel reaches the Result passed to the last login() call, which is why empty now holds
        // code -2.
        dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "xy_login_cancel")).performClick();
        assertEquals(-2, empty.code);
        assertEquals("取消登录", empty.msg);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAndFloatBallLogoutReachTheLoginCallback() throws Exception {
        Activity activity = activity();
        Result result = login(activity, "dave", "pw");
        // Logout is reported as code -6 to the Result kept from dave's login.
        sdk.logout(activity, null);
        assertEquals(-6, result.code);
        assertEquals("已登出游戏", result.msg);

        // Resetting the code means the second -6 can only come from the float ball path.
        result.code = 0;
        sdk.showFloatball(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The ball is the decor view's last child because showFloatball appends it.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-6, result.code);

        int children = decor.getChildCount();
        // Hiding removes exactly one view, the ball.
        sdk.hideFloatball(activity);
        assertEquals(children - 1, decor.getChildCount());
    }

    @Test
    public void exitPromptFinishesOnlyOnConfirm() {
        Activity activity = activity();
        // The back key opens the exit prompt; only its positive button finishes the Activity.
        sdk.onKeyDown(activity, KeyEvent.KEYCODE_BACK, null);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        sdk.onKeyDown(activity, KeyEvent.KEYCODE_BACK, null);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rechargePlacesTheOrderThenBilling() throws Exception {
        Activity activity = activity();
        Result early = new Result();
        // A recharge before any login is refused with -102 and a please-log-in message.
        sdk.recharge(activity, bundle("order_id", "cp-0", "amount", "6"), early);
        await(() -> early.done);
        assertEquals(-102, early.code);
        assertEquals("请先登录", early.msg);

        String uid = ((XYUserInfo) login(activity, "erin", "pw").bundle.getSerializable("user")).id;
        sdk.loadGameInfo(activity, bundle("sid", "3", "server_name", "S3", "role_id", "r9", "role_name", "Erin", "rank", "7"));
        Result unpaid = new Result();
        sdk.recharge(activity, bundle("order_id", "cp-1", "amount", "6", "product_id", "p6", "product_name", "60钻",
                "sid", "3", "game_uid", "r9", "role_name", "Erin", "rank", "7", "pay_callback", "https://cp.example/cb",
                "extra1", "x1", "extra2", "x2"), unpaid);
        await(() -> unpaid.done);
        assertEquals(-102, unpaid.code);
        assertEquals("订单未支付", unpaid.msg);

        // Marking cp-2 as paid beforehand makes its billing step succeed, while cp-1, never
        // marked, comes back unpaid with -102.
        server.markPaid("cp-2");
        Result paid = new Result();
        sdk.recharge(activity, bundle("order_id", "cp-2", "amount", "30"), paid);
        await(() -> paid.done);
        assertEquals("支付成功", paid.bundle.getString("msg"));
        // Exactly two orders carry erin's uid, cp-1 and cp-2; cp-0 was sent before login.
        assertEquals(2, server.orders.values().stream().filter(o -> uid.equals(o.get("uid"))).count());

        // Looks up cp-1's stored order to check that the fields given to recharge and loadGameInfo
        // reached the server.
        Map<String, String> order = server.orders.values().stream()
                .filter(o -> "cp-1".equals(o.get("order_id"))).findFirst().get();
        assertEquals(uid, order.get("uid"));
        assertEquals("S3", order.get("server_name"));
        assertEquals("60钻", order.get("product_name"));
        assertEquals("r9", order.get("role_id"));
        assertEquals("https://cp.example/cb", order.get("pay_callback"));
        assertEquals("x2", order.get("extra2"));
    }

    @Test
    public void registerAndRoleReportsReachTheServer() throws Exception {
        Activity activity = activity();
        sdk.registerInfo(activity, bundle("uid", "u1", "plat_id", "3", "plat_flag", "xy"));
        sdk.createRoleInfo(activity, bundle("sid", "1", "server_name", "S1", "role_id", "ra", "role_name", "A",
                "role_create_time", "1700000000"));
        sdk.loadGameInfo(activity, bundle("sid", "2", "server_name", "S2", "role_id", "rb", "role_name", "B", "rank", "5"));
        sdk.upgradeRoleInfo(activity, bundle("sid", "2", "server_name", "S2", "role_id", "rb", "role_name", "B", "rank", "6"));
        // Waits until the first and last reports appear on the server before reading its stored
        // records.
        await(() -> server.received("updateLevel").size() > 0 && server.received("danaRegister").size() > 0);

        Map<String, String> register = server.received("danaRegister").get(0);
        assertEquals("u1", register.get("uid"));
        assertEquals("3", register.get("plat_id"));
        assertEquals("xy", register.get("plat_flag"));
        // Role records are keyed by role_id; rb ends with rank 6 from upgradeRoleInfo, after
        // loadGameInfo sent 5.
        assertEquals("1700000000", server.roles.get("ra").get("role_create_time"));
        assertEquals("S1", server.roles.get("ra").get("server_name"));
        assertEquals("6", server.roles.get("rb").get("rank"));
        assertEquals("B", server.roles.get("rb").get("role_name"));
    }

    @Test
    public void lifecycleKeepsTheActivityAndPermissionResultsReachAccountStorage() throws Exception {
        Activity activity = initedActivity();
        sdk.onResume(activity);
        // onResume records the Activity in StringUtils.gameActivity.
        assertSame(activity, StringUtils.gameActivity);

        String[] read = new String[1];
        AccountStorage.readAccount(activity, new AccountCallback() {
            public void onResult(String data) { read[0] = data; }
            public void onFailure(int code, String msg) { read[0] = "failed " + code; }
        });
        // Without storage permission, the read asks for it with request code 4104 and calls
        // neither callback yet.
        assertEquals(4104, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(read[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, forwarding the permission result through the sdk lets the pending read
        // finish, which here reports an empty string.
        sdk.onRequestPermissionsResult(activity, 4104, new String[0], new int[0]);
        assertEquals("", read[0]);
    }

    @Test
    public void userAgreementOpensBothUrlsOnlyWithSettings() throws Exception {
        Activity activity = activity();
        sdk.showUserAgrement(activity);
        // Before init, no agreement dialog appears at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity = initedActivity();
        sdk.showUserAgrement(activity);
        // The positive button opens the agreement URL with ACTION_VIEW, and the negative button
        // opens the privacy URL.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("https://www.gamesdk.example/agreement.html", agreement.getDataString());
        sdk.showUserAgrement(activity);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("https://www.gamesdk.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
