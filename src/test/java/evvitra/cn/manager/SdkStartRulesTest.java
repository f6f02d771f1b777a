/*
 * Checks that the SDK, started when the test application launched, asked the stub server for the
 * rules of its app id and saved them as an EvvitraRuleJavabean under "evvitra_rules_json". It then
 * checks that checkRule maps a scene, a method type and a number to the configured value, and
 * returns an empty string for an unknown scene, an out-of-range number or an empty scene.
 */
package evvitra.cn.manager;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.javabean.EvvitraRuleJavabean;
import evvitra.cn.base.utils.ObjectSaveUtil;
import stub.AdServerStub;
import stub.StubServer;
import support.Await;

import static evvitra.cn.base.core.EvvitraBaseADManager.HttpMethodType.GA;
import static evvitra.cn.base.core.EvvitraBaseADManager.HttpMethodType.Hi;
import static evvitra.cn.base.core.EvvitraBaseADManager.HttpMethodType.MA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkStartRulesTest {

    @BeforeClass
    public static void servers() {
        // The stub server is started once for the class, before any test.
        StubServer.start();
    }

    @Test
    public void startLoadsKeepsAndMapsTheRules() {
        // SampleApplication started the SDK when the app started.
        Application app = RuntimeEnvironment.getApplication();
        // The rules may still be loading when the test begins, so the test waits until the saved
        // object can be read.
        Await.until(() -> ObjectSaveUtil.readObject(app, "evvitra_rules_json") != null);
        support.SdkRules.loaded();
        EvvitraBaseADManager base = EvvitraBaseADManager.getInstance();

        assertTrue(AdServerStub.HITS.stream().anyMatch(h -> h.startsWith("/rules?") && h.contains("appid=evvitra_app_1001")));
        assertTrue(ObjectSaveUtil.readObject(app, "evvitra_rules_json") instanceof EvvitraRuleJavabean);
        // The same scene and type give tag_vl for 0 and tag_csj for 15, so the third argument
        // selects the entry.
        assertEquals("tag_vl", base.checkRule("default", MA, 0));
        assertEquals("tag_csj", base.checkRule("default", MA, 15));
        assertEquals("tag_gdt", base.checkRule("gdt", MA, 14));
        assertEquals("88", base.checkRule("default", Hi, 0));
        assertEquals("evvitra_media_1001", base.checkRule("default", GA, 20));
        // Each of these three misses gives an empty string, not an exception.
        assertEquals("", base.checkRule("no_such_scene", MA, 0));
        assertEquals("", base.checkRule("default", MA, 99));
        assertEquals("", base.checkRule("", MA, 0));
    }
}
