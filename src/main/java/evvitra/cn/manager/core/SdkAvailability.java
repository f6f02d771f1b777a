/*
 * Checks at runtime which ad libraries are usable and reports them as two comma-joined strings.
 * Each private probe touches one class of its library inside a try block and returns false on any
 * Throwable, so a library absent from the classpath counts as missing instead of crashing.
 * getExistString joins numeric tokens; getThreeExistString joins name tokens plus a fixed mammut
 * token. Both drop the trailing comma and return an empty string for a null context. The probes
 * run again on each call, and four of them are used by both methods.
 */
package evvitra.cn.manager.core;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.bird.angel.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.inmobi.ads.InMobiBanner;
import com.kwad.sdk.api.SdkConfig;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.qq.e.ads.nativ.ADSize;
import com.sigmob.windad.WindAds;

public class SdkAvailability {
    private static String TAG = "evvitra.cn.manager.core.a";

    public static String getExistString(Context context) {
        if (context == null) return "";
        String existString = "";
        // Tokens keep this fixed order. Example: with only hasGdt and hasKs true, this builds
        // "40,145," and the trim below gives "40,145"; with no probe true, the string stays empty.
        existString = (hasGdt() ? "40," : "") + (hasHy(context) ? "153," : "")
                + (hasKs() ? "145," : "") + (hasSigmob() ? "96," : "")
                + (hasMintegral() ? "163," : "") + (hasSdkAgent() ? "171," : "");
        // Every token ends in a comma, so removing one trailing comma is enough.
        if (existString.endsWith(",")) {
            existString = existString.substring(0, existString.length() - 1);
        }
        return existString;
    }

    public static String getThreeExistString(Context context) {
        if (context == null) return "";
        String existString = "";
        // mammut is added without a probe, so for a non-null context the result is never empty.
        // For example, with only hasKs true this gives "ks,mammut," and then "ks,mammut".
        existString = (hasBaidu(context) ? "baidu," : "") + (hasGdt() ? "gdt," : "")
                + (hasInmobi(context) ? "inmobi," : "") + (hasKs() ? "ks," : "")
                + (hasSigmob() ? "sigmob," : "") + (hasCsj() ? "csj," : "") + "mammut,"

                +(hasMintegral() ? "mintegral," : "");
        if (existString.endsWith(",")) {
            existString = existString.substring(0, existString.length() - 1);
        }
        return existString;
    }


    /**
     * Constructs a view with the given context and an empty id; the object is thrown away, and
     * only whether construction succeeds matters.
     */
    private static boolean hasBaidu(Context context) {
        try {
            AdView adView = new AdView(context, "");
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "bd init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    private static boolean hasGdt() {
        try {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "gdt init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Unlike the other probes, this one calls the library's own init with the context and an empty
     * key, so running the probe performs that initialisation.
     */
    private static boolean hasHy(Context context) {
        try {
            HyAdXOpenSdk.getInstance().init(context, "");
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "hy init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Constructs a banner with id 0 only to see whether the class loads and can be built.
     */
    private static boolean hasInmobi(Context context) {
        try {
            InMobiBanner bannerAd = new InMobiBanner(context, 0L);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "imb init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Builds a config with an empty app id, so a build that throws also counts as absent, not only
     * a missing class.
     */
    private static boolean hasKs() {
        try {
            SdkConfig.Builder init = new SdkConfig.Builder().appId("");
            init.build();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "ks init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Fetching the shared object is enough; any throwable counts as absence.
     */
    private static boolean hasSigmob() {
        try {
            WindAds ads = WindAds.sharedAds();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "sig init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Builds an empty slot description to check that the builder class loads and runs.
     */
    private static boolean hasCsj() {
        try {
            AdSlot.Builder init = new AdSlot.Builder();
            init.build();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "tt init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Fetching the factory's instance is the whole test.
     */
    private static boolean hasMintegral() {
        try {
            MIntegralSDKFactory.getMIntegralSDK();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "mv init Exception：" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;

    }

    /**
     * Builds a default config; only a thrown error marks the library absent.
     */
    private static boolean hasSdkAgent() {

        try {
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.build();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "SdkAgent init Exception：" + e.toString());

        } catch (Throwable e) {
            Log.e(TAG, "Throwable+" + e.toString());
        }
        return false;
    }


}
