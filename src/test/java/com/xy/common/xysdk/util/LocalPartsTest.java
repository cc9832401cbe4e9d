package com.xy.common.xysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.xy.common.impl.ServerTestBase;
import com.xy.common.xysdk.Interface.AccountCallback;
import com.xy.common.xysdk.ui.PermissionAlertDialogActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's local parts: saved accounts, AES, permissions, OAID, resources and the handler. */
@RunWith(RobolectricTestRunner.class)
public class LocalPartsTest extends ServerTestBase {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] read = new String[1];
    private final AccountCallback callback = new AccountCallback() {
        public void onResult(String data) { read[0] = data; }
        public void onFailure(int code, String msg) { read[0] = code + ":" + msg; }
    };

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aesRoundTripsAndAWrongKeyGivesNull() throws Exception {
        String text = "[{\"account\":\"阿狸\"}]";
        assertEquals(text, AesCrypto.decrypt(AesCrypto.encrypt(text, StringUtils.AES_KEY, ""), StringUtils.AES_KEY, ""));
        assertEquals(text, AesCrypto.decrypt(AesCrypto.encrypt(text, "short key", "salt"), "short key", "salt"));
        assertNull(AesCrypto.decrypt(AesCrypto.encrypt(text, StringUtils.AES_KEY, ""), "another_key_0016", ""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Helper.md5("abc"));
    }

    @Test
    public void savedAccountsAreNewestFirstOncePerAccount() throws Exception {
        XYSdkPresenter.isRequestWriteStoragePermission = true;
        grantStorage();
        AccountStorage.saveAccount(activity, "1", "t1", "alice", "account");
        AccountStorage.saveAccount(activity, "2", "t2", "bob", "account");
        AccountStorage.saveAccount(activity, "1", "t3", "alice", "account");
        AccountStorage.readAccount(activity, callback);
        JSONArray list = new JSONArray(read[0]);
        assertEquals(2, list.length());
        assertEquals("t3", list.getJSONObject(0).getString("token"));
        assertEquals("bob", list.getJSONObject(1).getString("account"));

        AccountStorage.deleteAccount(activity, "alice");
        AccountStorage.readAccount(activity, callback);
        list = new JSONArray(read[0]);
        assertEquals(1, list.length());
        assertEquals("bob", list.getJSONObject(0).getString("account"));

        XYSdkPresenter.isRequestWriteStoragePermission = false;
        AccountStorage.readAccount(activity, callback);
        assertEquals("-1:", read[0]);
    }

    @Test
    public void storageRequestsCoolDownAfterAnAnswer() {
        XYSdkPresenter.isRequestWriteStoragePermission = true;
        AccountStorage.readAccount(activity, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4104, asked.requestCode);
        PermissionRequester.onRequestPermissionsResult(activity, 4104, new String[0], new int[0]);
        assertEquals("-1:", read[0]);

        read[0] = null;
        AccountStorage.readAccount(activity, callback);
        assertEquals("-1:", read[0]);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void telephoneIsAskedOnceAnd4099OpensTheAlert() {
        assertEquals(4354, PermissionRequester.onRequestPermissionsResult(activity, 4099, new String[0], new int[0]));
        assertEquals(PermissionAlertDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grantStorage();
        assertEquals(0, PermissionRequester.onRequestPermissionsResult(activity, 4099, new String[0], new int[0]));
        assertNull(shadowOf(activity).getNextStartedActivity());

        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        assertEquals(4353, PermissionRequester.requestPermissions(activity, phone, 4097));
        PermissionRequester.onRequestPermissionsResult(activity, 4097, phone, new int[]{-1});
        assertEquals(0, PermissionRequester.requestPermissions(activity, phone, 4097));
    }

    @Test
    public void oaidComesOnceFromTheMsaSdk() {
        List<String> ids = new ArrayList<>();
        OaidHelper.requestOaid(activity, ids::add);
        OaidHelper.requestOaid(activity, ids::add);
        assertEquals(2, ids.size());
        assertEquals(ids.get(0), ids.get(1));
        assertNotEquals("", ids.get(0));
    }

    @Test
    public void resourcesAreFoundByName() {
        int layout = ResourceHelper.getResourceId(activity, "layout", "xy_login_dialog");
        assertEquals(activity.getResources().getIdentifier("xy_login_dialog", "layout", activity.getPackageName()), layout);
        assertNotEquals(0, layout);
        assertEquals(0, ResourceHelper.getResourceId(activity, "layout", "no_such_layout"));
    }

    @Test
    public void handlerForwardsMessagesToItsListener() throws Exception {
        List<Message> got = new ArrayList<>();
        SdkHandler.getInstance().setListener(message -> got.add(Message.obtain(message)));
        Thread worker = new Thread(() -> SdkHandler.getInstance().sendMessage(SdkHandler.getInstance().obtainMessage(7, "reply")));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got.get(0).what);
        assertSame("reply", got.get(0).obj);
    }
}
