/*
 * Stand-in for the voice API server and its billing service, which PackagePayRequest and NaviAdapter
 * call (OkHttpManager sends every request to QuameDexConstants.Api.SERVER_VOICE_HTTP): a JDK
 * HttpServer on loopback answering in the shape the app parses. Written from those callers:
 *   GET  .../pay/membershipPackage    {"code":"0","data":{"membershipPackage":[...],"pointsRedemption":false}}
 *   POST .../pay/getQrVoiceCode       a new unpaid order for packageId: {"code":"0","data":{"qrCode","orderId"}}
 *   GET  .../pay/getOrderPayStt       {"data":paid}; no order is ever paid here
 *   POST .../voice/isAvailable        {"data":{"isHaveAvailableQuota","isHaveMembership","pop"}}
 *   GET  .../voice/getAppQrCode       {"data":url of the app}
 *   POST .../map/device/place         the places it was given whose name holds the query, one unit of
 *                                     quota each; body and reply in the app's AES (setEncryption)
 * A device is unpaid: no quota, no membership, no order paid, unless a test's own call sets the
 * quota; it asks the app to offer the packages (pop) unless told not to. It keeps the paths it was
 * asked, so a caller's effect can be seen.
 */
package com.quamedex.voiceapi;

import com.quamedex.bases.security.AESEncryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceApiServer {

    private HttpServer server;
    private final JSONArray packages = new JSONArray();
    private final JSONArray places = new JSONArray();
    /** Order id to its package id; none is ever paid. */
    private final Map<String, String> orders = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int quota;
    private boolean pop = true;
    private AESEncryption encryption;

    /** Starts on 127.0.0.1 at this port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The base address to give the app (QuameDexConstants.Api.SERVER_VOICE_HTTP). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A membership package on offer. */
    public synchronized void addPackage(String packageId, String desc, String price) throws JSONException {
        packages.put(new JSONObject().put("packageId", packageId).put("desc", desc).put("price", price));
    }

    /** Searches the device may still make. */
    public synchronized void setQuota(int searches) {
        quota = searches;
    }

    /** Whether the app is asked to offer the packages to a device that may not search. */
    public synchronized void setPop(boolean offer) {
        pop = offer;
    }

    /** A place the POI search can find. */
    public synchronized void addPlace(String name, String address, double lat, double lng) throws JSONException {
        places.put(new JSONObject().put("name", name).put("address", address)
                .put("location", new JSONObject().put("lat", lat).put("lng", lng)));
    }

    /** The app's AES key, with which the POI search's body comes and its reply goes. */
    public synchronized void setEncryption(AESEncryption aes) {
        encryption = aes;
    }

    /** The paths (with query) asked so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    readAll(exchange.getRequestBody()));
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            reply = null;
        }
        byte[] bytes = (reply == null ? "{\"code\":\"1\",\"msg\":\"bad request\"}" : reply)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply != null && reply.startsWith("{") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, String query, byte[] body)
            throws JSONException, GeneralSecurityException {
        requests.add(query == null ? path : path + "?" + query);
        if (path.endsWith("/pay/membershipPackage")) {
            return ok(new JSONObject().put("membershipPackage", packages).put("pointsRedemption", false));
        } else if (path.endsWith("/pay/getQrVoiceCode")) {
            String packageId = new JSONObject(text(body)).optString("packageId");
            if (!hasPackage(packageId)) {
                return fail("no such package");
            }
            String orderId = String.valueOf(orders.size() + 1);
            orders.put(orderId, packageId);
            return ok(new JSONObject().put("qrCode", baseUrl() + "pay?orderId=" + orderId).put("orderId", orderId));
        } else if (path.endsWith("/pay/getOrderPayStt")) {
            return ok(false);
        } else if (path.endsWith("/voice/isAvailable")) {
            return ok(new JSONObject().put("isHaveAvailableQuota", quota > 0)
                    .put("isHaveMembership", false).put("pop", pop));
        } else if (path.endsWith("/voice/getAppQrCode")) {
            return ok(baseUrl() + "app");
        } else if (path.endsWith("/map/device/place")) {
            if (encryption == null) {
                return null;
            }
            String keyword = new JSONObject(text(encryption.decrypt(Base64.getDecoder().decode(text(body).trim()))))
                    .optString("query");
            String reply;
            if (quota <= 0) {
                reply = fail("no quota");
            } else {
                quota--;
                JSONArray found = new JSONArray();
                for (int i = 0; i < places.length(); i++) {
                    if (!keyword.isEmpty() && places.getJSONObject(i).optString("name").contains(keyword)) {
                        found.put(places.getJSONObject(i));
                    }
                }
                reply = ok(found);
            }
            return Base64.getEncoder().encodeToString(encryption.encrypt(reply.getBytes(StandardCharsets.UTF_8)));
        }
        return fail("unknown path " + path);
    }

    private boolean hasPackage(String packageId) {
        for (int i = 0; i < packages.length(); i++) {
            if (packages.optJSONObject(i).optString("packageId").equals(packageId)) {
                return true;
            }
        }
        return false;
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("code", "0").put("msg", "").put("data", data).toString();
    }

    private static String fail(String msg) throws JSONException {
        return new JSONObject().put("code", "1").put("msg", msg).toString();
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
