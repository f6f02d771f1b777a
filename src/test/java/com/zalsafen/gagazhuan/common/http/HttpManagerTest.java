/*
 * Tests HttpManager against the stub API server: typed and map posts, image upload, error routes,
 * and the resending of requests that the server rejects for a stale timestamp. Rec records the
 * order of callbacks along with the last data, code and error, and done turns true on success or
 * error so Await can wait on it. setUp starts the server, resets the shared response code and
 * stores the oaid, user token and device token that each post is expected to carry. lastReceived
 * picks the newest matching request from the stub's shared log.
 */
package com.zalsafen.gagazhuan.common.http;

import com.zalsafen.gagazhuan.client.data.bean.GoldBean;
import com.zalsafen.gagazhuan.client.data.req.UploadImageReq;
import com.zalsafen.gagazhuan.client.data.req.UploadRuiShiNewsTimeReq;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.AppApiStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /** Records what the app's callback gets, in order. */
    abstract static class Rec<T> extends HttpCallback<T> {
        /**
         * Callback names in arrival order, so a test can check both which callbacks ran and in
         * what sequence.
         */
        final List<String> events = new ArrayList<>();
        T data;
        /**
         * Holds the success code or the error code, whichever callback ran last.
         */
        int code;
        Throwable error;

        @Override
        public void onResponse(String body) {
            events.add("response");
        }

        @Override
        public void onSuccess(T data, int code, String msg) {
            events.add("success");
            this.data = data;
            this.code = code;
        }

        @Override
        public void onError(int code, Throwable e) {
            events.add("error");
            this.code = code;
            this.error = e;
        }

        /**
         * True after either final callback; onResponse alone does not count.
         */
        boolean done() {
            return events.contains("success") || events.contains("error");
        }
    }

    /**
     * Base URL that request paths are appended to, served by the stub.
     */
    private final String api = "https://api.app.example/v20/";

    @Before
    public void setUp() {
        StubServer.start();
        HttpTemporaryParams.code = 0;
        PreferencesUtils.getInstance().putString("oaid", "oaid-1");
        PreferencesUtils.getInstance().putString("user_token", "tok-1");
        PreferencesUtils.getInstance().putString("device_token", "dev-1");
    }

    /**
     * Scans the whole shared log and keeps the last match, so the newest request to a path wins;
     * the result is null when nothing matches.
     */
    private static Map<String, String> lastReceived(String path) {
        Map<String, String> last = null;
        for (Map<String, String> r : AppApiStub.RECEIVED) {
            if (path.equals(r.get("path"))) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void postReachesTheApiAndDeliversTheData() {
        // Each callback is an anonymous subclass so its type argument is kept. The tests show the
        // same answer arriving as a GoldBean, a raw JSON string or a map, depending on that type.
        Rec<GoldBean> cb = new Rec<GoldBean>() { };
        HttpManager.getInstance().post(new UploadRuiShiNewsTimeReq(), cb);
        Await.until(cb::done);

        // onResponse runs before onSuccess.
        assertEquals("[response, success]", cb.events.toString());
        assertEquals(200, cb.code);
        assertEquals("10", cb.data.getIntegral());
        Map<String, String> sent = lastReceived("welfare/news-reward");
        // The request object carries none of these; the manager adds the tokens from preferences,
        // the channel, the version, the oaid and a nonce of 16 lowercase hex digits.
        assertEquals("tok-1", sent.get("token"));
        assertEquals("dev-1", sent.get("deviceToken"));
        assertEquals("huawei", sent.get("app_channel"));
        assertEquals("2.1.1", sent.get("app_version"));
        assertEquals("oaid-1", sent.get("oaid"));
        assertTrue(sent.get("nonce").matches("[0-9a-f]{16}"));
        // Points are credited per device token; >= allows for credit that earlier tests gave the
        // same device.
        assertTrue(AppApiStub.points("dev-1") >= 10);
        // A successful post leaves a timestamp in preferences, so the default 0 must have been
        // replaced.
        assertNotEquals("0", PreferencesUtils.getInstance().getString("timestamp", "0"));
    }

    @Test
    public void staleTimestampIsReplayedWithTheFreshOneAndDeliveredOnce() {
        // Seeding an old timestamp makes the first send stale. The stub rejects it, the manager
        // sends again with a fresh timestamp, and the callback still sees one response and one
        // success.
        PreferencesUtils.getInstance().putString("timestamp", "12345");
        int before = AppApiStub.RECEIVED.size();
        Rec<String> cb = new Rec<String>() { };
        HttpManager.getInstance().post(new UploadRuiShiNewsTimeReq(), cb);
        Await.until(cb::done);

        assertEquals("[response, success]", cb.events.toString());
        // With String as the type, the data arrives as the raw JSON of the answer's data.
        assertEquals("{\"integral\":\"10\"}", cb.data);
        // One post puts exactly two requests on the server: the original carrying 12345, then a
        // resend to the same path with a new timestamp.
        List<Map<String, String>> sent = AppApiStub.RECEIVED.subList(before, AppApiStub.RECEIVED.size());
        assertEquals(2, sent.size());
        assertEquals("12345", sent.get(0).get("timestamp"));
        assertNotEquals("12345", sent.get(1).get("timestamp"));
        assertEquals("welfare/news-reward", sent.get(1).get("path"));
    }

    /** A request whose own timestamp field overrides the fresh one, so every send of it is stale. */
    static class StaleReq extends UploadRuiShiNewsTimeReq {
        String timestamp = "12345";
    }

    @Test
    public void endlessStaleAnswersEndInAnErrorAndLaterPostsStillGoOut() {
        Rec<String> stale = new Rec<String>() { };
        HttpManager.getInstance().post(new StaleReq(), stale);
        Await.until(stale::done);
        // Resending stops: after repeated stale answers the callback gets only an error with code
        // 20002, and onResponse never runs.
        assertEquals("[error]", stale.events.toString());
        assertEquals(20002, stale.code);

        // The failed chain does not hold up the manager: the next ordinary post still succeeds,
        // here parsed as a Map.
        Rec<Map<String, String>> next = new Rec<Map<String, String>>() { };
        HttpManager.getInstance().post(new UploadRuiShiNewsTimeReq(), next);
        Await.until(next::done);
        assertEquals("10", next.data.get("integral"));
    }

    @Test
    public void twoStaleRequestsInFlightEachGetTheirOwnAnswer() {
        // Two posts are in flight at once. Each callback must get the answer to its own request:
        // the typed post an error with 20002, the map post a success crediting 3. Neither callback
        // sees the other's events.
        PreferencesUtils.getInstance().putString("timestamp", "12345");
        Rec<GoldBean> news = new Rec<GoldBean>() { };
        HttpManager.getInstance().post(new UploadRuiShiNewsTimeReq(), news);
        Map<String, String> params = new HashMap<>();
        // The asserted credit is 3 points for times 30, and 9 for times 95 in the upload test.
        params.put("times", "30");
        params.put("timestamp", "12345");
        Rec<GoldBean> game = new Rec<GoldBean>() { };
        HttpManager.getInstance().post(api + "welfare/game-reward", params, game);
        Await.until(() -> news.done() && game.done());

        assertEquals("[error]", news.events.toString());
        assertEquals(20002, news.code);
        assertEquals("[response, success]", game.events.toString());
        assertEquals("3", game.data.getIntegral());
    }

    @Test
    public void errorsGoToOnError() {
        Rec<String> unknown = new Rec<String>() { };
        Map<String, String> params = new HashMap<>();
        // Three failures at once: a path the stub answers with an error body, a port where nothing
        // listens, and a web host page that is not JSON.
        HttpManager.getInstance().post(api + "v1/no-such-api", params, unknown);
        Rec<String> noServer = new Rec<String>() { };
        HttpManager.getInstance().post("https://127.0.0.1:9/v20/x", params, noServer);
        Rec<String> notJson = new Rec<String>() { };
        HttpManager.getInstance().post(HostHelper.getInstance().getWebHost(), params, notJson);
        Await.until(() -> unknown.done() && noServer.done() && notJson.done());

        // An error the server sends in its body still passes through onResponse first, then
        // onError with the server's code and message.
        assertEquals("[response, error]", unknown.events.toString());
        assertEquals(40400, unknown.code);
        assertEquals("unknown api v1/no-such-api", unknown.error.getMessage());
        // When the connection or the parsing fails, onResponse is skipped and onError reports code
        // 201.
        assertEquals("[error]", noServer.events.toString());
        assertEquals(201, noServer.code);
        assertEquals("[error]", notJson.events.toString());
        assertEquals(201, notJson.code);
    }

    @Test
    public void mapPostAndImageUpload() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("times", "95");
        // android_id in the map decides which device the stub credits, so the 9 points go to
        // map-device and not to the stored device token.
        params.put("android_id", "map-device");
        Rec<GoldBean> game = new Rec<GoldBean>() { };
        HttpManager.getInstance().post(api + "welfare/game-reward", params, game);

        File png = File.createTempFile("shot", ".png");
        // The bytes only need to come back unchanged; nothing decodes them as an image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        Rec<String> upload = new Rec<String>() { };
        // The upload goes to the path the request bean gives, appended to the API base.
        HttpManager.getInstance().uploadImage(api + new UploadImageReq().getUrlPath(), png, upload);
        Await.until(() -> game.done() && upload.done());

        assertEquals("9", game.data.getIntegral());
        assertEquals(9, AppApiStub.points("map-device"));
        assertEquals("tok-1", lastReceived("user-center/upload").get("token"));
        // The success data is the stored file's URL: under the API's files/ path and ending in the
        // temp file's name. The URL is passed as the assertion message so a failure prints it.
        assertTrue(upload.data, upload.data.startsWith(api + "files/") && upload.data.endsWith(png.getName()));
        // Fetching that URL must return exactly the bytes that were written.
        try (InputStream in = new URL(upload.data).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    /**
     * Copies one byte at a time until read returns -1 at end of stream.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
