/*
 * Registers a JCA provider under the name "AndroidKeyStore" whose KeyStore and AES KeyGenerator
 * share one static alias-to-key map. install() must run before the app asks for either service. A
 * KeyGenerator initialised with a KeyGenParameterSpec takes that spec's alias and stores each key
 * it generates under it. Every Store instance then reads, lists and deletes keys in that same map.
 * Certificates, creation dates and writing to a stream have no support: they return null or throw.
 */
package com.shop.flashdeal;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The part of a phone's Android Keystore that Robolectric lacks: the "AndroidKeyStore" provider
 * with its KeyStore and its AES KeyGenerator, which SharedPrefLogin uses for the saved-login list.
 * A key made here is kept under its alias for the rest of the run, as a phone keeps it; it is
 * an ordinary AES key, used with the JDK's own AES/GCM cipher.
 */
final class AndroidKeyStore extends Provider {

    private static final String NAME = "AndroidKeyStore";
    /**
     * Shared by every Generator and Store instance, so a key generated through one KeyGenerator is
     * visible to every later KeyStore.getInstance call. ConcurrentHashMap rejects a null alias
     * with a NullPointerException.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    /**
     * The JCA builds the engines by reflection from these class names, which is why the nested
     * classes are public with no-argument constructors.
     */
    private AndroidKeyStore() {
        super(NAME, "1.0", "Android Keystore stand-in");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs the provider, again when a test runs in another Robolectric sandbox. */
    static synchronized void install() {
        // The class is compared, not only the name, because a provider left by an earlier
        // Robolectric sandbox has the same name but a class from another loader. It is removed
        // first because Security.addProvider does nothing when a provider of that name is already
        // installed.
        Provider installed = Security.getProvider(NAME);
        if (installed == null || installed.getClass() != AndroidKeyStore.class) {
            Security.removeProvider(NAME);
            Security.addProvider(new AndroidKeyStore());
        }
    }

    /**
     * Holds the alias from the latest engineInit; generating before any spec-based init stores
     * under a null alias and fails in the map.
     */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only the alias is read: size and purposes in the spec are ignored, and any other
            // parameter type fails the cast with a ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("The Keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("The Keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key; a second key for the same alias replaces the
            // first in the map, and data sealed with the old key cannot be opened with the new
            // one.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Nothing is read here, but KeyStore still needs load to be called before its other
         * methods work.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a secret key, so this answers the same as containsAlias.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Keys enter the map only through Generator.engineGenerateKey.
            throw new UnsupportedOperationException("Keys are made by the KeyGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("Keys are made by the KeyGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("No certificates here");
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Keystore is not stored to a stream");
        }
    }
}
