/*
 * Stand-in for the shared library's HttpEncryption (the library is not served): how a request body
 * is encrypted and a response body decrypted. Bodies go as Base64 of AES (the app's shared key);
 * the request carries the scheme version and the AES key and IV sealed with the server's RSA public
 * key, in headers named by keyHeader / versionHeader (null: X-Encrypt-Key / X-Encrypt-Version).
 */
package com.quamedex.bases.net;

import android.util.Base64;

import com.quamedex.bases.security.AESEncryption;
import com.quamedex.bases.security.RSAEncryption;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpEncryption {

    private final RSAEncryption rsa;
    private final int version;
    private final AESEncryption aes;
    private final String keyHeader;
    private final String versionHeader;

    public HttpEncryption(RSAEncryption rsa, int version, AESEncryption aes, String keyHeader, String versionHeader) {
        this.rsa = rsa;
        this.version = version;
        this.aes = aes;
        this.keyHeader = keyHeader != null ? keyHeader : "X-Encrypt-Key";
        this.versionHeader = versionHeader != null ? versionHeader : "X-Encrypt-Version";
    }

    public String encryptBody(byte[] plain) throws IOException {
        try {
            return Base64.encodeToString(aes.encrypt(plain), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IOException("request body could not be encrypted", e);
        }
    }

    public byte[] decryptBody(String text) throws IOException {
        try {
            return aes.decrypt(Base64.decode(text.trim(), Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("response body could not be decrypted", e);
        }
    }

    /** The headers an encrypted request carries. */
    public Map<String, String> headers() throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(versionHeader, String.valueOf(version));
        if (rsa != null) {
            try {
                headers.put(keyHeader, Base64.encodeToString(rsa.encrypt(aes.keyAndIv()), Base64.NO_WRAP));
            } catch (GeneralSecurityException e) {
                throw new IOException("key could not be sealed", e);
            }
        }
        return headers;
    }
}
