/*
 * Builds dynamic proxies for listener interfaces that record each call's name in events and its
 * arguments in args, so tests can wait on and inspect callbacks without writing listener classes.
 * It also provides a started FragmentActivity and a full-size container for it.
 */
package evvitra.cn.manager;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Await;

/** Records listener calls as "method" and, with an int argument, "method:code"; keeps each call's last arguments. */
public final class Rec {
    public final List<String> events = new CopyOnWriteArrayList<>();
    final Map<String, Object[]> args = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered here: equals by identity, hashCode as 0, and "Rec"
                // for toString.
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "Rec";
            }
            String e = m.getName();
            // The code is added only when the method name contains "Fail" and the second argument
            // is an Integer. For example, onSpotShowFailed(x, 19) is recorded as
            // "onSpotShowFailed:19".
            if (a != null && a.length > 1 && a[1] instanceof Integer && e.contains("Fail")) {
                e += ":" + a[1];
            }
            events.add(e);
            // Keyed by method name, so a repeated call replaces the earlier arguments; a call with
            // no arguments stores an empty array.
            args.put(m.getName(), a == null ? new Object[0] : a);
            return null;
        });
    }

    public Rec await(String... es) {
        for (String e : es) {
            try {
                // Names are awaited one after another; a timeout is rethrown with the events
                // recorded so far.
                Await.until(() -> events.contains(e));
            } catch (AssertionError x) {
                throw new AssertionError("no " + e + " in " + events, x);
            }
        }
        return this;
    }

    public Object arg(String method, int i) {
        // args.get returns null for a method never called, so this throws NullPointerException.
        return args.get(method)[i];
    }

    /** A host activity with a container attached to its window. */
    public static FrameLayout container(FragmentActivity a) {
        FrameLayout c = new FrameLayout(a);
        // -1 is MATCH_PARENT for both width and height.
        a.setContentView(c, new FrameLayout.LayoutParams(-1, -1));
        return c;
    }

    public static FragmentActivity activity() {
        // SdkRules.loaded() is called before the activity is built.
        support.SdkRules.loaded();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }
}
