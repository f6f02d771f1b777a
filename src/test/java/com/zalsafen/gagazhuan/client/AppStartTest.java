/*
 * Checks the cold start under Robolectric. The application object must be the app's own
 * SampleApplication and already be HostHelper's context. The splash screen must start MainActivity
 * and finish itself. MainActivity, built from the splash's own intent, must register as the host's
 * activity and load the web app's URL into the host's WebView.
 */
package com.zalsafen.gagazhuan.client;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zalsafen.gagazhuan.client.ui.MainActivity;
import com.zalsafen.gagazhuan.client.ui.SplashActivity;
import com.zalsafen.gagazhuan.common.host.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainWithTheWebApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SampleApplication);
        // Checked before any activity is built, so the host's context has to be set by application
        // start alone.
        assertSame(app, HostHelper.getInstance().getContext());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the intent the splash started makes it receive the same
        // extras it would get on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertSame(main, HostHelper.getInstance().getActivity());
        // getView unwraps the host's web view; the cast lets its shadow report the last URL it
        // loaded.
        WebView web = (WebView) HostHelper.getInstance().getWebView().getView();
        assertEquals("https://h5.app.example/v211_android", shadowOf(web).getLastLoadedUrl());
    }
}
