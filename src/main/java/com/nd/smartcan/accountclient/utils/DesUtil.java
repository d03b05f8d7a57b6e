/*
 * Encrypts strings with DES and carries the result as Base64 text, and reverses it. The
 * one-argument pair uses the built-in key. The two-argument pair takes the caller's key. Both
 * pairs build their cipher through the same helper. encryptNoException wraps the keyed encrypt so
 * that callers never see a checked exception.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.commons.util.logger.Logger;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（Base64 文本）：登录名、密码用验证码加密后发给 UC，登录结果用它解密；
 * 不带密钥的一对用于应用间传递的登录令牌。
 */
public final class DesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 登录令牌的密钥 */
    private static final String TOKEN_KEY = "ucTokenK";

    private DesUtil() {
    }

    /**
     * Uses the built-in key; otherwise the same as encrypt(key, data).
     */
    public static String encrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return encrypt(TOKEN_KEY, data);
    }

    /**
     * Uses the built-in key; otherwise the same as decrypt(key, data).
     */
    public static String decrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return decrypt(TOKEN_KEY, data);
    }

    /**
     * Takes the UTF-8 bytes, pads them to a multiple of 8, encrypts, and writes Base64 with no
     * line breaks. For example, 5 bytes of text pad to one 8-byte block, which Base64 turns into
     * 12 characters. Null data returns null without touching the key.
     */
    public static String encrypt(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * Runs encrypt backwards: Base64-decode, decrypt, then read as UTF-8. Input that isn't valid
     * Base64 makes Base64.decode throw IllegalArgumentException, which is not one of the declared
     * exceptions.
     */
    public static String decrypt(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        if (data == null) {
            return null;
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
    }

    /**
     * 没有密钥时原样返回；加密失败时记下并原样返回。
     */
    public static String encryptNoException(String key, String data) {
        // An empty or null key skips encryption and returns the data unchanged.
        if (TextUtils.isEmpty(key)) {
            return data;
        }
        try {
            return encrypt(key, data);
        } catch (GeneralSecurityException e) {
            Logger.w("DesUtil", "encrypt:" + e.getMessage());
            return data;
        }
    }

    private static Cipher cipher(int mode, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        // DES 密钥为 8 字节：短的补零，长的截断
        byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 8);
        // In ECB mode each 8-byte block is encrypted on its own with no IV, so decrypting needs
        // nothing but the key.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
