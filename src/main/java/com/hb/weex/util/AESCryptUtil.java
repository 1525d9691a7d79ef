/*
 * Encrypts and decrypts text with a key and IV both taken from one password. encrypt turns the
 * text's UTF-8 bytes into Base64 without line breaks, and decrypt undoes that. Both build their
 * cipher through the same helper, so the same password must be used for both.
 */
package com.hb.weex.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding，密钥与向量由密码的 SHA-256 摘要得出，结果 Base64 编码）
 */
public class AESCryptUtil {

    public static String encrypt(String password, String text) throws Exception {
        byte[] result = cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String text) throws Exception {
        byte[] result = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(result, "UTF-8");
    }

    /**
     * The 32-byte SHA-256 digest is split in half: bytes 0–15 become an AES-128 key and bytes
     * 16–31 the IV, so one password always yields the same key and IV.
     */
    private static Cipher cipher(int mode, String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
