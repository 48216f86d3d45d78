/*
 * Stand-in for the map service's reverse geocoding web API that LocationUtil asks for the car's address
 * (GET <base>maps/api/geocode/json?latlng=<lat>,<lng>&sensor=true, base the setting geocode.server): a JDK
 * HttpServer on loopback that knows only the places it is given (addPlace, in the service's GCJ-02
 * coordinates) and answers the one nearest the asked point, in the shape LocationUtil parses:
 *   {"status":"OK","results":[{"formatted_address":..,"address_components":[{"long_name":city,
 *    "short_name":city,"types":["locality","political"]}]}]}
 * With no place given it answers {"status":"ZERO_RESULTS","results":[]}; a latlng it can't read gets 400.
 */
package com.google.maps.geocode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeServer {

    private final List<Object[]> places = new ArrayList<>();
    private HttpServer server;

    /** Listens on loopback at the port of baseUrl (e.g. "http://127.0.0.1:8082/", 0 for any); returns that port. */
    public synchronized int start(String baseUrl) throws IOException {
        URI base = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Math.max(base.getPort(), 0)), 0);
        server.createContext(base.getPath() + "maps/api/geocode/json", this::reverseGeocode);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** A place the service knows: its point, full address and city. */
    public synchronized void addPlace(double latitude, double longitude, String address, String city) {
        places.add(new Object[]{latitude, longitude, address, city});
    }

    private void reverseGeocode(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String query = exchange.getRequestURI().getQuery();
            String latlng = query.replaceAll(".*latlng=([^&]*).*", "$1");
            double lat = Double.parseDouble(latlng.split(",")[0]);
            double lng = Double.parseDouble(latlng.split(",")[1]);
            Object[] nearest = null;
            synchronized (this) {
                for (Object[] place : places) {
                    if (nearest == null || distance(place, lat, lng) < distance(nearest, lat, lng)) nearest = place;
                }
            }
            JSONArray results = new JSONArray();
            if (nearest != null) {
                JSONObject city = new JSONObject().put("long_name", nearest[3]).put("short_name", nearest[3])
                        .put("types", new JSONArray().put("locality").put("political"));
                results.put(new JSONObject().put("formatted_address", nearest[2])
                        .put("address_components", new JSONArray().put(city)));
            }
            answer.put("status", nearest != null ? "OK" : "ZERO_RESULTS").put("results", results);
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

    /** Squared degrees, with longitude shrunk by the latitude: enough to rank places by nearness. */
    private static double distance(Object[] place, double lat, double lng) {
        double dLat = (Double) place[0] - lat;
        double dLng = ((Double) place[1] - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
