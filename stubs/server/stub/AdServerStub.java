/*
 * Stand-in for the ad server (sdk.evvitra.example): rules, ad lists, nested "mammut" lists and the own
 * source's creatives looked up in stubs/data/ad/adserver.json, media from stubs/data/ad/media; error
 * reports and tracking beacons are recorded in HITS.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServerStub implements HttpHandler {
    private static final Path DIR = Paths.get("stubs/data/ad");
    private static final String JSON = "application/json";

    /** Every request received, as decoded "path?query", in arrival order. */
    public static final List<String> HITS = new CopyOnWriteArrayList<>();

    private final JsonObject data;

    public AdServerStub() {
        try (Reader in = new InputStreamReader(Files.newInputStream(DIR.resolve("adserver.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/test/", "/");
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> q = query(rawQuery);
        HITS.add(path + (rawQuery == null ? "" : "?" + decode(rawQuery)));
        if (path.equals("/rules")) {
            JsonElement rules = data.getAsJsonObject("rules").get(String.valueOf(q.get("appid")));
            StubServer.send(ex, 200, JSON, rules == null ? "{\"status\":1}" : rules.toString());
        } else if (path.equals("/mul") || path.equals("/mammut")) {
            JsonElement list = lookup(path.equals("/mul") ? "lists" : "mammut", q);
            StubServer.send(ex, 200, JSON, list == null ? "{\"status\":105}" : list.toString());
        } else if (path.equals("/ad")) {
            JsonElement creative = lookup("creatives", q);
            if (creative == null) {
                StubServer.send(ex, 404, JSON, "{}");
            } else {
                StubServer.send(ex, 200, JSON, creative.toString());
            }
        } else if (path.equals("/err")) {
            StubServer.send(ex, 200, JSON, "");
        } else if (path.startsWith("/t/")) {
            StubServer.send(ex, 204, null, new byte[0]);
        } else if (path.startsWith("/media/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            String type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
            StubServer.send(ex, 200, type, Files.readAllBytes(DIR.resolve(path.substring(1))));
        } else if (path.equals("/ldp")) {
            StubServer.send(ex, 200, "text/html", "<html><body>ldp</body></html>");
        } else {
            StubServer.send(ex, 404, "text/plain", "not served");
        }
    }

    /** "tagid|adt", else "tagid|*" in the given section; null when neither is there. */
    private JsonElement lookup(String section, Map<String, String> q) {
        JsonObject map = data.getAsJsonObject(section);
        JsonElement hit = map.get(q.get("tagid") + "|" + q.get("adt"));
        return hit != null ? hit : map.get(q.get("tagid") + "|*");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
