/*
 * Pins AdListUtil.isExhausted. Null and empty lists count as exhausted, and a two-entry list is
 * exhausted at cursor 2 but not at cursor 1.
 */
package evvitra.cn.manager.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import evvitra.cn.inter.javabean.MulAdData;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdListUtilTest {

    @Test
    public void aListIsExhaustedOnceTheCursorPassesItsEnd() {
        // One entry is reused in both lists; only list length and cursor matter to these checks.
        MulAdData.DataBean entry = new MulAdData.DataBean();
        assertTrue(AdListUtil.isExhausted(null, 0));
        assertTrue(AdListUtil.isExhausted(Collections.<MulAdData.DataBean>emptyList(), 0));
        assertFalse(AdListUtil.isExhausted(Arrays.asList(entry, entry), 1));
        assertTrue(AdListUtil.isExhausted(Arrays.asList(entry, entry), 2));
    }
}
