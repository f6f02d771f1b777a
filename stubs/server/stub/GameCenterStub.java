/*
 * Stand-in for the game center (api.gamecenter.example, api.games.example, gamelist.example, pay.example). (Placeholder until it is written.)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class GameCenterStub implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.send(ex, 404, "text/plain", "not served");
    }
}
