/*
 * Hashes the UTF-8 bytes of a string with SHA-256 and returns the 32-byte digest as one Base64
 * line.
 */
package renrolin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 摘要，结果以 Base64 表示
 */
public class Sha256HashUtils {

    public static String getSHABase64Encode(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // null is returned only when the platform offers no SHA-256; str itself must not be
            // null.
            return null;
        }
    }
}
