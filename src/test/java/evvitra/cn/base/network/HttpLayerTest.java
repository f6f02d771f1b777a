/*
 * Exercises the HTTP helper and the ad loaders built on it against the stub server, collecting
 * every callback into a list. Each request waits for the list to grow by one before the next is
 * sent, so requests run one at a time and list order matches call order. The last test fakes a
 * connected 5G mobile network and checks that the ad request reports its connection as conn=5.
 */
package evvitra.cn.base.network;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.network.util.HttpCallBack;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeFeeds;
import stub.AdServerStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /** Each result as "ok <body>" or "fail <code> <detail>". */
    private static HttpCallBack into(final List<String> out) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String response, String msg) {
                out.add("ok " + response);
            }

            @Override
            public void onFail(int code, String errorMessage, String detail) {
                out.add("fail " + code + " " + detail);
            }
        };
    }

    /**
     * Adapts a list into an EvvitraNetCallBack that stores the parsed object on success and only
     * the integer code on failure, so a failure can be compared with a plain number.
     */
    private static <T> EvvitraNetCallBack<T> net(final List<Object> out) {
        return new EvvitraNetCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                out.add(t);
            }

            @Override
            public void onFail(int code, String msg) {
                out.add(code);
            }
        };
    }

    @Test
    public void statusesMapToSuccessOrFailure() {
        StubServer.start();
        List<String> out = new ArrayList<>();
        // A served path: the raw JSON body is passed to onSuccess even though it carries its own
        // status field.
        HttpUtils.getInstance().get("https://sdk.evvitra.example/mul", Collections.singletonMap("tagid", "tag_x"), false, into(out));
        Await.until(() -> out.size() == 1);
        // A path the stub does not serve gives HTTP 404 with the detail "not served".
        HttpUtils.getInstance().get("https://sdk.evvitra.example/nothing", null, false, into(out));
        Await.until(() -> out.size() == 2);
        // An unknown host and, below, a malformed URL never reach a server; both report code 1003
        // with an empty detail.
        HttpUtils.getInstance().get("https://unknown.invalid/", null, false, into(out));
        Await.until(() -> out.size() == 3);
        HttpUtils.getInstance().get("not a url", null, false, into(out));
        Await.until(() -> out.size() == 4);
        // The whole sequence as one string; for example, the third entry "fail 1003 " ends in a
        // space because its detail is empty.
        assertEquals("[ok {\"status\":105}, fail 404 not served, fail 1003 , fail 1003 ]", out.toString());
    }

    @Test
    public void loadersParseTheBodyOrPassTheFailureOn() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The loaders read state from the base ad manager, so it is initialised with the
        // Robolectric application first.
        EvvitraBaseADManager.getInstance().init(app);
        List<Object> out = new ArrayList<>();
        // Ad id 9001 is served and parsed into NativeFeeds; 9099 is not served, and its 404 is
        // passed straight on to onFail.
        EvvitraHttpUtil.loadAd(app, "9001", "app_vl", 0, NativeFeeds.class, net(out));
        Await.until(() -> out.size() == 1);
        EvvitraHttpUtil.loadAd(app, "9099", "app_vl", 0, NativeFeeds.class, net(out));
        Await.until(() -> out.size() == 2);
        // Two multi-ad loads with different flag, tag and numeric arguments; both bodies parse
        // into MulAdData.
        EvvitraHttpUtil.loadMulAd(app, false, "tag_mammut", "evvitra_app_1001", 0, MulAdData.class, net(out));
        Await.until(() -> out.size() == 3);
        EvvitraHttpUtil.loadMulAd(app, true, "7001", "app_mammut", 15, MulAdData.class, net(out));
        Await.until(() -> out.size() == 4);

        assertEquals("https://sdk.evvitra.example/media/ad.png", ((NativeFeeds) out.get(0)).getImg());
        // Failure entries hold the boxed HTTP code, so 404 compares equal as an Integer.
        assertEquals(404, out.get(1));
        assertEquals("mammut", ((MulAdData) out.get(2)).getData().get(0).getSdkname());
        assertEquals("145", ((MulAdData) out.get(3)).getData().get(0).getSdkid());
    }

    @Test
    public void adRequestGivesA5gConnectionItsOwnType() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EvvitraBaseADManager.getInstance().init(app);
        // The phone-state permission, the active NetworkInfo and the TelephonyManager are all set
        // to NR, so the connection reads as 5G from whichever of these the SDK consults.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        // Hits are cleared only now, so the assertion sees just the ad request sent after the
        // network was faked.
        AdServerStub.HITS.clear();
        List<Object> out = new ArrayList<>();
        EvvitraHttpUtil.loadAd(app, "9001", "app_vl", 0, NativeFeeds.class, net(out));
        Await.until(() -> out.size() == 1);
        // The hit list serves as the failure message, to show which query was actually sent.
        assertTrue(AdServerStub.HITS.toString(), AdServerStub.HITS.stream().anyMatch(h -> h.startsWith("/ad?") && h.contains("conn=5")));
    }
}
