package com.shop.flashdeal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A second preferences file for the saved-login list ("user_login_list"). It is kept apart from
 * SharedPreference so that SharedPreference.clear at logout leaves it in place. The list holds
 * passwords, so it is stored encrypted (AES-GCM, the IV before the text, in Base64) with a key
 * that stays in the Android Keystore.
 */
public final class SharedPrefLogin {

    private static final String PREF_NAME = "flashdeal_login_pref";
    private static final String KEY_ALIAS = "flashdeal_login_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    private SharedPrefLogin() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The key of this file in the Android Keystore, made on first use. The Keystore makes AES keys
     * from API 23; below that there is none, so nothing is saved.
     */
    private static SecretKey getKey() throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new GeneralSecurityException("No Keystore AES key before API 23");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    /**
     * Returns "" for a key that was never set, or whose value can no longer be decrypted. A list
     * stored in plain text (a Gson array) before encryption is returned as it is; the next
     * setString encrypts it.
     */
    public static String getString(Context context, String key) {
        String value = getPreferences(context).getString(key, "");
        if (value.isEmpty() || value.startsWith("[")) {
            return value;
        }
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores nothing when the Keystore cannot encrypt, so the value is never kept in plain text.
     */
    public static void setString(Context context, String value, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] iv = cipher.getIV();
            byte[] text = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[iv.length + text.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(text, 0, data, iv.length, text.length);
            getPreferences(context).edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
