/*
 * Stand-in for the native-ad server and the OM SDK's script host, which can't be had here: serves
 * the ads of a data file (ads.tsv beside this file: unit, ad id, click URL) and the OM SDK script,
 * and records each impression, tracking call and click. Listens on 127.0.0.1 only.
 *
 *   java stubs/adserver/AdServer.java [port] [data file]     (port 0 or none: a free port)
 *
 * Prints "listening on http://127.0.0.1:PORT". Paths (each takes an "app" parameter):
 *   GET /ads?unit=U&count=N&seq=S   the unit's first N ads (all with N 0) as
 *                                   {"request_id":"U-S","ads":[{"id","position","click_url","tracking_urls"}]}
 *   GET /config                     {"timeout":10}
 *   GET /event?type=impression&ad=A&req=R, GET /track?ad=A&req=R
 *   GET /click?ad=A&req=R&url=L     records, then redirects to L
 *   GET /omjs/omsdk-v1.js           the OM SDK script
 *   GET /records                    what was recorded, one "kind ad request" a line
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    private static final List<String[]> ads = new ArrayList<>();
    private static final List<String> records = new ArrayList<>();
    private static String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/adserver/ads.tsv");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                ads.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", AdServer::handle);
        server.start();
        System.out.println("listening on " + base);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/ads":
                send(exchange, 200, "application/json", ads(q.get("unit"), Integer.parseInt(q.getOrDefault("count", "0")), q.getOrDefault("seq", "0")));
                break;
            case "/config":
                send(exchange, 200, "application/json", "{\"timeout\":10}");
                break;
            case "/event":
            case "/track":
            case "/click":
                String kind = path.equals("/event") ? q.getOrDefault("type", "event") : path.substring(1);
                synchronized (records) {
                    records.add(kind + " " + q.get("ad") + " " + q.get("req"));
                }
                if (path.equals("/click") && q.containsKey("url")) {
                    exchange.getResponseHeaders().add("Location", q.get("url"));
                    send(exchange, 302, "text/plain", "");
                } else {
                    send(exchange, 200, "text/plain", "ok");
                }
                break;
            case "/omjs/omsdk-v1.js":
                send(exchange, 200, "application/javascript", "/* OM SDK stand-in */ var OmidSessionClient = {};");
                break;
            case "/records":
                synchronized (records) {
                    send(exchange, 200, "text/plain", String.join("\n", records));
                }
                break;
            default:
                send(exchange, 404, "text/plain", "not found");
        }
    }

    private static String ads(String unit, int count, String seq) {
        String requestId = unit + "-" + seq;
        StringBuilder json = new StringBuilder("{\"request_id\":\"" + requestId + "\",\"ads\":[");
        int n = 0;
        for (String[] ad : ads) {
            if (ad[0].equals(unit) && (count == 0 || n < count)) {
                json.append(n > 0 ? "," : "").append("{\"id\":\"").append(ad[1]).append("\",\"position\":").append(n)
                        .append(",\"click_url\":\"").append(ad[2]).append("\",\"tracking_urls\":[\"")
                        .append(base).append("/track?ad=").append(ad[1]).append("&req=").append(requestId).append("\"]}");
                n++;
            }
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
