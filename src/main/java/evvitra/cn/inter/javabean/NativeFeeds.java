package evvitra.cn.inter.javabean;

import java.io.Serializable;

/**
 * Image creative of the SDK's own ad source: image URL and landing page.
 */
public class NativeFeeds implements Serializable {
    private String img;
    private String ldp;

    public String getImg() {
        return img;
    }

    public String getLdp() {
        return ldp;
    }
}
