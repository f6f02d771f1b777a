/*
 * Holds title, icon, description and video flag from a native ad, with a weak reference to it.
 */
package evvitra.cn.inm;

import com.inmobi.ads.InMobiNative;

import java.lang.ref.WeakReference;

public final class NativeAdInfo {
    public WeakReference<InMobiNative> adRef;
    public String title;
    public String iconUrl;
    public String description;
    public int state = 0;
    public Boolean isVideo;
}
