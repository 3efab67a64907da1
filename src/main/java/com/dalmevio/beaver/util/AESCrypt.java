/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding using one fixed key and IV. Text is
 * handled as UTF-8 and ciphertext as standard Base64. A new Cipher is made on every call, so the
 * shared instance holds no cipher state between calls.
 */
package com.dalmevio.beaver.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 账号、密码的 AES 加密（AES/CBC/PKCS5Padding，固定密钥，Base64 输出）
 */
public class AESCrypt {
    /**
     * The key must be 16, 24 or 32 bytes and the IV exactly 16, or init throws and crypt rethrows
     * it as IllegalStateException.
     */
    private static final byte[] KEY = "dalmevio@beaver!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "beaver#dalmevio0".getBytes(StandardCharsets.UTF_8);
    private static final AESCrypt INSTANCE = new AESCrypt();

    public static AESCrypt getInstance() {
        return INSTANCE;
    }

    public String encryptStr(String str) {
        return java.util.Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, str.getBytes(StandardCharsets.UTF_8)));
    }

    public String decryptStr(String str) {
        // The input must be Base64 output of encryptStr. Wrong data or bad padding surfaces as
        // IllegalStateException.
        return new String(crypt(Cipher.DECRYPT_MODE, java.util.Base64.getDecoder().decode(str)), StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
