/*
 * Exercises NativeManager's two entry points through the shared helper show. The helper waits for
 * onNativeRequestSuccess, takes the NativeFeedsData from its second argument and adds that data's
 * view to a container. It then reports the exposure and clicks the view. The helper returns its
 * Rec so each test awaits what should follow. The "vl" scene path also expects
 * onNativeShowSuccess, while each network tag on the view path expects only onNativeClicked.
 */
package evvitra.cn.manager.natives;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;
import evvitra.cn.manager.Rec;
import stub.StubServer;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /** Shows the ad as a host does: adds its view, reports the exposure, clicks it. */
    @SuppressWarnings("unchecked")
    private static Rec show(String tag, boolean scene) {
        FragmentActivity a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        // The raw listener class from r.of is assigned to the generic listener type, which is why
        // the method suppresses unchecked warnings.
        EvvitraNativeViewListener<NativeFeedsData> l = r.of(EvvitraNativeViewListener.class);
        // The scene flag picks showNativeScene or showNativeView; everything after the request is
        // the same for both.
        if (scene) {
            NativeManager.initNative().showNativeScene(a, tag, l);
        } else {
            NativeManager.initNative().showNativeView(a, tag, l);
        }
        r.await("onNativeRequestSuccess");
        NativeFeedsData d = (NativeFeedsData) r.arg("onNativeRequestSuccess", 1);
        View v = d.getNativeView();
        assertNotNull(tag, v);
        c.addView(v);
        // The host reports the exposure itself by calling onExposured after adding the view.
        // onNativeExposure must arrive before the click is made.
        d.onExposured();
        r.await("onNativeExposure");
        v.performClick();
        return r;
    }

    @Test
    public void ownSourceNativeArrivesWithViewExposureAndClick() {
        show("vl", true).await("onNativeShowSuccess", "onNativeClicked");
    }

    @Test
    public void everyNetworkBranchArrivesWithViewAndExposure() {
        for (String tag : new String[]{"tag_csj", "tag_gdt", "tag_ks", "tag_mintegral", "tag_bird", "tag_mammut"}) {
            show(tag, false).await("onNativeClicked");
        }
    }
}
