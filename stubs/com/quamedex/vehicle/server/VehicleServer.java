/*
 * Stand-in for the vehicle service's HTTP API (the server QuameDexConstants.Api.SERVER_VEHICLE_HTTP names), written
 * from what receiver/DRDriveReportDetector sends and parses: POST <base>voiceManage with the JSON
 * {deviceId, appid, sig} (sig = md5 of the sorted key+value pairs but appid, then the app secret) is answered
 * {"code":"CD000001","body":{"resultMap":{"weekNum","text","operate":"<JSON text>"}}} with the report held for
 * that device, or {"code":"CD000001","body":{}} when it holds none; a wrong appid or sig gets code "CD000002".
 * It listens on loopback only, keeps every request body it is sent, and holds the reports it is given
 * (putReport, or lines "deviceId|weekNum|text|operate" on standard input when run by itself).
 */
package com.quamedex.vehicle.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class VehicleServer {

    private final String appId;
    private final String appSecret;
    private final Map<String, JSONObject> reports = new HashMap<>();
    private final List<JSONObject> received = new ArrayList<>();
    private HttpServer server;

    public VehicleServer(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /** Listens on loopback at the port of baseUrl (e.g. "http://127.0.0.1:8080/"); returns that port. */
    public synchronized int start(String baseUrl) throws IOException {
        URI base = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), base.getPort()), 0);
        server.createContext(base.getPath() + "voiceManage", this::voiceManage);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Holds this week's drive report for a device; operate is the JSON text the detector parses. */
    public synchronized void putReport(String deviceId, String weekNum, String text, String operate) {
        JSONObject report = new JSONObject();
        try {
            report.put("weekNum", weekNum).put("text", text).put("operate", operate);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        reports.put(deviceId, report);
    }

    /** The request bodies it was sent, oldest first. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    private void voiceManage(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONObject report;
            synchronized (this) {
                received.add(request);
                report = reports.get(request.optString("deviceId"));
            }
            if (!appId.equals(request.optString("appid")) || !signed(request)) {
                answer.put("code", "CD000002").put("msg", "signature");
            } else {
                JSONObject body = new JSONObject();
                if (report != null) body.put("resultMap", report);
                answer.put("code", "CD000001").put("body", body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean signed(JSONObject request) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("appid") && !key.equals("sig")) params.put(key, request.getString(key));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) sb.append(e.getKey()).append(e.getValue());
        sb.append(appSecret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        // compared as numbers: a hex text with or without leading zeros names the same digest
        return new BigInteger(1, digest).equals(new BigInteger(request.optString("sig", "0"), 16));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    /** Runs by itself at -Dserver.vehicle.http (default http://127.0.0.1:8080/) with -Dapp.id / -Dapp.secret. */
    public static void main(String[] args) throws Exception {
        VehicleServer s = new VehicleServer(System.getProperty("app.id", "YOUR_APP_ID"),
                System.getProperty("app.secret", "YOUR_APP_SECRET"));
        int port = s.start(System.getProperty("server.vehicle.http", "http://127.0.0.1:8080/"));
        System.out.println("vehicle server on 127.0.0.1:" + port + "; lines: deviceId|weekNum|text|operate");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.split("\\|", 4);
            if (p.length == 4) s.putReport(p[0], p[1], p[2], p[3]);
        }
        s.stop();
    }
}
