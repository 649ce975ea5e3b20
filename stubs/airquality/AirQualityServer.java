/*
 * Stand-in for the two air-quality hosts the app talks to, which can't be had here:
 * - the WAQI "feed/here" request (LocationService's IP-location fallback), answered with the
 *   place marked "here" in the data file, in WAQI's reply shape;
 * - the app's air-quality server (AirQualityTask: ?lat&lng&country&locality&sub_locality
 *   &need_yesterday=true), answered with the readings of the place whose region (locality,
 *   sub_locality) matches, else of the place nearest to lat/lng.
 *
 * Run: java stubs/airquality/AirQualityServer.java [port (0 = any free one)] [data file]
 * It listens on 127.0.0.1 and prints "listening on http://127.0.0.1:PORT" first.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirQualityServer {
    record Place(boolean here, String station, double lat, double lng, String locality, String subLocality,
                 int[] today, int[] yesterday) {
    }

    static final List<Place> places = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/airquality/places.tsv");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            places.add(new Place(f[0].equals("here"), f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4], f[5],
                    new int[]{Integer.parseInt(f[6]), Integer.parseInt(f[7]), Integer.parseInt(f[8])},
                    new int[]{Integer.parseInt(f[9]), Integer.parseInt(f[10]), Integer.parseInt(f[11])}));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AirQualityServer::handle);
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        if (path.startsWith("/feed/here")) {
            Place p = places.stream().filter(Place::here).findFirst().orElse(places.get(0));
            // Only aqi and the city's geo and name are sent, while WAQI's feed reply also carries
            // fields such as idx, iaqi and time; the query, including the token WAQI requires, is
            // not checked here.
            body = "{\"status\":\"ok\",\"data\":{\"aqi\":" + p.today()[0] + ",\"city\":{\"geo\":[" + p.lat() + "," + p.lng()
                    + "],\"name\":\"" + p.locality() + " " + p.station() + "\"}}}";
            System.out.println("feed/here -> " + p.locality() + " " + p.station());
        } else if (query.containsKey("lat") && query.containsKey("lng")) {
            Place p = pick(query);
            body = "{\"station\":\"" + p.station() + "\",\"today\":" + reading(p.today(), LocalDate.now())
                    + ("true".equals(query.get("need_yesterday")) ? ",\"yesterday\":" + reading(p.yesterday(), LocalDate.now().minusDays(1)) : "")
                    + "}";
            System.out.println(path + " " + query.get("locality") + " " + query.get("sub_locality") + " -> " + p.locality() + " " + p.station());
        } else {
            status = 404;
            body = "{\"status\":\"error\",\"data\":\"unknown request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The place of the asked region, else the one nearest to the asked coordinates. */
    static Place pick(Map<String, String> query) {
        for (Place p : places) {
            if (p.locality().equals(query.get("locality")) && p.subLocality().equals(query.get("sub_locality"))) {
                return p;
            }
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lng = Double.parseDouble(query.get("lng"));
        Place nearest = places.get(0);
        for (Place p : places) {
            if (dist(p, lat, lng) < dist(nearest, lat, lng)) {
                nearest = p;
            }
        }
        return nearest;
    }

    static double dist(Place p, double lat, double lng) {
        double dx = (p.lng() - lng) * Math.cos(Math.toRadians(lat));
        double dy = p.lat() - lat;
        return dx * dx + dy * dy;
    }

    static String reading(int[] r, LocalDate day) {
        return "{\"aqi\":" + r[0] + ",\"pm10\":" + r[1] + ",\"pm25\":" + r[2] + ",\"time\":\"" + day + "\"}";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
