package com.shop.flashdeal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts ids sent to the server with AES/CBC/PKCS5Padding. The AES key is the SHA-256 digest of
 * the key string (the "encryption_key" the server handed out), and every call uses a fresh random
 * 16-byte IV, so the same id gives a different value on every request. The result is Base64
 * (no line breaks) of the IV followed by the cipher bytes; the server takes the IV from the
 * front and decrypts.
 */
public class CryptLib {

    private static final int IV_LENGTH = 16;

    private final Cipher cipher;
    private final SecureRandom secureRandom;

    public CryptLib() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        secureRandom = new SecureRandom();
    }

    public String encryptPlainTextWithRandomIV(String plainText, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[IV_LENGTH];
        secureRandom.nextBytes(iv);

        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] cipherBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        byte[] result = new byte[iv.length + cipherBytes.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(cipherBytes, 0, result, iv.length, cipherBytes.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}
