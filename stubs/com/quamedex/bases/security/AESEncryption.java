/*
 * Stand-in for the shared library's AESEncryption (the library is not served): AES/CBC/PKCS5Padding
 * with the app's shared key and IV. A key of 16, 24 or 32 bytes and an IV of 16 bytes are used as
 * given; others are fitted to 16 bytes through SHA-256, the same way on both sides.
 */
package com.quamedex.bases.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final String appId;
    private final byte[] key;
    private final byte[] iv;

    public AESEncryption(String appId, String key, String iv) {
        this.appId = appId;
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        this.key = (k.length == 16 || k.length == 24 || k.length == 32) ? k : fit(k);
        byte[] v = iv.getBytes(StandardCharsets.UTF_8);
        this.iv = v.length == 16 ? v : fit(v);
    }

    private static byte[] fit(byte[] material) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(material), 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAppId() {
        return appId;
    }

    /** The key followed by the IV, for sealing with the server's public key. */
    public byte[] keyAndIv() {
        byte[] out = Arrays.copyOf(key, key.length + iv.length);
        System.arraycopy(iv, 0, out, key.length, iv.length);
        return out;
    }

    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    public byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
