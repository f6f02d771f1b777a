/*
 * Stand-in for the game center (api.gamecenter.example, api.games.example, gamelist.example, pay.example).
 * Lists, game pages and icons come from stubs/data (games.json, game.html, icon.png); accounts live in memory.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameCenterStub implements HttpHandler {
    private static final String DATA = "stubs/data/";
    private static final String GAMES = "http://api.gamecenter.example/";

    /** Every request as "host path?query", in arrival order. */
    public static final List<String> HITS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> CODES = new HashMap<>();
    /** When each phone's code was issued; a code older than CODE_TTL_MS has expired (202). */
    private static final Map<String, Long> ISSUED = new HashMap<>();
    private static final long CODE_TTL_MS = 5 * 60 * 1000;
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, LocalDate> CLAIMS = new HashMap<>();
    private static final Map<String, JsonArray> RECORDS = new HashMap<>();
    private static final Random RANDOM = new Random();
    /** While set, every request is dropped unanswered, as if the game center were unreachable. */
    public static volatile boolean offline;
    /** Where the lists send games to be played. */
    public static volatile String playBase = GAMES;
    /** This user's account info still comes back, but with a non-zero code: the session has expired. */
    public static volatile String expired;

    /** The verification code last issued for this phone, or null. */
    public static synchronized String codeFor(String phone) {
        return CODES.get(phone);
    }

    /** Moves the issue time of this phone's code back, as if that much time had passed. */
    public static synchronized void ageCode(String phone, long ms) {
        ISSUED.put(phone, ISSUED.get(phone) - ms);
    }

    /** Flags the user's record frozen: its withdrawals are kept under review (frozen_status, be_type 1). */
    public static synchronized void freeze(String uid) {
        USERS.get(uid).addProperty("frozen_status", true);
    }

    /** How many recorded requests went to this path. */
    public static int count(String path) {
        synchronized (HITS) {
            int n = 0;
            for (String hit : HITS) {
                if (hit.split(" ")[1].split("\\?")[0].equals(path)) {
                    n++;
                }
            }
            return n;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (offline) {
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        HITS.add(host + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = form(query);
        params.putAll(form(new String(StubServer.body(ex), StandardCharsets.UTF_8)));
        if (path.equals("/list")) {
            StubServer.send(ex, 200, "application/json", lists().toString());
        } else if (path.startsWith("/icon/")) {
            StubServer.send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DATA + "icon.png")));
        } else if (path.startsWith("/game/")) {
            StubServer.send(ex, 200, "text/html", new String(Files.readAllBytes(Paths.get(DATA + "game.html")), StandardCharsets.UTF_8));
        } else if (path.startsWith("/lm/") || path.startsWith("/gm/")) {
            StubServer.send(ex, 200, null, new byte[0]);
        } else if (path.equals("/alipay/login.do")) {
            String html = bind(params.get("u")) ? "已绑定" : "账号不存在";
            StubServer.send(ex, 200, "text/html", "<html><body>" + html + "</body></html>");
        } else if (path.startsWith("/account/")) {
            StubServer.send(ex, 200, "application/json", account(path.substring(9), params).toString());
        } else {
            StubServer.send(ex, 404, "text/plain", "not served");
        }
    }

    private static JsonObject data() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA + "games.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Both list formats at once: top/others for the normal list, new.* for the reward home. */
    private static JsonObject lists() throws IOException {
        JsonObject data = data();
        Map<String, JsonObject> games = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            String id = game.get("id").getAsString();
            game.addProperty("icon", GAMES + "icon/" + id + ".png");
            game.addProperty("clk_url", playBase + "game/" + id + ".html");
            games.put(id, game);
        }
        JsonObject list = new JsonObject();
        list.add("top", pick(games, data.getAsJsonArray("top")));
        list.add("others", pick(games, data.getAsJsonArray("others")));
        JsonObject newX = new JsonObject();
        for (String section : new String[]{"listpage", "newpage", "all_category"}) {
            JsonArray named = new JsonArray();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(section).entrySet()) {
                JsonObject page = new JsonObject();
                page.addProperty("name", e.getKey());
                page.add("list", pick(games, e.getValue().getAsJsonArray()));
                named.add(page);
            }
            newX.add(section, named);
        }
        list.add("new", newX);
        JsonObject reply = new JsonObject();
        reply.add("cnzz", data.get("cnzz"));
        reply.add("list", list);
        return reply;
    }

    private static JsonArray pick(Map<String, JsonObject> games, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(games.get(id.getAsString()));
        }
        return out;
    }

    private static synchronized boolean bind(String uid) {
        JsonObject user = uid == null ? null : USERS.get(uid);
        if (user != null) {
            user.addProperty("ali_id", "ali_" + uid);
        }
        return user != null;
    }

    private static synchronized JsonObject account(String op, Map<String, String> p) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject user = p.get("uid") == null ? null : USERS.get(p.get("uid"));
        int code = 1;
        switch (op) {
            case "code":
                if (p.get("phone") != null && !p.get("phone").isEmpty()) {
                    CODES.put(p.get("phone"), String.format("%04d", RANDOM.nextInt(10000)));
                    ISSUED.put(p.get("phone"), System.currentTimeMillis());
                    code = 0;
                }
                break;
            case "login":
                String phone = p.get("phone");
                if (phone == null || CODES.get(phone) == null || !CODES.get(phone).equals(p.get("code"))) {
                    code = 201;
                    break;
                }
                if (System.currentTimeMillis() - ISSUED.get(phone) > CODE_TTL_MS) {
                    code = 202;
                    break;
                }
                String uid = "u" + phone;
                if (!USERS.containsKey(uid)) {
                    JsonObject created = new JsonObject();
                    created.addProperty("uid", uid);
                    created.addProperty("user_name", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                    created.addProperty("balance", 0);
                    created.addProperty("ali_id", "");
                    created.add("task", data().getAsJsonObject("account").get("task"));
                    USERS.put(uid, created);
                }
                reply.add("data", USERS.get(uid));
                code = 0;
                break;
            case "info":
                if (user != null) {
                    reply.add("data", user);
                    code = p.get("uid").equals(expired) ? 1 : 0;
                }
                break;
            case "task/reward":
                int amount = number(p.get("amount"));
                if (user == null || amount <= 0) {
                    break;
                }
                if (LocalDate.now().equals(CLAIMS.get(p.get("uid")))) {
                    code = 145;
                    break;
                }
                CLAIMS.put(p.get("uid"), LocalDate.now());
                user.addProperty("balance", user.get("balance").getAsInt() + amount);
                JsonObject claimed = new JsonObject();
                claimed.addProperty("coin", amount);
                claimed.addProperty("balance", user.get("balance").getAsInt());
                reply.add("data", claimed);
                code = 0;
                break;
            case "config":
                reply.add("data", data().getAsJsonObject("account").get("config"));
                code = 0;
                break;
            case "cash":
                int coin = number(p.get("coin"));
                if (user == null || coin <= 0 || coin > user.get("balance").getAsInt()) {
                    break;
                }
                user.addProperty("balance", user.get("balance").getAsInt() - coin);
                JsonObject record = new JsonObject();
                record.addProperty("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                record.addProperty("sum", coin);
                record.addProperty("money", String.format("%.2f", coin / 10000.0));
                boolean frozen = user.has("frozen_status") && user.get("frozen_status").getAsBoolean();
                record.addProperty("be_type", frozen ? 1 : 2);
                JsonArray records = new JsonArray();
                records.add(record);
                if (RECORDS.containsKey(p.get("uid"))) {
                    records.addAll(RECORDS.get(p.get("uid")));
                }
                RECORDS.put(p.get("uid"), records);
                JsonObject cashed = new JsonObject();
                cashed.addProperty("balance", user.get("balance").getAsInt());
                cashed.addProperty("frozen_status", frozen);
                reply.add("data", cashed);
                code = 0;
                break;
            case "cash/records":
                if (user != null) {
                    reply.add("data", RECORDS.containsKey(p.get("uid")) ? RECORDS.get(p.get("uid")) : new JsonArray());
                    code = 0;
                }
                break;
            default:
                break;
        }
        reply.addProperty("code", code);
        return reply;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }
}
