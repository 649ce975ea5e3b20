/*
 * Stand-in for the RenriNex reward server that the behaviour contracts (com.zenrovel..., offerwall,
 * app.behavior) call: publisher, user, reward box, roulette, support, offerwall and reward-CPC
 * actions. It serves the publishers, boxes, roulettes, notices, offerwall tabs and offers and the
 * reward CPCs of a data file, and keeps in memory what the requests change: users and their
 * tokens, boxes opened, roulette participations and ranking messages, contact claims, offerwall
 * impressions, clicks, conversions and closes, reward-CPC registrations and clicks.
 *
 * Run: java stubs/renrinex/RenrinexServer.java [port] [data file]
 * Port 0 (the default) takes a free port; it prints "RenrinexServer listening on http://127.0.0.1:PORT/".
 * Requests are METHOD /{version}/{path}: GET parameters in the query, POST and PUT ones as a JSON
 * object; BASIC requests carry the app ID and app secret, BEARER ones the token from the login.
 * A refusal is an HTTP error with {"code": status, "message": "..."}.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class RenrinexServer {

    interface Action { Object run(Map<String, Object> params, User user, Map<String, Object> app); }

    record Route(String token, Action action) {}

    static final class Refusal extends RuntimeException {
        final int status;
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    static final class User {
        String userID, appID, appUserID, token, deviceADID = "", gender = "", birthDate = "";
        boolean ageVerified;
    }

    static final class Participation {
        String participateID, userID, rouletteID, prize, message = "";
        long reward;
        LocalDate day;
    }

    static final class CpcClick {
        String clickID, cpcID, deviceADID, serviceID;
        long reward;
        boolean clicked;
    }

    static Map<String, Object> data;
    static final Map<String, Route> routes = new HashMap<>();
    static final Map<String, User> usersByToken = new HashMap<>();
    static final Map<String, User> usersByAppUser = new HashMap<>();
    static final Set<String> boxesOpened = new HashSet<>();
    static final List<Participation> participations = new ArrayList<>();
    static final List<Map<String, Object>> contacts = new ArrayList<>();
    static final Map<String, String> impressions = new HashMap<>();
    static final Map<String, String> offerClicks = new HashMap<>();
    static final Set<String> conversions = new HashSet<>();
    static final List<String> closes = new ArrayList<>();
    static final Map<String, CpcClick> cpcClicks = new LinkedHashMap<>();
    static final Random random = new Random();
    static int serial;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/renrinex/renrinex-data.json");
        data = map(new Json(Files.readString(file)).value());
        routes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RenrinexServer::handle);
        server.start();
        System.out.println("RenrinexServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void routes() {
        route("GET 1.0.0 app/initialize", "NONE", (p, u, a) -> {
            Map<String, Object> pub = find("publishers", "publisherID", required(p, "publisherID"));
            if (pub == null || !pub.get("publisherAppKey").equals(required(p, "publisherAppKey"))) {
                throw new Refusal(401, "unknown publisher or app key");
            }
            return obj("code", 0, "appID", pub.get("appID"), "appSecret", pub.get("appSecret"), "retryHours", pub.get("retryHours"));
        });
        route("PUT 1.0.0 user/login/renriNex", "BASIC", (p, u, a) -> {
            if (!a.get("appID").equals(required(p, "appID"))) throw new Refusal(403, "appID differs from the credentials");
            String key = a.get("appID") + "/" + required(p, "appUserID");
            User user = usersByAppUser.get(key);
            boolean created = user == null;
            if (created) {
                user = new User();
                user.userID = "user-" + (++serial);
                user.appID = (String) a.get("appID");
                user.appUserID = str(p, "appUserID");
                usersByAppUser.put(key, user);
            } else {
                usersByToken.remove(user.token);
            }
            if (!str(p, "deviceADID", "").isEmpty()) user.deviceADID = str(p, "deviceADID");
            user.gender = str(p, "gender", user.gender);
            user.birthDate = str(p, "birthDate", user.birthDate);
            user.token = UUID.randomUUID().toString();
            usersByToken.put(user.token, user);
            return obj("result", obj("userID", user.userID, "accessToken", user.token, "newUser", created));
        });
        route("PUT 1.0.0 user/me", "BEARER", (p, u, a) -> {
            u.gender = str(p, "gender", u.gender);
            u.birthDate = str(p, "birthDate", u.birthDate);
            return obj();
        });
        route("POST 1.0.0 user/age", "BEARER", (p, u, a) -> {
            String date = required(p, "birthDate").replace("-", "");
            try {
                LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                throw new Refusal(400, "birthDate is not a date");
            }
            u.birthDate = date;
            u.ageVerified = true;
            return obj();
        });
        route("POST 1.0.0 user/deviceADID", "BEARER", (p, u, a) -> {
            u.deviceADID = required(p, "deviceADID");
            return obj();
        });

        route("POST 1.0.0 rewardbox/open", "BEARER", (p, u, a) -> {
            if (!u.userID.equals(required(p, "userID"))) throw new Refusal(403, "userID is not the logged-in user");
            Map<String, Object> box = box(required(p, "boxID"));
            if (!boxesOpened.add(u.userID + "/" + box.get("boxID"))) throw new Refusal(409, "the box is already opened");
            return obj("result", boxJson(box, u));
        });
        route("GET 1.0.0 rewardbox", "BEARER", (p, u, a) -> obj("result", boxJson(box(required(p, "boxID")), u)));
        route("GET 1.0.0 rewardbox/list", "BEARER", (p, u, a) -> {
            List<String> ids = p.containsKey("boxID") ? List.of(str(p, "boxID").split(",")) : null;
            List<Object> list = new ArrayList<>();
            for (Object box : list("boxes")) {
                if (ids == null || ids.contains(map(box).get("boxID"))) list.add(boxJson(map(box), u));
            }
            return obj("result", list);
        });

        route("POST 1.0.0 roulette/participate", "BEARER", (p, u, a) -> {
            Map<String, Object> roulette = roulette(required(p, "rouletteID"));
            int remaining = remaining(roulette, u);
            if (remaining <= 0) throw new Refusal(409, "no participation left today");
            List<Object> prizes = (List<Object>) roulette.get("prizes");
            Map<String, Object> prize = map(prizes.get(random.nextInt(prizes.size())));
            Participation part = new Participation();
            part.participateID = "participation-" + (++serial);
            part.userID = u.userID;
            part.rouletteID = (String) roulette.get("rouletteID");
            part.prize = (String) prize.get("name");
            part.reward = ((Number) prize.get("reward")).longValue();
            part.day = LocalDate.now();
            participations.add(part);
            return obj("result", obj("participateID", part.participateID, "rouletteID", part.rouletteID,
                    "prize", part.prize, "reward", part.reward, "remaining", remaining - 1));
        });
        route("GET 1.1.0 roulette/games", "BEARER", (p, u, a) -> {
            List<Object> list = new ArrayList<>();
            for (Object roulette : list("roulettes")) list.add(rouletteJson(map(roulette), u));
            return obj("result", list);
        });
        route("GET 1.0.0 roulette/game", "BEARER", (p, u, a) -> obj("result", rouletteJson(roulette(required(p, "rouletteID")), u)));
        route("POST 1.0.0 roulette/ranking", "BEARER", (p, u, a) -> {
            String id = required(p, "participateID");
            Participation part = participations.stream()
                    .filter(x -> x.participateID.equals(id) && x.userID.equals(u.userID)).findFirst()
                    .orElseThrow(() -> new Refusal(404, "no such participation of this user"));
            part.message = required(p, "message");
            return obj();
        });
        route("GET 1.0.0 roulette/ranking", "BEARER", (p, u, a) -> {
            Map<String, long[]> totals = new LinkedHashMap<>();
            Map<String, String> messages = new HashMap<>();
            for (Participation part : participations) {
                totals.computeIfAbsent(part.userID, k -> new long[1])[0] += part.reward;
                if (!part.message.isEmpty()) messages.put(part.userID, part.message);
            }
            List<Map.Entry<String, long[]>> sorted = new ArrayList<>(totals.entrySet());
            sorted.sort((x, y) -> Long.compare(y.getValue()[0], x.getValue()[0]));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, long[]> e : sorted) {
                String appUserID = usersByAppUser.values().stream().filter(x -> x.userID.equals(e.getKey()))
                        .map(x -> x.appUserID).findFirst().orElse("");
                list.add(obj("rank", list.size() + 1, "appUserID", appUserID, "reward", e.getValue()[0],
                        "message", messages.getOrDefault(e.getKey(), "")));
            }
            return obj("result", list);
        });

        route("POST 1.1.0 support/contact/reward", "BEARER", (p, u, a) -> {
            offer(required(p, "advertiseID"));
            required(p, "deviceADID");
            Map<String, Object> contact = null;
            if (p.containsKey("contactID")) {
                contact = contacts.stream().filter(c -> c.get("contactID").equals(str(p, "contactID"))
                        && c.get("userID").equals(u.userID)).findFirst()
                        .orElseThrow(() -> new Refusal(404, "no such contact of this user"));
            } else {
                contact = obj("contactID", "contact-" + (++serial), "userID", u.userID, "title", "", "contents", "", "state", 0);
                contacts.add(contact);
            }
            contact.put("advertiseID", str(p, "advertiseID"));
            for (String key : List.of("title", "contents", "state")) {
                if (p.containsKey(key)) contact.put(key, p.get(key));
            }
            return obj();
        });
        route("GET 1.0.0 support/contact/reward/info", "BEARER", (p, u, a) -> {
            Map<String, Object> offer = offer(required(p, "advertiseID"));
            return obj("result", obj("advertiseID", offer.get("advertiseID"), "message", offer.get("requireMessage")));
        });
        route("GET 1.0.0 support/contact/rewards", "BEARER", (p, u, a) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : contacts) {
                if (!c.get("userID").equals(u.userID)) continue;
                Map<String, Object> copy = new LinkedHashMap<>(c);
                copy.remove("userID");
                list.add(copy);
            }
            return obj("result", list);
        });
        route("GET 1.0.0 support/notice", "BASIC", (p, u, a) -> {
            Map<String, Object> notice = find("notices", "noticeID", required(p, "noticeID"));
            if (notice == null) throw new Refusal(404, "no such notice");
            return obj("result", notice);
        });
        route("GET 1.0.0 support/notices", "BASIC", (p, u, a) -> {
            List<Object> notices = list("notices");
            int from = Math.min(Integer.parseInt(str(p, "offset", "0")), notices.size());
            int to = Math.min(from + Integer.parseInt(str(p, "limit", "50")), notices.size());
            return obj("result", notices.subList(from, to));
        });

        route("GET 1.0.0 advertising/offerwall/tabs", "BASIC", (p, u, a) -> {
            if (!a.get("appID").equals(required(p, "appID"))) throw new Refusal(403, "appID differs from the credentials");
            return obj("data", obj("offerwallTabs", obj("items", list("tabs"))));
        });
        route("GET 1.2.0 advertising/offerwalls", "BEARER", (p, u, a) -> {
            service(required(p, "blockServiceID"));
            List<Object> items = new ArrayList<>();
            for (Object o : list("offers")) {
                Map<String, Object> offer = map(o);
                if (!p.containsKey("tabID") || offer.get("tabID").equals(str(p, "tabID"))) {
                    items.add(obj("advertiseID", offer.get("advertiseID"), "tabID", offer.get("tabID"),
                            "title", offer.get("title"), "reward", offer.get("reward")));
                }
            }
            return obj("data", obj("offerwalls", obj("noIDFA", u.deviceADID.isEmpty(), "items", items)));
        });
        route("GET 1.0.0 advertising/offerwalls/available", "BEARER", (p, u, a) -> {
            boolean available = list("services").contains(required(p, "serviceID")) && !str(p, "deviceADID", "").isEmpty();
            return obj("data", obj("offerwallAvailable", obj("result", available)));
        });
        route("POST 1.0.0 advertising/offerwall/impression", "BEARER", (p, u, a) -> {
            service(required(p, "blockServiceID"));
            String advertiseID = (String) offer(required(p, "advertiseID")).get("advertiseID");
            String impressionID = "impression-" + (++serial);
            impressions.put(impressionID, u.userID + "/" + advertiseID);
            return obj("data", obj("offerwallImpression", obj("advertiseID", advertiseID, "impressionID", impressionID)));
        });
        route("POST 1.0.0 advertising/offerwall/click", "BEARER", (p, u, a) -> {
            service(required(p, "blockServiceID"));
            required(p, "deviceADID");
            required(p, "impressionID");
            String advertiseID = (String) offer(required(p, "advertiseID")).get("advertiseID");
            String clickID = "click-" + (++serial);
            offerClicks.put(u.userID + "/" + advertiseID, clickID);
            return obj("data", obj("offerwallClickInfo", obj("advertiseID", advertiseID, "clickID", clickID)));
        });
        route("POST 1.0.0 advertising/offerwall/conversion", "BEARER", (p, u, a) -> {
            service(required(p, "blockServiceID"));
            required(p, "clickID");
            String key = u.userID + "/" + offer(required(p, "advertiseID")).get("advertiseID");
            if (!offerClicks.containsKey(key)) throw new Refusal(404, "no click on this offer");
            if (!conversions.add(key)) throw new Refusal(409, "the conversion is already recorded");
            return obj();
        });
        route("POST 1.0.0 advertising/offerwall/close", "BEARER", (p, u, a) -> {
            closes.add(u.userID + "/" + offer(required(p, "advertiseID")).get("advertiseID"));
            return obj();
        });

        route("POST 1.2.0 advertising/rewardCPC", "BEARER", (p, u, a) -> {
            Map<String, Object> cpc = find("rewardCpcs", "cpcID", required(p, "cpcID"));
            if (cpc == null) throw new Refusal(404, "no such reward CPC");
            String service = service(required(p, "blockServiceID"));
            String device = required(p, "deviceADID");
            for (CpcClick c : cpcClicks.values()) {
                if (c.cpcID.equals(cpc.get("cpcID")) && c.deviceADID.equals(device) && c.clicked) {
                    throw new Refusal(409, "this device already has the reward");
                }
            }
            CpcClick click = new CpcClick();
            click.clickID = "cpc-click-" + (++serial);
            click.cpcID = (String) cpc.get("cpcID");
            click.deviceADID = device;
            click.serviceID = service;
            click.reward = ((Number) cpc.get("reward")).longValue();
            cpcClicks.put(click.clickID, click);
            return obj("clickID", click.clickID, "landingURL", cpc.get("landingURL"), "reward", click.reward);
        });
        route("PUT 1.2.0 advertising/rewardCPC", "BEARER", (p, u, a) -> {
            CpcClick click = cpcClicks.get(required(p, "clickID"));
            if (click == null || !click.serviceID.equals(required(p, "blockServiceID"))) throw new Refusal(404, "no such click");
            if (click.clicked) throw new Refusal(409, "the click is already recorded");
            click.clicked = true;
            return obj();
        });
        route("GET 1.2.0 advertising/rewardCPC", "BEARER", (p, u, a) -> {
            String device = required(p, "deviceADID");
            String service = required(p, "blockServiceID");
            List<Object> items = new ArrayList<>();
            for (CpcClick c : cpcClicks.values()) {
                if (c.deviceADID.equals(device) && c.serviceID.equals(service)) {
                    items.add(obj("cpcID", c.cpcID, "clickID", c.clickID, "clicked", c.clicked, "reward", c.reward));
                }
            }
            return obj("items", items);
        });
    }

    static void route(String key, String token, Action action) {
        routes.put(key, new Route(token, action));
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            int slash = path.indexOf('/');
            String key = ex.getRequestMethod() + " " + (slash < 0 ? path : path.substring(0, slash) + " " + path.substring(slash + 1));
            Route route = routes.get(key);
            if (route == null) throw new Refusal(404, "no action " + key);
            Map<String, Object> params = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) params.putAll(map(new Json(body).value()));
            User user = null;
            Map<String, Object> app = null;
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (route.token.equals("BASIC")) {
                String pair = auth.startsWith("Basic ")
                        ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8) : ":";
                String[] parts = pair.split(":", 2);
                app = find("publishers", "appID", parts[0]);
                if (app == null || !app.get("appSecret").equals(parts.length > 1 ? parts[1] : "")) {
                    throw new Refusal(401, "wrong app ID or app secret");
                }
            } else if (route.token.equals("BEARER")) {
                user = auth.startsWith("Bearer ") ? usersByToken.get(auth.substring(7)) : null;
                if (user == null) throw new Refusal(401, "log in first");
            }
            reply = route.action.run(params, user, app);
        } catch (Refusal r) {
            status = r.status;
            reply = obj("code", r.status, "message", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = obj("code", 400, "message", String.valueOf(e));
        }
        byte[] bytes = json(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- data look-ups and state ----

    static Map<String, Object> box(String id) {
        Map<String, Object> box = find("boxes", "boxID", id);
        if (box == null) throw new Refusal(404, "no such box");
        return box;
    }

    static Map<String, Object> boxJson(Map<String, Object> box, User u) {
        Map<String, Object> json = new LinkedHashMap<>(box);
        json.put("opened", boxesOpened.contains(u.userID + "/" + box.get("boxID")));
        return json;
    }

    static Map<String, Object> roulette(String id) {
        Map<String, Object> roulette = find("roulettes", "rouletteID", id);
        if (roulette == null) throw new Refusal(404, "no such roulette");
        return roulette;
    }

    static int remaining(Map<String, Object> roulette, User u) {
        long used = participations.stream().filter(x -> x.userID.equals(u.userID)
                && x.rouletteID.equals(roulette.get("rouletteID")) && x.day.equals(LocalDate.now())).count();
        return (int) (((Number) roulette.get("dailyLimit")).longValue() - used);
    }

    static Map<String, Object> rouletteJson(Map<String, Object> roulette, User u) {
        List<Object> prizes = new ArrayList<>();
        for (Object prize : (List<Object>) roulette.get("prizes")) prizes.add(map(prize).get("name"));
        return obj("rouletteID", roulette.get("rouletteID"), "title", roulette.get("title"), "prizes", prizes,
                "remaining", remaining(roulette, u));
    }

    static Map<String, Object> offer(String id) {
        Map<String, Object> offer = find("offers", "advertiseID", id);
        if (offer == null) throw new Refusal(404, "no such offer");
        return offer;
    }

    static String service(String id) {
        if (!list("services").contains(id)) throw new Refusal(404, "no such service");
        return id;
    }

    static List<Object> list(String name) {
        return (List<Object>) data.get(name);
    }

    static Map<String, Object> find(String name, String key, String value) {
        for (Object o : list(name)) {
            if (value.equals(map(o).get(key))) return map(o);
        }
        return null;
    }

    static String required(Map<String, Object> params, String key) {
        String value = str(params, key, "");
        if (value.isEmpty()) throw new Refusal(400, key + " is required");
        return value;
    }

    static String str(Map<String, Object> params, String key) {
        return str(params, key, null);
    }

    static String str(Map<String, Object> params, String key, String fallback) {
        Object value = params.get(key);
        return value == null ? fallback : String.valueOf(value);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- JSON ----

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
        if (o instanceof Map<?, ?> m) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List<?> l) {
            StringBuilder b = new StringBuilder("[");
            for (Object v : l) {
                if (b.length() > 1) b.append(',');
                b.append(json(v));
            }
            return b.append(']').toString();
        }
        return String.valueOf(o);
    }

    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
