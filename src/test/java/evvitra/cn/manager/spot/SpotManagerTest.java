/*
 * Shows interstitial ads through SpotManager and finds each one as the latest Robolectric dialog.
 * The "vl" scene path is clicked through the first child of the dialog's content view and closed
 * by dismissing the dialog. Each network tag is shown and dismissed in turn. The tag_inmobi case
 * checks that one click is counted exactly once. Closing is only ever driven by dismissing the
 * dialog, so onSpotClosed must follow from that dismissal.
 */
package evvitra.cn.manager.spot;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.manager.Rec;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpotManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Test
    public void ownSourceSpotShowsClicksAndCloses() {
        FragmentActivity a = Rec.activity();
        Rec r = new Rec();
        SpotManager.initSpot().showSpotScene(a, "vl", r.of(EvvitraSpotViewListener.class));
        r.await("onSpotRequestSuccess", "onSpotShowSuccess");
        Dialog d = ShadowDialog.getLatestDialog();
        // The ad is expected to be shown in a dialog, found as the latest dialog Robolectric has
        // seen.
        assertTrue(d.isShowing());
        ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click above went to the first child of the dialog's android.R.id.content, which is
        // the ad's root view.
        r.await("onSpotClicked");
        d.dismiss();
        r.await("onSpotClosed");
    }

    @Test
    public void everyNetworkBranchShowsAndCloses() {
        for (String tag : new String[]{"tag_gdt", "tag_baidu", "tag_csj", "tag_inmobi", "tag_mintegral", "tag_bird", "tag_mammut"}) {
            Rec r = new Rec();
            // A new activity is made per tag, so each show runs in a fresh host.
            SpotManager.initSpot().showSpotView(Rec.activity(), tag, r.of(EvvitraSpotViewListener.class));
            r.await("onSpotShowSuccess");
            // The dialog shown for this tag is taken as the latest one, and dismissing it must
            // lead to onSpotClosed.
            ShadowDialog.getLatestDialog().dismiss();
            r.await("onSpotClosed");
        }
    }

    @Test
    public void inmobiSpotClickThatLeavesTheAppCountsOnce() {
        Rec r = new Rec();
        SpotManager.initSpot().showSpotView(Rec.activity(), "tag_inmobi", r.of(EvvitraSpotViewListener.class));
        r.await("onSpotShowSuccess");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        r.await("onSpotClicked");
        // After a single click, the recorded onSpotClicked events must number exactly 1, so any
        // second report of the same click fails the test.
        assertEquals(1, r.events.stream().filter("onSpotClicked"::equals).count());
    }
}
