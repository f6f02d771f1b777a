/*
 * Checks that ad tracking beacons, a plain behaviour URL and an SDK error report all reach the
 * local stub ad server, with the click macros filled from a MonitorEvent.
 */
package evvitra.cn.base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MonitorEvent;
import stub.AdServerStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackingAndErrorReportTest {
    /**
     * Base of every beacon URL; the stub records only path and query, so hits are matched as
     * "/t/...".
     */
    private static final String T = "https://sdk.evvitra.example/t/";

    @Before
    public void setUp() {
        StubServer.start();
        // The stub server is started and its shared hit list emptied before the calls below.
        AdServerStub.HITS.clear();
    }

    @Test
    public void beaconsAndErrorReportReachTheAdServer() {
        // The four MonitorEvent values fill the click macros in order; 10.6f arrives as x=10, so
        // the fraction is dropped.
        EvvitraMultUtils.submitMulADBehavior(new MonitorEvent(10.6f, 20f, 30f, 40f), Arrays.asList(
                T + "imp?n=a", T + "clk?n=a&x=__CLICK_DOWN_X__&y=__CLICK_DOWN_Y__&ux=__CLICK_UP_X__&uy=__CLICK_UP_Y__"));
        EvvitraHttpUtil.submitBehavior(T + "resp?n=b");
        // An empty URL is submitted as well; the wait and the checks look only at the other hits,
        // so it must not hold them up.
        EvvitraHttpUtil.submitBehavior("");
        EvvitraHttpUtil.sdkErr(RuntimeEnvironment.getApplication(), new String[]{"java.lang.IllegalStateException: a", "b"});

        // Beacons of earlier tests may still arrive, so wait for these four rather than a count.
        Await.until(() -> AdServerStub.HITS.containsAll(Arrays.asList("/t/imp?n=a", "/t/resp?n=b"))
                && AdServerStub.HITS.stream().filter(h -> h.startsWith("/t/clk?n=a") || h.startsWith("/err?")).count() >= 2);
        assertTrue(AdServerStub.HITS.contains("/t/imp?n=a"));
        assertTrue(AdServerStub.HITS.contains("/t/clk?n=a&x=10&y=20&ux=30&uy=40"));
        assertTrue(AdServerStub.HITS.contains("/t/resp?n=b"));
        String err = AdServerStub.HITS.stream().filter(h -> h.startsWith("/err?")).findFirst().orElse("");
        // The two string parts reach the server joined by a newline, with the app package and the
        // SDK version attached.
        assertTrue(err, err.contains("err=java.lang.IllegalStateException: a\nb")
                && err.contains("pkgname=com.zalsafen.gagazhuan.client") && err.contains("sdk_ver=3.7"));
    }
}
