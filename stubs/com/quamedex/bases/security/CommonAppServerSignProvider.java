/*
 * Stand-in for the shared library's CommonAppServerSignProvider (the library is not served): signs a
 * request for the gateway with the app's id and secret. Headers: X-App-Id, X-Timestamp (ms),
 * X-Nonce and X-Sign = hex HMAC-SHA256(secret, method \n path \n timestamp \n nonce \n hex SHA-256 of
 * the body as sent).
 */
package com.quamedex.bases.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonAppServerSignProvider {

    private final String appId;
    private final String appSecret;

    public CommonAppServerSignProvider(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public Map<String, String> sign(String method, String path, byte[] body) throws GeneralSecurityException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String text = method + "\n" + path + "\n" + timestamp + "\n" + nonce + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(body));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-App-Id", appId);
        headers.put("X-Timestamp", timestamp);
        headers.put("X-Nonce", nonce);
        headers.put("X-Sign", hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        return headers;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
