/*
 * Stand-in for the BuzzAd Benefit servers (ad server, feed config server, BI event collector and
 * inquiry page), which can't be reached from here. Run: java stubs/buzzad/BuzzAdServer.java [port]
 * (port 0 or none: a free port). It listens on 127.0.0.1 and prints its base URL first.
 *   GET  /feed/config?unit_id=U  the feed's tabs (FeedRemoteConfigApi)
 *   GET  /ads?unit_id=U          one native ad of the unit, its icon at /icon.png (NativeAdLoader)
 *   GET  /icon.png               a 48x48 PNG
 *   POST /events                 takes {"events":[{"id":..,...}]} (EventsRemoteDataSource)
 *   GET  /events                 what it took so far: {"count":N,"ids":[...]}
 *   GET  /inquiry?page=P         a plain inquiry page (InquiryManager)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BuzzAdServer {
    private static final List<Long> eventIds = new ArrayList<>();
    private static final Pattern EVENT_ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/feed/config", ex -> send(ex, 200, "application/json", feedConfig()));
        server.createContext("/ads", ex -> {
            String unit = query(ex, "unit_id");
            send(ex, 200, "application/json", "{\"ads\":[{\"title\":\"Stand-in ad of " + unit + "\","
                + "\"description\":\"Open the page and earn points\",\"creative\":{\"click_url\":\"" + base + "click\"},"
                + "\"call_to_action\":\"Earn 10 points\",\"reward\":10}]}");
        });
        server.createContext("/icon.png", ex -> send(ex, 200, "image/png", icon()));
        server.createContext("/events", ex -> {
            if ("POST".equals(ex.getRequestMethod())) {
                Matcher m = EVENT_ID.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                int n = 0;
                synchronized (eventIds) {
                    while (m.find()) { eventIds.add(Long.parseLong(m.group(1))); n++; }
                }
                System.out.println("events: took " + n);
                send(ex, 200, "application/json", "{\"count\":" + n + "}");
            } else {
                synchronized (eventIds) {
                    send(ex, 200, "application/json", "{\"count\":" + eventIds.size() + ",\"ids\":" + eventIds + "}");
                }
            }
        });
        server.createContext("/inquiry", ex -> send(ex, 200, "text/html; charset=utf-8",
            "<html><body><h1>Inquiry</h1><p>Page: " + query(ex, "page") + "</p></body></html>"));
        server.start();
        System.out.println("BuzzAdServer listening on " + base);
        System.out.flush();
    }

    private static String feedConfig() {
        String filter = "{\"title\":\"%s\",\"request_data\":{\"ad\":{\"query_params\":{\"types\":[\"%s\"]}},"
            + "\"content\":{\"is_pinned_only\":false}}}";
        return "{\"config\":{\"clear_on_new_account\":false,\"tabs\":["
            + "{\"title\":\"Stand-in rewards\",\"filters\":[" + String.format(filter, "All", "cpc") + "]},"
            + "{\"title\":\"Stand-in shopping\",\"filters\":[" + String.format(filter, "All", "cps") + "]}]},"
            + "\"expires_at\":" + (System.currentTimeMillis() + 3600_000L) + "}";
    }

    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
