/*
 * Loads two draw ads through DrawManager for each of three scenes and handles each returned
 * NativeDrawAd as a host would. The host sets the ad's express listener, takes the view from
 * onDrawRequestSuccess and adds it to a container, then clicks it. Each callback is awaited only
 * after the step that should trigger it. Rendering waits on setDrawExpressViewListener, and the
 * show waits on adding the view.
 */
package evvitra.cn.manager.draw;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import evvitra.cn.inter.draw.EvvitraDrawExpressViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.NativeDrawAd;
import evvitra.cn.manager.Rec;
import stub.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /** csj (default scene), ks and the nested list (ks, keyed "145"): the ads arrive, render once the host sets its listener, show and click. */
    @Test
    @SuppressWarnings("unchecked")
    public void drawAdsArriveAndRenderThroughTheHostsListener() {
        for (String scene : new String[]{"default", "ks", "mammut"}) {
            FragmentActivity a = Rec.activity();
            FrameLayout c = Rec.container(a);
            Rec r = new Rec();
            // setAdCount(2) is checked against the size of the list passed as the second argument
            // of onDrawExpressAdLoad, so both ads must arrive.
            DrawManager.initDraw().setAdCount(2).loadDrawAd(a, scene, r.of(EvvitraDrawViewListener.class));
            r.await("onDrawExpressAdLoad");
            List<NativeDrawAd> ads = (List<NativeDrawAd>) r.arg("onDrawExpressAdLoad", 1);
            assertEquals(scene, 2, ads.size());
            for (NativeDrawAd ad : ads) {
                // Each ad gets its own Rec, so the awaits below see only that ad's callbacks.
                Rec e = new Rec();
                ad.setDrawExpressViewListener(e.of(EvvitraDrawExpressViewListener.class));
                e.await("onDrawRequestSuccess");
                // The rendered view is the second argument of onDrawRequestSuccess.
                // onDrawShowSuccess is awaited only after the view joins the container.
                View v = (View) e.arg("onDrawRequestSuccess", 1);
                c.addView(v);
                e.await("onDrawShowSuccess");
                v.performClick();
                e.await("onDrawClicked");
            }
        }
    }
}
