/*
 * Tests SplashManager, a singleton, so state is cleared with onDestroy before and after each test
 * and between loop iterations. The helper show wires a fresh activity, container, skip TextView
 * and the Target class into the singleton. It also turns on the jump to Target on failure, then
 * starts a scene or view request. The tests check the splash view in the container and the skip
 * label. They also check that onSplashClosed arrives exactly once and that exactly one Intent for
 * Target is started, including after later onPause/onResume calls.
 */
package evvitra.cn.manager.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.manager.Rec;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    /**
     * The activity class handed to setTargetClass. Assertions compare the class name in the next
     * started Intent with it.
     */
    public static class Target extends Activity {
    }

    private FragmentActivity a;
    private FrameLayout c;
    private TextView skip;

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    @After
    public void reset() {
        SplashManager.getInstance().onDestroy();
    }

    private Rec show(String tag, boolean scene) {
        a = Rec.activity();
        c = Rec.container(a);
        skip = new TextView(a);
        SplashManager m = SplashManager.getInstance();
        m.setSplashViewContainer(c);
        m.setSkip_ad(skip);
        m.setTargetClass(Target.class);
        // With this on, a failed show should still lead to Target. The network loop expects a
        // Target Intent for every tag either way.
        m.setAutoJumpToTargetWhenShowFailed(true);
        Rec r = new Rec();
        if (scene) {
            m.showSplashScene(a, tag, r.of(EvvitraSplashViewListener.class));
        } else {
            m.showSplashView(a, tag, r.of(EvvitraSplashViewListener.class));
        }
        return r;
    }

    @Test
    public void ownSourceSplashShowsWithSkipAndJumpsOnClose() {
        Rec r = show("vl", true).await("onSplashRequestSuccess", "onSplashShowSuccess");
        assertTrue(c.getChildCount() > 0);
        // The manager writes its skip label into the TextView it was given. Only the start of the
        // text is checked, so anything after it may vary.
        assertTrue(skip.getText().toString().startsWith("点击跳过"));
        // A click on the skip view closes the splash. The jump to Target is then the next activity
        // Robolectric records as started from the activity.
        skip.performClick();
        r.await("onSplashClosed");
        assertEquals(Target.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyNetworkBranchShowsAndCloses() {
        for (String tag : new String[]{"tag_gdt", "tag_baidu", "tag_csj", "tag_inmobi", "tag_sigmob", "tag_mintegral", "tag_ks", "tag_bird", "tag_mammut"}) {
            Rec r = show(tag, false).await("onSplashShowSuccess");
            assertTrue(tag, c.getChildCount() > 0);
            // Idles the main looper for 6 seconds of virtual time so that delayed tasks queued by
            // the splash run, letting it close without any click.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            r.await("onSplashClosed");
            Intent next = shadowOf(a).getNextStartedActivity();
            // A null Intent is mapped to null instead of being dereferenced, so a missing jump
            // fails as an assertion naming the tag rather than as an exception.
            assertEquals(tag, Target.class.getName(), next == null ? null : next.getComponent().getClassName());
            // Clears the singleton before the next tag reuses it.
            SplashManager.getInstance().onDestroy();
        }
    }

    @Test
    public void splashClosedOnceThoughTheActivityPausesAndResumesAgain() {
        for (String tag : new String[]{"tag_baidu", "tag_gdt"}) {
            Rec r = show(tag, false).await("onSplashShowSuccess");
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            r.await("onSplashClosed");
            // getNextStartedActivity removes the Intent it returns. So after one jump has been
            // seen, the null check below proves that pause and resume start no second activity,
            // while the count proves onSplashClosed fired once.
            assertTrue(tag, shadowOf(a).getNextStartedActivity() != null);
            SplashManager.getInstance().onPause();
            SplashManager.getInstance().onResume();
            assertEquals(tag, 1, r.events.stream().filter("onSplashClosed"::equals).count());
            assertEquals(tag, null, shadowOf(a).getNextStartedActivity());
            SplashManager.getInstance().onDestroy();
        }
    }

    @Test
    public void birdSplashClickedClosesOnceOnReturn() {
        Rec r = show("tag_bird", false).await("onSplashShowSuccess");
        // Clicking the splash view must report onSplashClicked. The two pause/resume cycles that
        // follow must produce exactly one close and one started activity; the second
        // getNextStartedActivity finds nothing left.
        c.getChildAt(0).performClick();
        r.await("onSplashClicked");
        for (int i = 0; i < 2; i++) {
            SplashManager.getInstance().onPause();
            SplashManager.getInstance().onResume();
        }
        assertEquals(1, r.events.stream().filter("onSplashClosed"::equals).count());
        assertTrue(shadowOf(a).getNextStartedActivity() != null);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
