package evvitra.cn.manager.banner;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.manager.Rec;
import stub.AdServerStub;
import stub.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Test
    public void ownSourceBannerShowsAndReportsClick() {
        FragmentActivity a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        BannerManager.initBanner().setBannerContainer(c).showBannerScene(a, "vl", r.of(EvvitraBannerViewListener.class));
        r.await("onBannerRequestSuccess", "onBannerShowSuccess");
        assertTrue(c.getChildCount() > 0);
        c.getChildAt(0).performClick();
        r.await("onBannerClicked");
    }

    @Test
    public void everyNetworkBranchShows() {
        for (String tag : new String[]{"tag_gdt", "tag_baidu", "tag_csj", "tag_mintegral", "tag_inmobi", "tag_hy", "tag_bird", "tag_mammut"}) {
            FragmentActivity a = Rec.activity();
            FrameLayout c = Rec.container(a);
            Rec r = new Rec();
            BannerManager.initBanner().setBannerContainer(c).showBannerView(a, tag, r.of(EvvitraBannerViewListener.class));
            r.await("onBannerShowSuccess");
            assertTrue(tag, c.getChildCount() > 0);
        }
    }
}
