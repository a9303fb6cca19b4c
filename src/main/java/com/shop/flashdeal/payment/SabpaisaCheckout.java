package com.shop.flashdeal.payment;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payment request for the rent gateway page: the payer and transaction fields, the return
 * URLs, and the gateway's AES key and IV. generateurl() gives the page to load; decrypt() reads
 * the encrypted "query" the gateway sends back to the return URL.
 */
public class SabpaisaCheckout {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private String username;
    private String password;
    private String payerAddress;
    private String payerFirstName;
    private String payerLastName;
    private String payerEmail;
    private String payerContact;
    private String clientCode;
    private String txnAmt;
    private boolean auth;
    private String URLsuccess;
    private String URLfailure;
    private String txnId;
    private String authKey;
    private String authIV;
    private String spDomain;

    public SabpaisaCheckout() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayerAddress(String payerAddress) {
        this.payerAddress = payerAddress;
    }

    public void setPayerFirstName(String payerFirstName) {
        this.payerFirstName = payerFirstName;
    }

    public void setPayerLastName(String payerLastName) {
        this.payerLastName = payerLastName;
    }

    public void setPayerEmail(String payerEmail) {
        this.payerEmail = payerEmail;
    }

    public void setPayerContact(String payerContact) {
        this.payerContact = payerContact;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    /**
     * true sends the request fields encrypted with the auth key and IV, false sends them as a
     * plain query string.
     */
    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setURLsuccess(String URLsuccess) {
        this.URLsuccess = URLsuccess;
    }

    public void setURLfailure(String URLfailure) {
        this.URLfailure = URLfailure;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthIV() {
        return authIV;
    }

    public void setAuthIV(String authIV) {
        this.authIV = authIV;
    }

    public void setSpDomain(String spDomain) {
        this.spDomain = spDomain;
    }

    /**
     * The gateway page: spDomain with the request fields in "query" (encrypted when auth is set)
     * and the client code in the clear.
     */
    public String generateurl() throws Exception {
        String query = "clientTxnId=" + txnId
                + "&amount=" + txnAmt
                + "&firstName=" + payerFirstName
                + "&lastName=" + payerLastName
                + "&email=" + payerEmail
                + "&mobileNo=" + payerContact
                + "&address=" + payerAddress
                + "&clientCode=" + clientCode
                + "&username=" + username
                + "&password=" + password
                + "&successUrl=" + URLsuccess
                + "&failureUrl=" + URLfailure;
        if (auth) {
            query = encrypt(query, authKey, authIV);
        }
        return spDomain + "?query=" + URLEncoder.encode(query, "UTF-8")
                + "&clientCode=" + URLEncoder.encode(clientCode, "UTF-8");
    }

    /**
     * AES-128 key or IV bytes made from the merchant's key or IV text: its MD5 digest.
     */
    private static byte[] keyBytes(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * AES/CBC with the key and IV made by keyBytes; the result is Base64 without line breaks.
     */
    private String encrypt(String plainText, String authKey, String authIV) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(keyBytes(authKey), "AES"), new IvParameterSpec(keyBytes(authIV)));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Reverses the encryption above for the gateway's reply, giving its query string (with
     * spRespStatus). Returns null when the text can't be decrypted with this key and IV.
     */
    public String decrypt(String cipherText, String authKey, String authIV) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(keyBytes(authKey), "AES"), new IvParameterSpec(keyBytes(authIV)));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
