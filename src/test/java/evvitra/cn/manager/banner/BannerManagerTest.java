/*
 * Drives BannerManager under Robolectric against the StubServer, which is started once per class.
 * Each test builds an activity and a container with Rec, then chains initBanner,
 * setBannerContainer and an optional size before a show call. It then awaits listener callbacks
 * recorded on a fresh Rec and reads the banner back from the container as child 0. The "vl" tag
 * goes through showBannerScene and the network tags go through showBannerView, so both entry
 * points are covered.
 */
package evvitra.cn.manager.banner;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiBanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import evvitra.cn.base.utils.DensityUtil;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.manager.Rec;
import stub.AdServerStub;
import standin.AdKit;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test in the class, and every ad request the tests make depends on
        // it.
        StubServer.start();
    }

    @Test
    public void ownSourceBannerShowsAndReportsClick() {
        FragmentActivity a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        // The scene entry point with tag "vl" must report both the request and the show before the
        // container is checked for a view.
        BannerManager.initBanner().setBannerContainer(c).showBannerScene(a, "vl", r.of(EvvitraBannerViewListener.class));
        r.await("onBannerRequestSuccess", "onBannerShowSuccess");
        assertTrue(c.getChildCount() > 0);
        // A click on the first child, the banner's view, must reach the host as onBannerClicked.
        c.getChildAt(0).performClick();
        r.await("onBannerClicked");
    }

    @Test
    public void everyNetworkBranchShows() {
        // Each tag gets a fresh activity, container and Rec, so one tag's callbacks and children
        // never count toward the next tag's checks. The tag is also the assertion message, so a
        // failure names it.
        for (String tag : new String[]{"tag_gdt", "tag_baidu", "tag_csj", "tag_mintegral", "tag_inmobi", "tag_hy", "tag_bird", "tag_mammut"}) {
            FragmentActivity a = Rec.activity();
            FrameLayout c = Rec.container(a);
            Rec r = new Rec();
            BannerManager.initBanner().setBannerContainer(c).showBannerView(a, tag, r.of(EvvitraBannerViewListener.class));
            r.await("onBannerShowSuccess");
            assertTrue(tag, c.getChildCount() > 0);
        }
    }

    @Test
    public void networkBannersAskForTheGivenHeightAndTheSlotsPlacement() throws Exception {
        FragmentActivity a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        // setImageAcceptedSize(600, 100) asks for a height of 100 px. The expected layout height
        // takes 100 px through DensityUtil.px2dip and back to px through AdKit.dp, so any rounding
        // in that round trip is allowed for.
        BannerManager.initBanner().setBannerContainer(c).setImageAcceptedSize(600, 100).showBannerView(a, "tag_bird", r.of(EvvitraBannerViewListener.class));
        r.await("onBannerShowSuccess");
        assertEquals(AdKit.dp(a, DensityUtil.px2dip(a, 100)), c.getChildAt(0).getLayoutParams().height);

        c = Rec.container(a);
        r = new Rec();
        BannerManager.initBanner().setBannerContainer(c).showBannerView(a, "tag_inmobi", r.of(EvvitraBannerViewListener.class));
        r.await("onBannerShowSuccess");
        // InMobiBanner holds its placement in the private field placementId, which is read here by
        // reflection. The check is that the slot's placement reached the SDK view as the long
        // 10901.
        Field placement = InMobiBanner.class.getDeclaredField("placementId");
        placement.setAccessible(true);
        assertEquals(10901L, placement.get(c.getChildAt(0)));
    }
}
