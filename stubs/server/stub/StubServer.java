/*
 * Stand-in servers, test side: one HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443
 * inside the test JVM. stubs/hosts maps every server host that the code names to 127.0.0.1; each request
 * goes to the stand-in of its Host header: the app API and web host (AppApiStub), the ad server
 * (AdServerStub) and the game center (GameCenterStub).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        HttpHandler app = new AppApiStub();
        HttpHandler ads = new AdServerStub();
        HttpHandler games = new GameCenterStub();
        HOSTS.put("api.app.example", app);
        HOSTS.put("h5.app.example", app);
        HOSTS.put("sdk.evvitra.example", ads);
        HOSTS.put("api.gamecenter.example", games);
        HOSTS.put("api.games.example", games);
        HOSTS.put("gamelist.example", games);
        HOSTS.put("pay.example", games);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::route);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        started = true;
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stub-tls.jks")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once Robolectric has put Conscrypt first among the
        // providers, their first use on a server thread fails.
        ctx.createSSLEngine();
        return ctx;
    }

    private static void route(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        HttpHandler handler = HOSTS.get(host);
        try {
            if (handler == null) {
                send(ex, 404, "text/plain", "unknown host " + host);
            } else {
                handler.handle(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body.length == 0;
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
