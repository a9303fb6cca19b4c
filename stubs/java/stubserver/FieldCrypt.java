package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the app's CryptLib field encryption: Base64 of a random 16-byte IV followed
 * by AES/CBC/PKCS5Padding cipher bytes, under the SHA-256 digest of the key string.
 */
final class FieldCrypt {

    private FieldCrypt() {
    }

    /**
     * The plain text, or Refused when the value is not something the key encrypted.
     */
    static String decrypt(String encrypted, String key) {
        if (encrypted == null) {
            throw new Refused("An encrypted field is missing");
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(encrypted);
            if (bytes.length < 32 || bytes.length % 16 != 0) {
                throw new Refused("An encrypted field is malformed");
            }
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new Refused("An encrypted field could not be decrypted");
        }
    }
}
