// Stub backend (stand-in for the parking operator's server): the AES scheme it shares with the app's AESEncryptionUtil.
package com.ralretor.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding, key "RalretorParkKey1", IV "RalretorParkIV16", standard Base64 with padding. */
public final class Aes {
    private static final byte[] KEY = "RalretorParkKey1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "RalretorParkIV16".getBytes(StandardCharsets.US_ASCII);

    private Aes() {
    }

    public static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a Base64 cipher text; throws IllegalArgumentException when it is not one. */
    public static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not an encrypted value: " + base64, e);
        }
    }

    /**
     * Decrypts an ID as the app sends it: the cipher text, URL-encoded once (in a query string or a JSON
     * body) or twice (a form field Volley encodes again). Returns null when it cannot be decrypted.
     */
    public static String decryptParam(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        for (int i = 0; i < 2 && v.contains("%"); i++) {
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
        }
        // A '+' that reached us unencoded was turned into a space by form/query decoding.
        v = v.replace(' ', '+');
        if (v.isEmpty()) {
            return null;
        }
        try {
            return decrypt(v);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
