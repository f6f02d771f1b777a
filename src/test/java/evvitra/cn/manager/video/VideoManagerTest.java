/*
 * Tests the rewarded-video singleton VideoManager, which is cleared with onDestroy before and
 * after each test and after each tag. On the "vl" scene path the test plays the cached video by
 * hand: it fires the VideoView's prepared and completion listeners through its Robolectric shadow,
 * clicks, dismisses the dialog, then awaits the whole callback series. It also polls
 * AdServerStub.HITS until all five tracking paths have arrived. The network loop checks caching,
 * isReady, play start and close per tag. The bird case calls SdkAgent's reward listener directly
 * with both verify values.
 */
package evvitra.cn.manager.video;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bird.angel.SdkAdListener;
import com.bird.angel.SdkAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.manager.Rec;
import stub.AdServerStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    @After
    public void reset() {
        VideoManager.getInstance().onDestroy();
    }

    @Test
    public void ownSourceVideoCachesPlaysFinishesVerifiesAndCloses() {
        Rec r = new Rec();
        VideoManager m = VideoManager.getInstance();
        m.getEvviTraVideoScene(Rec.activity(), "vl", r.of(EvvitraRewardViewListener.class));
        r.await("onRewardVideoCached");
        // isReady is true once the video is cached. showVideo uses that video up, so isReady reads
        // false right after the call.
        assertTrue(m.isReady());
        m.showVideo();
        assertFalse(m.isReady());
        Dialog d = ShadowDialog.getLatestDialog();
        // The VideoView is reached as content, then first child, then first child of the dialog,
        // so a change in the ad's view nesting breaks this lookup.
        VideoView v = (VideoView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The media framework's part: the shadow holds the listeners the adapter set.
        ShadowVideoView sv = shadowOf(v);
        // The listeners are fired in playback order: prepared, then a click, then completion.
        // Completion is what the finish and verify callbacks are awaited after.
        sv.getOnPreparedListener().onPrepared(null);
        v.performClick();
        sv.getOnCompletionListener().onCompletion(null);
        // Dismissing the dialog closes the video and must produce onRewardVideoClosed.
        d.dismiss();
        r.await("onRewardVideoPlayStart", "onRewardVideoClicked", "onRewardVideoFinish", "onRewardVideoVerify", "onRewardVideoClosed");
        // Tracking requests answer off the main thread, so Await.until idles the looper and polls
        // for up to 15 seconds until every listed path with n=vl has reached the server.
        Await.until(() -> AdServerStub.HITS.containsAll(Arrays.asList("/t/vm_d_succ?n=vl", "/t/vm_p_start?n=vl",
                "/t/vm_p_succ?n=vl", "/t/vm_close_endpage?n=vl", "/t/imp?n=vl")));
    }

    @Test
    public void everyNetworkBranchCachesPlaysAndCloses() {
        for (String tag : new String[]{"tag_gdt", "tag_csj", "tag_baidu", "tag_ks", "tag_mintegral", "tag_sigmob", "tag_inmobi", "tag_bird"}) {
            Rec r = new Rec();
            VideoManager m = VideoManager.getInstance();
            m.getEvviTraVideoView(Rec.activity(), tag, r.of(EvvitraRewardViewListener.class));
            // Caching must be reported for each tag before isReady is checked and the video shown.
            r.await("onRewardVideoCached");
            assertTrue(tag, m.isReady());
            m.showVideo();
            r.await("onRewardVideoPlayStart");
            // Six seconds of virtual main-looper time let each ad's delayed steps run, up to its
            // close.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog is dismissed only while it is still showing, so a tag whose ad already
            // closed itself is not dismissed a second time.
            if (d.isShowing()) {
                d.dismiss(); // InMobi plays an interstitial, which the user closes
            }
            r.await("onRewardVideoClosed");
            m.onDestroy();
        }
    }

    @Test
    public void birdRewardNotVerifiedIsNotReportedAsVerified() throws Exception {
        Rec r = new Rec();
        VideoManager.getInstance().getEvviTraVideoView(Rec.activity(), "tag_bird", r.of(EvvitraRewardViewListener.class));
        r.await("onRewardVideoCached");
        // The stand-in always verifies, so the SDK's callback is made here with verify false.
        Field f = SdkAgent.class.getDeclaredField("rewardListener");
        f.setAccessible(true);
        // The listener is read from SdkAgent's private field rewardListener on the instance
        // returned by getInstance(null).
        SdkAdListener sdk = (SdkAdListener) f.get(SdkAgent.getInstance(null));
        sdk.onReward(false, 0, "");
        // A false reward must leave onRewardVideoVerify unrecorded, while a true one with amount 1
        // must then produce it, so the adapter has to pass the verify flag on.
        assertFalse(r.events.contains("onRewardVideoVerify"));
        sdk.onReward(true, 1, "coin");
        r.await("onRewardVideoVerify");
    }
}
