/*
 * Turns a string into one Base64 string under a password and back. encrypt draws 32 random bytes.
 * cipher derives a 128-bit AES key from the password and the first 16 of them with PBKDF2 over
 * 10000 rounds, and uses the last 16 as the CBC IV. encrypt then stores all 32 bytes ahead of the
 * ciphertext. decrypt reads the same 32 bytes back, so the password is the only thing the two
 * calls must share.
 */
package com.hb.weex.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding，密钥由密码经 PBKDF2 与随机盐得出，向量随机；结果为 盐+向量+密文 的 Base64 编码）
 */
public class AESCryptUtil {

    public static String encrypt(String password, String text) throws Exception {
        byte[] saltAndIv = new byte[32];
        new SecureRandom().nextBytes(saltAndIv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password, saltAndIv).doFinal(text.getBytes("UTF-8"));
        // For "hi", the 2 UTF-8 bytes pad to one 16-byte block, so the result is 32 + 16 = 48
        // bytes, or 64 Base64 characters.
        byte[] result = new byte[saltAndIv.length + encrypted.length];
        System.arraycopy(saltAndIv, 0, result, 0, saltAndIv.length);
        System.arraycopy(encrypted, 0, result, saltAndIv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        byte[] result = cipher(Cipher.DECRYPT_MODE, password, data).doFinal(data, 32, data.length - 32);
        return new String(result, "UTF-8");
    }

    /** saltAndIv: 前16字节为盐，后16字节为向量 */
    private static Cipher cipher(int mode, String password, byte[] saltAndIv) throws Exception {
        byte[] salt = new byte[16];
        System.arraycopy(saltAndIv, 0, salt, 0, 16);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(saltAndIv, 16, 16));
        return cipher;
    }
}
