/*
 * Loads images into an ImageView with Glide. Each ImageView method first asks checkIsDestroyed
 * whether the view or its hosting Activity is gone, and returns without loading if so. The
 * variants add either a placeholder or a circle crop through RequestOptions. downloadImage fetches
 * into one shared static target that only logs the result.
 */
package com.zalsafen.gagazhuan.client.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalsafen.gagazhuan.common.util.log.LogUtils;

/**
 * 图片加载
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * One target is shared by every downloadImage call; it keeps no reference to the drawable and
     * only logs it once Glide delivers it.
     */
    static SimpleTarget target = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            LogUtils.e("下载bitmap成功 ========> bitmap=" + resource);
        }
    };

    /**
     * 加载默认图片
     */
    public static void loadImage(ImageView iv, String url) {
        if (checkIsDestroyed(iv)) {
            return;
        }
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    /**
     * 加载指定默认图
     */
    public static void loadImage(ImageView iv, String url, int placeholderId) {
        if (checkIsDestroyed(iv)) {
            return;
        }
        // The placeholder resource is shown while the url is still loading.
        RequestOptions options = RequestOptions.placeholderOf(placeholderId);
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    /**
     * 加载圆型图片
     */
    public static void loadCircle(ImageView iv, String url) {
        if (checkIsDestroyed(iv)) {
            return;
        }
        // CircleCrop crops the loaded bitmap to a circle before Glide sets it on the view.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    public static void loadCircle(ImageView iv, int resourceId) {
        if (checkIsDestroyed(iv)) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(iv.getContext()).load(resourceId).apply(options).into(iv);
    }

    /**
     * Returns true for a null view, or for an Activity context that is destroyed (API 17 and up)
     * or finishing (older APIs, which lack isDestroyed). Any other context, such as an application
     * context, counts as alive, so the load proceeds.
     */
    private static boolean checkIsDestroyed(View iv) {
        if (null == iv) {
            return true;
        }
        Context context = iv.getContext();
        if (context instanceof Activity) {
            return Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT ? ((Activity) context).isDestroyed() : ((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    /**
     * Skips the destroyed check and loads into the shared target, not into a view.
     */
    public static void downloadImage(Context context, String downloadUrl) {

        Glide.with(context)
                .load(downloadUrl)
                .into(target);
    }
}
