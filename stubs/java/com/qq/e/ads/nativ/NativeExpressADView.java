// Stand-in for the GDT (Tencent) ad SDK: NativeExpressADView, one native express ad as a view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import standin.AdKit;

public class NativeExpressADView extends AdKit.Slot {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context, size.width > 0 ? AdKit.dp(context, size.width) : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height > 0 ? AdKit.dp(context, size.height) : AdKit.dp(context, 200));
        this.listener = listener;
        onClick(() -> listener.onADClicked(this));
    }

    public void render() {
        AdKit.post(() -> {
            // Rendering always succeeds in this stub, while GDT's render can report onRenderFail
            // instead.
            listener.onRenderSuccess(this);
            arm(() -> listener.onADExposure(this));
        });
    }
}
