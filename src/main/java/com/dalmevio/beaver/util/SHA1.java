/*
 * Hashes a file's content with SHA-1, reading 8 KB at a time, and formats the 20-byte digest as 40
 * lowercase hex digits.
 */
package com.dalmevio.beaver.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class SHA1 {
    /** 文件内容的 SHA-1（小写十六进制），读不到文件时返回 null */
    public static String fileNameToSHA(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing file, gives null, so callers must treat null as
            // unknown.
            return null;
        }
    }
}
