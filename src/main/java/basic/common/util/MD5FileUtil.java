/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits. If hashing fails it returns
 * an empty string.
 */
package basic.common.util;

import java.security.MessageDigest;

public class MD5FileUtil {

    /**
     * 字符串的md5（32位小写）
     */
    public static String md5Encrypt(String str) {
        try {
            // Because of String.valueOf, a null input is hashed as the four letters "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
