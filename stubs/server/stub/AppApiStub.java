/*
 * Stand-in for the app API (api.app.example) and the web host (h5.app.example). (Placeholder until it is written.)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class AppApiStub implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.send(ex, 404, "text/plain", "not served");
    }
}
