/*
 * Serves a local place list over HTTP in place of the map service's geocoder. start reads the
 * place list once into a shared static field and then binds the server. Each request goes through
 * answer, which takes location from the query with param and builds the reply with around. around
 * measures each place with the haversine formula in meters.
 */
package place.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the map service's geocoder (Baidu's geocoder/v2 and reverse_geocoding/v3, which the app
 * asks for the places around a point when a place is picked for a post). It listens on 127.0.0.1 at
 * the port of the app's setting R.string.map_api_host and answers both paths from its own places
 * (places.json beside this file): for the request's `location` ("lat,lng"), the places within
 * RADIUS_METERS, nearest first, as {status: 0, result: {formatted_address, pois: [{name, addr,
 * distance, point: {x: lng, y: lat}}]}}; a location that does not parse gets status 2. Tests run it
 * in-process: start(port) before the app asks, stop() after.
 */
public class PlaceServer {
    public static final int RADIUS_METERS = 3000;
    private static final String PLACES_FILE = "stubs/place/server/places.json";

    private static HttpServer server;
    private static JSONArray places;

    public static synchronized void start(int port) throws IOException {
        stop();
        places = JSON.parseArray(read(PLACES_FILE));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        int status = 200;
        if (path.endsWith("/geocoder/v2/") || path.endsWith("/reverse_geocoding/v3/")) {
            // Every query parameter but location is ignored, so this stub checks no ak key, unlike
            // Baidu's geocoding service, which rejects a request without a valid one. It also
            // answers both paths the same way.
            reply = around(param(exchange.getRequestURI().getRawQuery(), "location"));
        } else {
            status = 404;
            reply = new JSONObject();
            reply.put("status", 404);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The places within RADIUS_METERS of "lat,lng", nearest first; status 2 when it does not parse. */
    private static synchronized JSONObject around(String location) {
        JSONObject reply = new JSONObject(true);
        double lat;
        double lng;
        try {
            String[] parts = location.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            reply.put("status", 2);
            reply.put("message", "location is not lat,lng");
            return reply;
        }
        List<JSONObject> near = new ArrayList<>();
        for (Object o : places) {
            JSONObject place = (JSONObject) o;
            int distance = (int) Math.round(meters(lat, lng, place.getDoubleValue("lat"), place.getDoubleValue("lng")));
            if (distance <= RADIUS_METERS) {
                JSONObject poi = new JSONObject(true);
                poi.put("name", place.getString("name"));
                poi.put("addr", place.getString("addr"));
                poi.put("distance", distance);
                JSONObject point = new JSONObject(true);
                point.put("x", place.getDoubleValue("lng"));
                point.put("y", place.getDoubleValue("lat"));
                poi.put("point", point);
                near.add(poi);
            }
        }
        Collections.sort(near, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getIntValue("distance") - b.getIntValue("distance");
            }
        });
        JSONObject result = new JSONObject(true);
        JSONObject at = new JSONObject(true);
        at.put("lat", lat);
        at.put("lng", lng);
        result.put("location", at);
        result.put("formatted_address", near.isEmpty() ? "" : near.get(0).getString("addr"));
        result.put("pois", new JSONArray(new ArrayList<Object>(near)));
        reply.put("status", 0);
        reply.put("result", result);
        return reply;
    }

    /** Great-circle distance in meters. */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (IOException e) {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    private static String read(String file) throws IOException {
        InputStream resource = PlaceServer.class.getResourceAsStream("places.json");
        try (InputStream in = resource != null ? resource : new FileInputStream(file)) {
            return okio.Okio.buffer(okio.Okio.source(in)).readUtf8();
        }
    }
}
