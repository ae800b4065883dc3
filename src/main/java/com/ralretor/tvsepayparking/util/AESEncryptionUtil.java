/*
 * Encrypts short texts for the backend and back: encrypt turns UTF-8 text into AES/CBC ciphertext
 * shown as Base64, and decrypt reverses it. Each call gets a newly initialised Cipher from
 * cipher(mode), so no Cipher is shared across calls or threads.
 */
package com.ralretor.tvsepayparking.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IDs and OTPs exchanged with the backend: AES/CBC/PKCS5Padding with a fixed key and IV,
 * as standard Base64 text. Callers URL-encode the result themselves.
 */
public class AESEncryptionUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Key and IV are 16 ASCII bytes each, which gives an AES-128 key and the one-block IV that CBC
     * needs. Because both are fixed, equal plain texts always give equal Base64 texts.
     */
    private static final byte[] KEY = "RalretorParkKey1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "RalretorParkIV16".getBytes(StandardCharsets.US_ASCII);

    private AESEncryptionUtil() {
    }

    public static String encrypt(String plainText) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String base64Text) {
        try {
            // The input is trimmed first. Bad Base64 throws the decoder's own
            // IllegalArgumentException, and bad padding throws the wrapped one below.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64Text.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
