/*
 * Persists a most-recent-first list of logged-in accounts, each a JSON object with account, uid,
 * token, loginTime and type, in a file named data under a folder on external storage, stored as
 * hex AES ciphertext that is then URL-encoded. saveAccount, readAccount and deleteAccount first
 * keep their arguments in static fields, then either act at once when storage permission is
 * present or ask for it. onRequestPermissionsResult later resumes the pending work from those
 * fields by request code 4105, 4104 or 4112. Every change reads and decrypts the whole file, edits
 * the array and rewrites it in full, and a file that cannot be decoded is emptied.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.AccountCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStorage {

    /**
     * Both storage permissions are requested together under each of the three request codes;
     * PermissionRequester checks only the first entry, read, to decide whether a dialog is needed.
     */
    private final static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Arguments of the latest saveAccount and deleteAccount calls, kept so
     * onRequestPermissionsResult can finish the write or removal after the user answers; a newer
     * call overwrites them, so only one pending save and one pending delete are remembered.
     */
    private static String uid, token,account,type,targetAccount;
    /**
     * Receiver of the latest readAccount call, reused when the 4104 permission result arrives.
     */
    private static AccountCallback callback;

    /**
     * The fields are set before any check so that a later permission result writes these values.
     * requestPermissions returns 0 when read storage is already granted or the device is below
     * Android M, and the write happens now; 4353 means a dialog is open and the write waits for
     * code 4105; -1 means no request is allowed and nothing is written.
     */
    public static void saveAccount(Activity activity, String imuid, String imtoken, String imAccount, String loginType) {
        uid = imuid;
        token = imtoken;
        account = imAccount;
        type = loginType;

        // With the flag off, the values are kept but storage is not touched.
        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            LogUtils.log("");
            return;
        }

        if (PermissionRequester.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            createFolder();
        }else {
            int res = PermissionRequester.requestPermissions(activity, STORAGE_PERMISSIONS, 4105);
            if( res == 0){
                createFolder();
            }

            LogUtils.log("创建文件未授予权限: 正在申请");
        }
    }

    /**
     * The callback gets the decrypted JSON text through onResult, now or after the 4104 permission
     * result, and onFailure(-1, "") when storage use is switched off or a request is not allowed.
     * The text can be empty, or null when decryption fails.
     */
    public static void readAccount(Activity activity,AccountCallback acallback){
        callback = acallback;

        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            if(callback != null)callback.onFailure(-1,"");
            LogUtils.log("");
            return;
        }

        if(PermissionRequester.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            if(callback != null)callback.onResult(readAccountFile());
        }else {
            int res = PermissionRequester.requestPermissions(activity, STORAGE_PERMISSIONS, 4104);

            // 4353 means the dialog is showing; no callback fires here and the answer comes
            // through onRequestPermissionsResult.
            if(res == -1){
                if(callback != null)callback.onFailure(-1,"");
            }else if(res == 0){
                if(callback != null) callback.onResult(readAccountFile());
            }
            LogUtils.log(" 读取文件未授予权限: 正在申请");
        }
    }

    public static void deleteAccount(Activity activity, String account){
        if(TextUtils.isEmpty(account)){
            LogUtils.log(" delAccount is empty");
            return;
        }
        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            LogUtils.log("");
            return;
        }

        targetAccount = account;
        // Removal reads, filters and rewrites the file, so both permissions must be held to run
        // now.
        boolean isRead = PermissionRequester.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWrite = PermissionRequester.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtils.log(""+isRead+"||isWrite:"+isWrite);
        if (isRead && isWrite){
            removeAccountData();
        }else {
            int res = PermissionRequester.requestPermissions(activity, STORAGE_PERMISSIONS, 4112);
            if( res == 0){
                removeAccountData();
            }
        }
    }

    /**
     * Drops every entry whose account equals targetAccount and rewrites the file with the same
     * encoding writeAccountFile uses; a missing file means there is nothing to remove.
     */
    private static void removeAccountData() {
        String data ;
        File filePath = new File(getDataFilePath());
        if (filePath.exists()) {
            data = readFileContent(filePath);
        } else {
            LogUtils.log("");
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(data);
            LogUtils.log("" + jsonArray.length());
            // Walking from the end keeps remove(i) from shifting entries not yet visited. Example:
            // [a, b, a] with target a removes index 2, keeps 1, removes 0, leaving [b].
            for(int i = jsonArray.length() - 1; i >=0 ; i--){
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws when an entry has no account key, which jumps to the catch and
                // leaves the file unchanged.
                String account = object.getString("account");
                LogUtils.log("" + account);
                if(account.equals(targetAccount)) jsonArray.remove(i);
            }

            String str = jsonArray.toString();
            // If encryption throws, aesStr stays empty and the file is rewritten empty.
            String aesStr = "";
            try {
                aesStr = URLEncoder.encode(AesCrypto.encrypt(str, StringUtils.AES_KEY, ""), "UTF-8");
            }catch (Exception e){
                e.printStackTrace();
            }

            FileOutputStream  outputStream = new FileOutputStream(filePath);
            outputStream.write(aesStr.getBytes());
            outputStream.flush();

            LogUtils.log("" + jsonArray.length());
            outputStream.close();
        }catch (JSONException e){
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs uid, token and account to be non-empty; type may be empty. A new folder counts as
     * ready when mkdir made it a directory or mkdirs reports success, and only then is the file
     * written.
     */
    private static void createFolder(){
        try{
            if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(account)){
                LogUtils.log("createFolder: 存储数据为空"); return;
            }
            LogUtils.log("createFolder start");
            File direct = new File(getFolderPath());
            if (!direct.exists()) {
                direct.mkdir();
                boolean isSuccess1 = direct.isDirectory();
                boolean isSuccess = direct.mkdirs();

                if (!isSuccess1 && !isSuccess) {
                    LogUtils.log("createFolder 创建文件夹失败");
                } else {
                    LogUtils.log("createFolder 创建文件夹成功:" + direct.getPath());
                    writeAccountFile();
                }
            } else {
                LogUtils.log("createFolder 文件夹已存在:" + direct.getPath());
                writeAccountFile();
            }
        }catch (Exception e){
            LogUtils.log("createFolder 创建文件夹失败"+e);
        }
    }

    /**
     * The new entry goes first, followed by the stored entries for other accounts. Example: the
     * file holds [B, A] and A logs in again; filterAccounts returns [B] and the file becomes
     * [A(new), B].
     */
    private static void writeAccountFile(){
        FileOutputStream outputStream = null;
        String data,str,aesStr="";
        JSONArray jsonArray = null ;
        File file = new File(getDataFilePath());
        JSONObject userObject = new JSONObject();
        try {
            if (file.exists()) {
                data = readFileContent(file);
                // An empty file, as left by clearFile after a failed decryption, starts a fresh
                // list.
                if(TextUtils.isEmpty(data)) jsonArray = new JSONArray();
                else jsonArray = filterAccounts(data);
                LogUtils.log("" + file.getPath());
            }else {
                file.createNewFile();
                jsonArray = new JSONArray();
                LogUtils.log("creatFile 创建文件成功" + file.getPath());
            }

            //操作Sd卡文件
            userObject.put("account", account);
            userObject.put("uid", uid);
            userObject.put("token", token);
            userObject.put("loginTime", System.currentTimeMillis());
            userObject.put("type", type);

            if(jsonArray.length()>0) {
                JSONArray tempArray = new JSONArray();
                tempArray.put(userObject);
                for(int i = 0; i < jsonArray.length(); i++){
                    tempArray.put(jsonArray.optJSONObject(i));
                }
                str = tempArray.toString();
            }else {
                jsonArray.put(userObject);
                str = jsonArray.toString();
            }

            LogUtils.log("creatFile jsonArray aes start：");

            // Ciphertext is hex from AesCrypto, URL-encoded so readFileContent can undo the two
            // steps in reverse order.
            try {
                aesStr = URLEncoder.encode(AesCrypto.encrypt(str, StringUtils.AES_KEY, ""), "UTF-8");
            }catch (Exception e){
                e.printStackTrace();
            }

            LogUtils.log("creatFile jsonArray aes end："+aesStr);

            // Opening the stream truncates the file, so the whole list is replaced each time.
            outputStream = new FileOutputStream(file);
            outputStream.write(aesStr.getBytes());
            outputStream.flush();

        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("creatFile 创建文件失败" + e.getMessage());
        }finally {
            if (outputStream !=null){
                try {
                    outputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Removes stored entries for the account being saved. On a JSONException, such as an entry
     * without an account key, it parses the data again and returns the array unfiltered, dropping
     * removals made so far; if data is not a JSON array it returns null, so writeAccountFile's
     * length call throws into its catch and nothing is written.
     */
    private static JSONArray filterAccounts(String data) {
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(data);

            for(int i = jsonArray.length() - 1; i >=0 ; i--){
                JSONObject object = jsonArray.getJSONObject(i);
                String savedAccount = object.getString("account");
                if(savedAccount.equals(account)) jsonArray.remove(i);
            }
        }catch (JSONException e){
            e.printStackTrace();
            try {
                jsonArray = new JSONArray(data);
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }

        return jsonArray;
    }

    private static String readAccountFile(){
        File filePath = new File(getDataFilePath());
        return readFileContent(filePath);
    }

    /**
     * 读文件内容
     */
    private static String readFileContent(File filePath){
        LogUtils.log("");
        String result = "";
        // Undoes writeAccountFile's encoding: reads all lines, URL-decodes, then AES-decrypts. A
        // directory or a missing file gives an empty string; decrypt returns null on failure, and
        // an empty or null result clears the file so the next save starts a new list.
        if (!filePath.isDirectory()) {
            LogUtils.log("");
            //如果是文件，则读取文件。
            String s = "";
            //URLDecoder.decode 出现异常时记录异常，同时清空文件内容
            try {
                FileInputStream inputStream = new FileInputStream(filePath);
                InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader in = new BufferedReader(isr);
                String str;

                while ((str = in.readLine()) != null) {
                    s += str;
                }
                inputStream.close();

                LogUtils.log("getFileContent success aes start:" + s);
                s = URLDecoder.decode(s, "UTF-8");
                LogUtils.log("getFileContent success aes urldecoder:" + s);
                s = AesCrypto.decrypt(s, StringUtils.AES_KEY, "");
                LogUtils.log("getFileContent success aes AESdecrypt end:");

                if(TextUtils.isEmpty(s)){
                    clearFile(filePath);
                }

                return s;

            } catch (FileNotFoundException e) {
                LogUtils.log("getFileContent fail  The File doesn't not exist.");
                return s;
            } catch (IOException e) {
                LogUtils.log("getFileContent fail：" + e.getMessage());
                return s;
            } catch (Exception e) {
                // Any other failure, such as URLDecoder rejecting a malformed escape, clears the
                // file and falls through to return an empty string.
                clearFile(filePath);
                LogUtils.log("getFileContent URLDecoder fail：" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Truncates the file to zero length, creating it first if it is missing.
     */
    private static void clearFile(File filePath) {
        try {
            if (!filePath.exists()) {
                filePath.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(filePath);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
            LogUtils.log("getFileContent URLDecoder fail clearFile success：");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private static String getFolderPath() {
        return Environment.getExternalStorageDirectory().toString() + "/axyDataFolder";
    }

    private static String getDataFilePath(){
        return getFolderPath() + "/data";
    }

    /**
     * Called by PermissionRequester.onRequestPermissionsResult for every request code; only 4105,
     * 4104 and 4112 are handled. Each records the time via PreferenceUtils and checks the current
     * permission state instead of grantResults, then resumes the save, read or delete from the
     * static fields.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int grantResults[]){
        if(requestCode == 4105) {
            PreferenceUtils.setPermissionsWriteTime(activity);
            if(PermissionRequester.hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                LogUtils.log("creatFile onRequestPermissionsResult createFolder");
                createFolder();
            }else {
                LogUtils.log("nnnnnn    creatFile onRequestPermissionsResult createFolder" );
            }
        }

        if(requestCode == 4104) {
            PreferenceUtils.setPermissionsWriteTime(activity);
            if(PermissionRequester.hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                if(callback != null) {
                    LogUtils.log("creatFile onRequestPermissionsResult getFileContent");
                    callback.onResult(readAccountFile());
                }
            }else {
                if(callback != null) {
                    callback.onFailure(-1,"");
                }
            }
        }

        if(requestCode == 4112) {
            PreferenceUtils.setPermissionsWriteTime(activity);
            if(PermissionRequester.hasPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    PermissionRequester.hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                LogUtils.log("creatFile onRequestPermissionsResult delData");
                removeAccountData();
            }

        }

    }

}
