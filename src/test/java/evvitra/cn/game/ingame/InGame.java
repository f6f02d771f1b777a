package evvitra.cn.game.ingame;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import evvitra.cn.game.R;
import evvitra.cn.game.game.EvvitraGameActivity;
import stub.AdServerStub;
import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** A game page for the in-game ad tests: the activity, its bridge, the page's events and the JSON's beacons. */
final class InGame {
    /** Every event the activity sent to the page, in order, without the "javascript:EVVITRA_JSSDK_EVENT." prefix. */
    static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /** Records each script a WebView is asked to run. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Every script the WebView is asked to run lands in EVENTS, event or not, and the shadow's
         * own handling still runs afterwards.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // replace drops the prefix wherever it occurs, and a script without it is kept whole.
            EVENTS.add(script.replace("javascript:EVVITRA_JSSDK_EVENT.", ""));
            super.evaluateJavascript(script, callback);
        }
    }

    private InGame() {
    }

    static EvvitraGameActivity open() {
        // A null orientation is still put into the intent, as an extra holding null.
        return open(null);
    }

    static EvvitraGameActivity open(String orientation) {
        // The server is started and EVENTS cleared before the activity is built. Events sent
        // during setup are kept, and events from an earlier test's activity are not.
        StubServer.start();
        EVENTS.clear();
        return Robolectric.buildActivity(EvvitraGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvvitraGameActivity.class)
                        .putExtra("urlString", "http://api.gamecenter.example/game/1002.html").putExtra("gameId", "1002")
                        .putExtra("orientation", orientation)).setup().get();
    }

    /** What the page reaches as window.EvvitraAndroid. */
    static EvvitraGameActivity.EvvitraJavaScriptinterface bridge(EvvitraGameActivity game) {
        // Tests that turn X5 off read game.gameWebView instead of going through the X5 view.
        com.tencent.smtt.sdk.WebView x5 = game.findViewById(R.id.evvitra_xwb);
        return (EvvitraGameActivity.EvvitraJavaScriptinterface) shadowOf((WebView) x5.getView()).getJavascriptInterface("EvvitraAndroid");
    }

    /**
     * The order here is the order the lists appear in the JSON; beacons() sorts what arrives, so
     * this order doesn't matter to the tests.
     */
    static final String[] LISTS = {"sdk_req", "sdk_bid_resp", "sdk_resp", "render_ad", "imp", "clk", "video_cache_done", "video_play_done"};

    /** The ad JSON a page sends; each tracking list points at the ad server stand-in, named "mark.list". */
    static String ad(String vsdk, String tagid, String mark) {
        StringBuilder t = new StringBuilder();
        for (String list : LISTS) {
            t.append(t.length() == 0 ? "" : ",").append('"').append(list).append("\":[\"http://sdk.evvitra.example/t/g?n=")
                    .append(mark).append('.').append(list).append("\"]");
        }
        return "{\"vsdk\":\"" + vsdk + "\",\"tagid\":\"" + tagid + "\",\"appid\":\"app_" + mark + "\",\"tracking_data\":{" + t + "}}";
    }

    /** Clicks the first view under root that listens for clicks (the ad). */
    static boolean click(android.view.View root) {
        // Depth-first: a parent with a listener is clicked before its children. The result of the
        // first listener found is returned, and false means none was found.
        if (root.hasOnClickListeners()) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tracking lists of "mark" that reached the stand-in, sorted (they are sent in parallel). */
    static List<String> beacons(String mark) {
        List<String> seen = new ArrayList<>();
        for (String hit : AdServerStub.HITS) {
            // The prefix ends in a dot, so mark "f1" doesn't pick up the hits of "f10".
            if (hit.startsWith("/t/g?n=" + mark + ".")) {
                seen.add(hit.substring(("/t/g?n=" + mark + ".").length()));
            }
        }
        // Sorting makes the comparison independent of arrival order. Duplicates stay, so a list
        // sent twice shows up twice.
        java.util.Collections.sort(seen);
        return seen;
    }
}
