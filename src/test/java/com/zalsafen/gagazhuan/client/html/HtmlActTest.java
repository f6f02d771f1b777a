/*
 * Tests HtmlAct through its static launchers, which start it from the application context. open
 * takes that pending intent, checks that it targets HtmlAct and builds the activity from it. The
 * first test covers URL mode, inline HTML mode and the title bar. The second covers news mode,
 * where scrolling earns a reward request to the stub server and closing the screen stops further
 * requests. setUp starts the server, clears the shared response code and stores an oaid before
 * each test.
 */
package com.zalsafen.gagazhuan.client.html;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.common.http.HttpTemporaryParams;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.AppApiStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlActTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        HttpTemporaryParams.code = 0;
        PreferencesUtils.getInstance().putString("oaid", "oaid-1");
    }

    /**
     * Consumes the next started intent, so each launcher call has to be followed by exactly one
     * open.
     */
    private ActivityController<HtmlAct> open() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HtmlAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HtmlAct.class, intent).setup();
    }

    private static WebView web(HtmlAct act) {
        // getView unwraps the activity's web view so its shadow can be queried.
        return (WebView) act.mWebView.getView();
    }

    private static String title(HtmlAct act) {
        return ((TextView) act.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void showsUrlOrInlineHtmlWithTitle() {
        HtmlAct.show(app, "活动", "https://h5.app.example/v211_android/event");
        HtmlAct url = open().get();
        assertEquals("活动", title(url));
        assertEquals("https://h5.app.example/v211_android/event", shadowOf(web(url)).getLastLoadedUrl());

        // A title reported by the web view's chrome client replaces the title passed at launch.
        shadowOf(web(url)).getWebChromeClient().onReceivedTitle(web(url), "Page title");
        assertEquals("Page title", title(url));
        url.findViewById(R.id.back_btn).performClick();
        assertTrue(url.isFinishing());

        HtmlAct.showHtmlContent(app, "协议", "<p>hello</p>");
        HtmlAct inline = open().get();
        assertEquals("协议", title(inline));
        // Inline HTML is loaded as data rather than as a URL, so the shadow's last load-data
        // record holds the exact string passed in.
        assertEquals("<p>hello</p>", shadowOf(web(inline)).getLastLoadData().data);
    }

    /**
     * Counts the reward requests the stub has received. RECEIVED is shared by all tests, so
     * callers compare against a count taken beforehand.
     */
    private static int newsRewards() {
        int n = 0;
        for (Map<String, String> r : AppApiStub.RECEIVED) {
            if ("welfare/news-reward".equals(r.get("path"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void readingNewsEarnsTheRewardUntilTheScreenCloses() throws Exception {
        int before = newsRewards();
        // 3 counted ticks earn a reward; an unscrolled page counts 1 tick only.
        HtmlAct.showHtmlNewsContent(app, "新闻", "https://h5.app.example/v211_android/news", 2, 1);
        ActivityController<HtmlAct> controller = open();
        WebView web = web(controller.get());
        // 3.7 s pass on the unscrolled page, and the reward count must not move in that time.
        Thread.sleep(3700);
        assertEquals(before, newsRewards());

        // Scrolls 100 px further every 250 ms until a reward request appears. The assert fails
        // once y reaches 4000, which is after 39 scrolls, or about 10 s.
        for (int y = 100; newsRewards() == before; y += 100) {
            web.scrollTo(0, y);
            assertTrue("no reward", y < 4000);
            Thread.sleep(250);
        }
        // The server can record the request before the app shows its toast, so the toast is
        // awaited on its own.
        Await.until(() -> "您已获得奖励10积分".equals(ShadowToast.getTextOfLatestToast()));

        // After pause, stop and destroy, more scrolling of the same web view must not send a
        // second request; the final count must be exactly before + 1.
        controller.pause().stop().destroy();
        for (int y = 5000; y < 6000; y += 100) {
            web.scrollTo(0, y);
            Thread.sleep(250);
        }
        // Idling runs any main-thread work the last scrolls queued before the count is taken.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, newsRewards());
    }
}
