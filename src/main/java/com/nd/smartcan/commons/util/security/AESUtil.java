/*
 * Encrypts a string and decrypts the result with AES in CBC mode, using a key derived from a
 * password. encrypt draws a random salt and IV, derives a 128-bit key with PBKDF2 over HMAC-SHA1,
 * and returns the Base64 of the ciphertext, IV and salt joined by "]" as bytes; decrypt splits
 * that text, derives the same key again from the stored salt and reverses the cipher. Both turn
 * each checked crypto exception into a SecurityException whose message is that exception's class
 * name, so callers catch one exception type.
 */
package com.nd.smartcan.commons.util.security;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

class AESUtil {
    private static final String TAG = "AESUtil";
    /**
     * PKCS7 padding rounds the ciphertext up to whole 16-byte AES blocks and always adds at least
     * one byte: a 5-byte input encrypts to 16 bytes, a 16-byte input to 32.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7PADDING";
    /**
     * String.split reads this as a regular expression, in which a lone "]" matches itself
     * literally.
     */
    private static final String SEPARATE = "]";
    /**
     * Encryption and decryption must use the same iteration count and key size, since the stored
     * data keeps only the salt and IV, not these parameters.
     */
    private static final int ITERATION_COUNT = 100;
    private static final int KEY_SIZE = 16;

    static byte[] decrypt(String password, @NonNull byte[] data) throws SecurityException {
        // A null or empty password is refused before the data is parsed.
        if (TextUtils.isEmpty(password)) {
            Logger.w(TAG, "password or data should not be empty!");
            throw new SecurityException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        byte[][] retrieved = retrieveDataToDecrypt(data);
        // Data without exactly three "]"-separated parts makes decrypt return null instead of
        // throwing.
        if (retrieved != null) {
            try {
                byte[] encrypted = retrieved[0];
                byte[] iv = retrieved[1];
                byte[] salt = retrieved[2];

                SecretKey key = deriveKeySecurely(salt, password, KEY_SIZE);

                byte[] plainTextBytes = decryptData(encrypted, iv, key);
                return plainTextBytes;
            } catch (NoSuchPaddingException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("NoSuchPaddingException");
            } catch (NoSuchAlgorithmException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("NoSuchAlgorithmException");
            } catch (InvalidKeyException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("InvalidKeyException");
            } catch (InvalidAlgorithmParameterException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("InvalidAlgorithmParameterException");
            } catch (IllegalBlockSizeException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("IllegalBlockSizeException");
            } catch (BadPaddingException ex) {
                // A wrong password usually surfaces here, because the mismatched key corrupts the
                // padding of the last block.
                Logger.w(TAG, "" + ex.getMessage());
                throw new SecurityException("BadPaddingException");
            } catch (InvalidKeySpecException ex) {
                Logger.w(TAG, "APF" + ex.getMessage());
                throw new SecurityException("InvalidKeySpecException");
            }
        }
        return null;
    }

    private static byte[] decryptData(byte[] encrypted, byte[] iv, SecretKey key) throws
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {

        return encryptOrDecrypt(encrypted, key, iv, false);
    }

    // 密钥强加密
    private static SecretKey deriveKeySecurely(byte[] salt, String password, int keySize) throws
            NoSuchAlgorithmException,
            InvalidKeySpecException {
        // keySize is in bytes while PBEKeySpec takes bits: 16 * 8 = 128, giving a 16-byte AES key.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, keySize * 8);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] bytes = f.generateSecret(spec).getEncoded();
        return new SecretKeySpec(bytes, "AES");
    }

    static byte[] encrypt(String password, @NonNull String data) throws SecurityException {
        if (TextUtils.isEmpty(password)) {
            Logger.w(TAG, "password or data should not be empty!");
            throw new SecurityException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        try {
            byte[] iv = retrieveIV();
            // A fresh random salt and IV on each call make two encryptions of the same text with
            // the same password produce different output.
            byte[] salt = retrieveSalt(KEY_SIZE);
            SecretKey key = deriveKeySecurely(salt, password, KEY_SIZE);
            // getBytes uses the platform default charset, and the joined Base64 string is encoded
            // the same way; decrypt returns raw plaintext bytes and leaves the charset to the
            // caller.
            byte[] encrypted = encryptData(data.getBytes(), iv, key);
            return (Base64.encode(encrypted) + SEPARATE + Base64.encode(iv) + SEPARATE + Base64.encode(salt)).getBytes();
        } catch (NoSuchPaddingException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("NoSuchPaddingException");
        } catch (NoSuchAlgorithmException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("NoSuchAlgorithmException");
        } catch (InvalidKeyException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("InvalidKeyException");
        } catch (InvalidAlgorithmParameterException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("InvalidAlgorithmParameterException");
        } catch (IllegalBlockSizeException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("IllegalBlockSizeException");
        } catch (BadPaddingException ex) {
            Logger.w(TAG, "" + ex.getMessage());
            throw new SecurityException("BadPaddingException");
        } catch (InvalidKeySpecException ex) {
            Logger.w(TAG, "APF" + ex.getMessage());
            throw new SecurityException("InvalidKeySpecException");
        }
    }

    private static byte[] encryptData(byte[] data, byte[] iv, SecretKey key) throws
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {
        return encryptOrDecrypt(data, key, iv, true);
    }

    private static byte[] encryptOrDecrypt(byte[] data,
                                           SecretKey key,
                                           byte[] iv, boolean isEncrypt) throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {

        Cipher c = Cipher.getInstance(CIPHER_TRANSFORMATION);
        int mode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        c.init(mode, key, new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    // 获取Base64字节数组
    private static byte[][] retrieveDataToDecrypt(@NonNull byte[] data) {
        String strJsonContent = new String(data);
        // split drops trailing empty strings, so input that ends in a separator yields fewer than
        // three parts.
        String[] strBase64Content = strJsonContent.split(SEPARATE);
        if (3 != strBase64Content.length) {
            return null;
        }

        byte[] encrypted = Base64.decode(strBase64Content[0]);
        byte[] iv = Base64.decode(strBase64Content[1]);
        byte[] salt = Base64.decode(strBase64Content[2]);
        return new byte[][]{encrypted, iv, salt};
    }

    private static byte[] retrieveIV() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // The IV length follows the cipher's block size, 16 bytes for AES, as CBC requires.
        byte[] iv = new byte[Cipher.getInstance(CIPHER_TRANSFORMATION).getBlockSize()];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        return iv;
    }

    //随机产生一个字节数组
    private static byte[] retrieveSalt(int saltSize) {
        byte[] salt = new byte[saltSize];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        return salt;
    }
}
