/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and consuming
 * hex text; AccountStorage uses it for its account file.
 */
package com.xy.common.xysdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String encrypt(String originalStr, String password, String salt)
            throws Exception {
        if (password == null) {
            return null;
        }

        // AES-128 needs a 16-byte key, so a password of any other length is replaced by characters
        // 8 to 23 of its MD5 hex; decrypt derives the key the same way, which a round trip depends
        // on.
        if (password.length() != 16) {
            password = Md5Helper.md5(password).substring(8, 24);
        }
        byte[] keyvalue = password.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyvalue, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV comes from the salt by the same rule, so encrypt and decrypt must be given the
        // same salt.
        if (salt.length() != 16) {
            salt = Md5Helper.md5(salt).substring(8, 24);
        }
        IvParameterSpec iv = new IvParameterSpec(salt.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] result = cipher.doFinal(originalStr.getBytes());
        return HexUtils.toHex(result); // 加密
    }


    // 解密
    public static String decrypt(String encryptedStr, String password, String salt)
            throws Exception {

        // Every failure, including a wrong key or bad padding, is printed and turned into a null
        // return instead of being thrown.
        try {
            if (password == null) {
                return null;
            }
            if (password.length() != 16) {
                password = Md5Helper.md5(password).substring(8, 24);
            }
            byte[] keyvalue = password.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(keyvalue, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (salt.length() != 16) {
                salt = Md5Helper.md5(salt).substring(8, 24);
            }
            IvParameterSpec iv = new IvParameterSpec(salt.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] result = HexUtils.fromHex(encryptedStr);
            try {
                return new String(cipher.doFinal(result)); // 解密
            } catch (Exception e) {
                System.out.println(e.toString());
            }

            return null;

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }

    }

}
