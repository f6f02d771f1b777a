// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.BannerSize.
package com.mintegral.msdk.out;

public class BannerSize {
    public static final int DEV_SET_TYPE = 5;
    final int width;
    final int height;

    /**
     * The type is ignored, so width and height always apply.
     */
    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
