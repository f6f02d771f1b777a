/*
 * Checks that ContentOpenManager delivers a content Fragment through EvvitraContentViewListener
 * for the "default" and "mammut" scenes, and that the fragment builds a view once it is added to a
 * host activity.
 */
package evvitra.cn.manager.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.manager.Rec;
import stub.StubServer;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ContentOpenManagerTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /** ks (default scene) and the nested list's ks: the content fragment arrives and shows in the host. */
    @Test
    public void contentFragmentArrivesAndShows() {
        for (String scene : new String[]{"default", "mammut"}) {
            FragmentActivity a = Rec.activity();
            FrameLayout c = Rec.container(a);
            // The container needs an id because the transaction below adds the fragment by
            // container id, and a FrameLayout made in code has none.
            c.setId(View.generateViewId());
            Rec r = new Rec();
            ContentOpenManager.initContent().getContentView(a, scene, r.of(EvvitraContentViewListener.class));
            r.await("onContentViewLoad");
            // The fragment is the first argument of onContentViewLoad. commitNow attaches it
            // synchronously, so getView is already set if the fragment created its view.
            Fragment f = (Fragment) r.arg("onContentViewLoad", 0);
            a.getSupportFragmentManager().beginTransaction().add(c.getId(), f).commitNow();
            assertNotNull(scene, f.getView());
        }
    }
}
