/*
 * Stand-in for the shared library's RSAEncryption (the library is not served): RSA/ECB/PKCS1Padding
 * with a Base64 key (X.509 public or PKCS#8 private), encrypting in blocks of the key's size.
 */
package com.quamedex.bases.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncryption {

    private final Key key;

    private RSAEncryption(Key key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += block) {
            byte[] sealed = cipher.doFinal(plain, offset, Math.min(block, plain.length - offset));
            out.write(sealed, 0, sealed.length);
        }
        return out.toByteArray();
    }

    public static class Builder {
        private String key;
        private boolean isPublic;

        /** key: Base64 of the key; isPublic: an X.509 public key, else a PKCS#8 private key. */
        public Builder cryptographicKey(String key, boolean isPublic) {
            this.key = key;
            this.isPublic = isPublic;
            return this;
        }

        public RSAEncryption build() {
            try {
                byte[] encoded = Base64.decode(key, Base64.DEFAULT);
                KeyFactory factory = KeyFactory.getInstance("RSA");
                return new RSAEncryption(isPublic
                        ? factory.generatePublic(new X509EncodedKeySpec(encoded))
                        : factory.generatePrivate(new PKCS8EncodedKeySpec(encoded)));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new IllegalArgumentException("not an RSA key", e);
            }
        }
    }
}
