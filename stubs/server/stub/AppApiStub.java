/*
 * Stand-in for the app API (api.app.example) and the web host (h5.app.example): decrypts the RSA
 * request bodies with the private key of src/main/assets/rsa.pem, checks and issues timestamps,
 * grants and records per-device points, stores uploads; the web host serves the web app's page.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public class AppApiStub implements HttpHandler {
    /** PKCS#8 private key matching the app's assets/rsa.pem (a key made for the stand-in only). */
    private static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCfVcVrvgm+shFdT9uj9NBwX2DCXjoxjzmtRVE8wEueRybdRqQG"
            + "jifSANI0KJ7MDgxXPOK5cTDgDfPGdNNEtpsq0cVr3Pkkom4d3HovGwMcCCTQx9YM+k5kYUv5yEMOTH8B3AcJtNcmTDBur1Fz7NJF"
            + "y9etiHz+7UyWNYGA8diJTytNYv7ssK4UXlMbLg+PjvUiCrShrJNt9FVfTxv7dzwDWQJhHzxMOKaH5pJMp2J/pCgC8RdNITFKogPf"
            + "sjnn2XybRwLSvdBvukGdaMtcrn6SeNuKngRanoKg+B3Ia/t2Ao9z0Y5Spv6lgM4BUvtLsiWY3gMbv5BfwX+zsv0LYHpFAgMBAAEC"
            + "ggEAFpC9pGwmEilC103Dg/1cdcW0POK+aB1qJDVwc2OicfiOswDZowoH7rBqFLP6BVkp+0Lmsy+qJdkkAKOz9gPMhuxtgsCpUjxk"
            + "zvrWHQy8zIAEwsLCeFUMvB+hdG8dvA0uYZOJNaE0ZTqeE1bl+L596x+a3Hs7hJkT4yQRwrK9oXhpKkPjKroFh/UZdvZgeZc9R441"
            + "zWaAFZk62WkkVPyfdJX0lj2crfiwEsWkaN3S9IgvEzXheIpAvfJrIn26BPSx8dJYC+9ldEOyQ9kii/rOT6naW5gwe3gd1+wBruGh"
            + "vBriXJEl6WpPWTgBsWldAMtkHD4RSK3jvyIQrPFHF36CsQKBgQDMTlWvMJgQumaaaWi/5Y3jRB6M0et22gs0IQOllxmPDEld2Yl7"
            + "Kiin5Vi4vV6hNH4uTqZ/dqPIqTPQiKBlcY4BCILrHMRxQGFZA6Pb9AzCWZF8mTm5Qec+X1yj56EFWbBRyqJYikyGLDL/N4FMp1aI"
            + "uBoKHlf0YV+l6xDjUtNVjQKBgQDHpn/VL5brDL+7j6uXyo77QWj+kuMJoFrreAYL2p+4w6o7z2N5oASoRxLC4yPbCAKyBa+z6xLP"
            + "ryzwm8scK2sUkZ0G1j8PZnqj6Dbrbwxw5bn8CUa5PWkh+JpCdKZe+EvUOyIKVvHmonI0TiQVxA1dssSevE6YQXdbIMyvjR79mQKB"
            + "gHZyN9TgfFi+aHu+/t66DD+lH30Ous9l7DblqQKYjlXTjrldRApmz7k/CufXygP1te3M5VRiiOPtzL9qZmtJoUVSFOyP+geahpWf"
            + "uaDsZXVLjkBJaSDRZ2pOyRuxTzYV4FYa/3ILhAAJoes617iED3QmH9qb6uwgg95iYKEaRLGFAoGAP5PwBW2gO73VmN8Jn87rdWvB"
            + "CcCw+DHOgkm4czHtxyLYJS/H18Vzdjsb6F/43RlR8msJJtxnIyf/wad7KL9S3Dv6q2CyuC7EQ0oBozu71H/zmCVEFl1OC3lldmA7"
            + "UubzDuS91FkXs4BrqehwaVYDg6EYKAyDYs0GO0jYpdbk1ZECgYEAsbZz76YiNNddjVHaP5zHM8NYYXMLt6RFOWTbSd94T4bCTmJx"
            + "/xBNj2wZbY2AsQtNHRQcQ+G7LFRkrI/KKq17tpNo3N0s9JtlZEj3Q3RbfVtRbgMNSbVnzRz2ndwFfc3v4SpEeLtEuUdrPqaQuUVR"
            + "UlmV+AqPEmwBui4WlC8n2Ko=";
    private static final long WINDOW_MS = 300_000L;
    private static final String BASE = "/v20/";
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务中心</title></head>"
            + "<body><h1>任务中心</h1></body></html>";

    private static final Gson GSON = new Gson();
    private static final Gson GSON_NULLS = new GsonBuilder().serializeNulls().create();
    private static final AtomicLong LAST_ISSUED = new AtomicLong();
    private static final Map<String, Long> ISSUED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> POINTS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Every request it answered: path, the headers token/deviceToken, and the decrypted params. */
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    private final PrivateKey key;

    public AppApiStub() {
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The points granted so far to a device (its android_id). */
    public static int points(String device) {
        Integer p = POINTS.get(device);
        return p == null ? 0 : p;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        if ("h5.app.example".equals(host)) {
            if (path.startsWith("/v211_android")) {
                StubServer.send(ex, 200, "text/html", PAGE);
            } else {
                StubServer.send(ex, 404, "text/plain", "not found");
            }
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith(BASE + "files/") && FILES.containsKey(path)) {
            StubServer.send(ex, 200, "image/png", FILES.get(path));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith(BASE)) {
            StubServer.send(ex, 404, "text/plain", "not found");
            return;
        }
        String api = path.substring(BASE.length());
        Map<String, String> seen = new LinkedHashMap<>();
        seen.put("path", api);
        seen.put("token", ex.getRequestHeaders().getFirst("token"));
        seen.put("deviceToken", ex.getRequestHeaders().getFirst("deviceToken"));
        byte[] body = StubServer.body(ex);
        if ("user-center/upload".equals(api)) {
            RECEIVED.add(seen);
            upload(ex, body);
            return;
        }
        Map<String, String> params;
        try {
            params = GSON.fromJson(decrypt(body), new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            reply(ex, 40001, "bad request body", null);
            return;
        }
        seen.putAll(params);
        RECEIVED.add(seen);
        if (stale(params.get("timestamp"))) {
            reply(ex, 20002, "timestamp expired", null);
            return;
        }
        String device = params.get("android_id") != null ? params.get("android_id") : String.valueOf(seen.get("deviceToken"));
        switch (api) {
            case "v1/passport/report-oaid":
                reply(ex, 200, "ok", null);
                break;
            case "welfare/news-reward":
                reply(ex, 200, "ok", grant(device, 10));
                break;
            case "welfare/game-reward":
                int seconds;
                try {
                    seconds = Integer.parseInt(String.valueOf(params.get("times")));
                } catch (NumberFormatException e) {
                    reply(ex, 40002, "times must be whole seconds", null);
                    return;
                }
                reply(ex, 200, "ok", grant(device, Math.max(0, seconds) / 10));
                break;
            default:
                reply(ex, 40400, "unknown api " + api, null);
        }
    }

    /** Adds the points to the device's total and answers {"integral":"<points>"}. */
    private static Map<String, String> grant(String device, int points) {
        POINTS.merge(device, points, Integer::sum);
        Map<String, String> data = new HashMap<>();
        data.put("integral", String.valueOf(points));
        return data;
    }

    /** "0" or missing is a first contact; otherwise the value must be one issued within the window. */
    private static boolean stale(String timestamp) {
        if (timestamp == null || "0".equals(timestamp)) {
            return false;
        }
        Long issued = ISSUED.get(timestamp);
        return issued == null || System.currentTimeMillis() - issued > WINDOW_MS;
    }

    private static String issue() {
        long now = System.currentTimeMillis();
        long ts = LAST_ISSUED.updateAndGet(last -> Math.max(now, last + 1));
        ISSUED.put(String.valueOf(ts), now);
        return String.valueOf(ts);
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("timestamp", issue());
        out.put("data", data);
        StubServer.send(ex, 200, "application/json", GSON_NULLS.toJson(out));
    }

    private String decrypt(byte[] body) throws Exception {
        byte[] data = Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).replaceAll("\\s", ""));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int k = 256;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += k) {
            out.write(cipher.doFinal(data, off, Math.min(k, data.length - off)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Stores the multipart part "file" and answers the URL that serves it. */
    private static void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            reply(ex, 40003, "multipart body expected", null);
            return;
        }
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, delim, 0); start >= 0; ) {
            int next = indexOf(body, delim, start + delim.length);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            if (headEnd > 0 && headEnd < next && head.contains("name=\"file\"")) {
                String name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^A-Za-z0-9._-]", "_");
                byte[] file = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String stored = BASE + "files/" + issue() + "-" + name;
                FILES.put(stored, file);
                reply(ex, 200, "ok", "https://api.app.example" + stored);
                return;
            }
            start = next;
        }
        reply(ex, 40003, "no file part", null);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
