/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest through
 * HexUtils.toHex.
 */
package com.xy.common.xysdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

    // 32 位小写 md5
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return HexUtils.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            // Wrapping it in an unchecked exception spares callers a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
