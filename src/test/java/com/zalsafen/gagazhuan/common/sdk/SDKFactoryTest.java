/*
 * Tests SDKFactory with two test SDKs, LOW and HIGH, registered on the shared singleton. setUp
 * logs the factory out, registers both SDKs and stores an ad_config that ranks id 1 at 9 and id 2
 * at 3; under that config HIGH's tasks come first. The tests cover one init per login, merged
 * common pages without finished tasks, sign pages, downloads passed to every SDK along with a
 * permission counter, and toasts for calls made before init.
 */
package com.zalsafen.gagazhuan.common.sdk;

import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.common.sdk.bean.CommonAdDataBean;
import com.zalsafen.gagazhuan.common.sdk.interfaces.ISDKManager;
import com.zalsafen.gagazhuan.common.sdk.listener.OnLoadListListener;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDKFactoryTest {

    /** A task SDK as the factory's caller registers it: answers with its own tasks at once. */
    static class FakeSdk implements ISDKManager {
        /**
         * Sent back as adType with every task page.
         */
        final int type;
        final String[] packages;
        final String adData;
        /**
         * Counters that show how often the factory passed init and download through.
         */
        int inits;
        int downloads;

        FakeSdk(int type, String adData, String... packages) {
            this.type = type;
            this.adData = adData;
            this.packages = packages;
        }

        /**
         * Builds a new list on each call, one bean per package, with the package name also used as
         * the task name.
         */
        List<CommonAdDataBean> tasks() {
            List<CommonAdDataBean> list = new ArrayList<>();
            for (String p : packages) {
                list.add(new CommonAdDataBean().setPackage_name(p).setTask_name(p));
            }
            return list;
        }

        public void init(AppCompatActivity activity, String uid, CWebView webView) { inits++; }
        public void logout() { }
        /**
         * Answers at once on the caller's thread, with the same list for every page number.
         */
        public void getCommonTaskPage(int page, OnLoadListListener listener) { listener.onSuccess(type, tasks()); }
        public void getSignTaskPage(int page, OnLoadListListener listener) { listener.onSuccess(type, tasks()); }
        public void setAdStatus(int type, String taskId) { }
        public void setCpaAdStatus(int type, String taskId) { }
        public void onClickPosition(int type, String taskId, int position, int clickX) { }
        public void download(int sdkType, String id, int isSign) { downloads++; }
        /**
         * Returns the ad data fixed at construction, which is null for LOW.
         */
        public Object getAdData(String taskId) { return adData; }
        public void reset() { }
        public void releaseListener() { }
        public void release() { }
        public List<CommonAdDataBean> formatList(List list, int adType) { return null; }
        public AppCompatActivity getActivity() { return null; }
    }

    /**
     * Static, so both objects and their counters outlive each test. inits is reset in setUp, and
     * downloads is compared against a value read first.
     */
    static final FakeSdk LOW = new FakeSdk(2, null, "low.a", "low.done");
    static final FakeSdk HIGH = new FakeSdk(1, "ad-of-high", "high.a");

    /**
     * The singleton keeps its state between tests; setUp's logout and new registration bring it
     * back to a known start.
     */
    private final SDKFactory factory = SDKFactory.getInstance();
    /**
     * Each listener call replaces the list rather than adding to it, so it always holds the latest
     * page or failure.
     */
    private List<String> last = new ArrayList<>();
    private final OnLoadListListener<CommonAdDataBean> listener = new OnLoadListListener<CommonAdDataBean>() {
        public void onSuccess(int adType, List<CommonAdDataBean> list) {
            last = new ArrayList<>();
            for (CommonAdDataBean bean : list) {
                last.add(bean.getPackage_name());
            }
        }

        public void onFailed(int adType, int code, String msg) {
            last = Arrays.asList("failed " + code);
        }
    };

    @Before
    public void setUp() {
        // Logging out before registering gives each test an uninitialised factory, which
        // callsBeforeInitOnlyToast relies on.
        factory.logout();
        SDKFactory.register(LOW);
        SDKFactory.register(HIGH);
        LOW.inits = HIGH.inits = 0;
        PreferencesUtils.getInstance().putString("ad_config", "{\"list\":[{\"id\":1,\"rank\":9},{\"id\":2,\"rank\":3}]}");
    }

    @Test
    public void aggregatesTheRegisteredSdks() {
        // The second init, with another user, is ignored: each SDK is initialised once and the
        // first user id is kept.
        factory.init(null, "user-1", null);
        factory.init(null, "user-2", null);
        // Marks a package as finished, so low.done is left out of the merged common page.
        factory.addTaskFinish("low.done");
        factory.getCommonTaskPage(1, listener);
        // The list is checked after idling the main looper, so a result posted to the main thread
        // is included.
        ShadowLooper.idleMainLooper();

        assertEquals(1, LOW.inits);
        assertEquals(1, HIGH.inits);
        assertEquals("user-1", factory.getUserId());
        assertEquals("[high.a, low.a]", last.toString());
        // HIGH is the only SDK with ad data, and the factory passes it on for task t1.
        assertEquals("ad-of-high", factory.getAdData("t1"));
    }

    @Test
    public void sdksOfTheSameRankBothKeepTheirTasks() throws Exception {
        // Both ids now have equal rank, and a separate instance made through the declared no-arg
        // constructor leaves the shared singleton untouched.
        PreferencesUtils.getInstance().putString("ad_config", "{\"list\":[{\"id\":1,\"rank\":5},{\"id\":2,\"rank\":5}]}");
        Constructor<SDKFactory> fresh = SDKFactory.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        SDKFactory factory = fresh.newInstance();
        factory.init(null, "user-1", null);
        factory.getCommonTaskPage(1, listener);
        ShadowLooper.idleMainLooper();

        // The order between equal ranks is not checked, only that neither SDK's task is dropped.
        assertTrue(last.toString(), last.containsAll(Arrays.asList("high.a", "low.a")));
    }

    @Test
    public void signTasksPutTypeOneFirstAndDownloadsReachEverySdk() {
        factory.init(null, "user-1", null);
        // The sign page lists every task of both SDKs, HIGH's first.
        factory.getSignTaskPage(1, listener);
        int before = LOW.downloads;
        for (int i = 0; i < 3; i++) {
            // Three downloads with sdkType 2 and ids t0, t1 and t2.
            factory.download(2, "t" + i, 0);
        }
        ShadowLooper.idleMainLooper();

        assertEquals("[high.a, low.a, low.done]", last.toString());
        // Every download reaches LOW, whatever type is given; comparing HIGH's total with LOW's
        // works because each download so far has reached both.
        assertEquals(before + 3, LOW.downloads);
        assertEquals(LOW.downloads, HIGH.downloads);
        // One count per download, so three downloads give 3; the other test expects 0 when nothing
        // was downloaded.
        assertEquals(3, PreferencesUtils.getInstance().getInt("check_permission_count", 0));
    }

    @Test
    public void callsBeforeInitOnlyToast() {
        // Before init, the page request, the ad-data lookup and the download each show the
        // not-initialised toast, three in all. The listener is never called and no download is
        // counted.
        factory.getCommonTaskPage(1, listener);
        assertNull(factory.getAdData("t1"));
        factory.download(2, "t", 0);
        ShadowLooper.idleMainLooper();

        assertEquals("sdk 没有初始化", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("[]", last.toString());
        assertEquals(0, PreferencesUtils.getInstance().getInt("check_permission_count", 0));
    }
}
