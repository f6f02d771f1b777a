/*
 * Tests OAIDManager with the test class subscribed to EventBus, collecting the support flag of
 * each OAIDEvent. Without a provider id, every report the stub server receives says supportOaid
 * false, and reports stop once one upload has succeeded. With the msa.oaid system property set,
 * asking HostHelper for the oaid leads to a true event, and the id is saved in preferences and
 * returned afterwards.
 */
package com.zalsafen.gagazhuan.client.util.oaid;

import android.content.Context;

import com.zalsafen.gagazhuan.client.data.event.OAIDEvent;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.http.HttpTemporaryParams;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.AppApiStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OAIDManagerTest {
    /**
     * Filled by EventBus delivery. Registering in setUp and unregistering in tearDown keep one
     * test's subscription from hearing the next test's events.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Subscribe
    public void onEvent(OAIDEvent event) {
        events.add(event.isSupport);
    }

    @Before
    public void setUp() {
        StubServer.start();
        HttpTemporaryParams.code = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clearing the property after each test keeps the provider id out of tests that expect
        // none.
        System.clearProperty("msa.oaid");
    }

    private static int reports() {
        int n = 0;
        for (Map<String, String> r : AppApiStub.RECEIVED) {
            if ("v1/passport/report-oaid".equals(r.get("path"))) {
                n++;
                // Every counted report must carry supportOaid as the string false, otherwise the
                // count itself fails.
                assertEquals("false", r.get("supportOaid"));
            }
        }
        return n;
    }

    @Test
    public void withoutProviderReportsUntilOneUploadSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int before = reports();
        OAIDManager.getInstance().init(context);
        OAIDManager.getInstance().getDeviceIds(context);
        // Both calls have posted a false event by the time they return, before any upload has been
        // answered.
        assertEquals("[false, false]", events.toString());
        // The server must then see exactly two new reports.
        Await.until(() -> reports() == before + 2);
        // the answer to an upload reaches the manager before the next call
        Await.until(() -> ReflectionHelpers.<Boolean>getStaticField(OAIDManager.class, "isUploaded"));

        // Once an upload has succeeded, another call still posts an event but sends no report; the
        // 500 ms sleep and the looper idle give a late report time to show up.
        OAIDManager.getInstance().getDeviceIds(context);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 2, reports());
        // At least three events, none of them true, because this test has no provider id.
        assertTrue(events.size() >= 3 && !events.contains(true));
    }

    @Test
    public void idFromTheProviderIsStoredAndReturned() {
        System.setProperty("msa.oaid", "oaid-abc");
        // This call only starts the lookup; the id arrives later together with a true event.
        HostHelper.getInstance().getOaid();
        Await.until(() -> events.contains(true));

        assertEquals("oaid-abc", PreferencesUtils.getInstance().getString("oaid", ""));
        assertEquals("oaid-abc", HostHelper.getInstance().getOaid());
    }
}
