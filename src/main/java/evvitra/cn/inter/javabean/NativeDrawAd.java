/*
 * Holds one draw ad's View together with an express listener and a load listener; assigning the
 * express listener notifies the load listener.
 */
package evvitra.cn.inter.javabean;

import android.view.View;

import evvitra.cn.inter.draw.EvvitraDrawExpressViewListener;
import evvitra.cn.inter.draw.EvvitraDrawLoadListener;

public class NativeDrawAd {

    private View view;
    private EvvitraDrawExpressViewListener drawExpressViewListener;
    private EvvitraDrawLoadListener evvitraDrawLoadListener;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The load listener is told only if it was set beforehand, so setEvvitraDrawLoadListener must
     * come first. Setting it afterwards brings no notification, and every express-listener
     * assignment, even null, fires it again.
     */
    public void setDrawExpressViewListener(EvvitraDrawExpressViewListener drawExpressViewListener) {
        this.drawExpressViewListener = drawExpressViewListener;
        if (evvitraDrawLoadListener != null) {
            evvitraDrawLoadListener.onNativeLoadListener();
        }
    }

    public EvvitraDrawExpressViewListener getDrawExpressViewListener() {
        return drawExpressViewListener;
    }

    public EvvitraDrawLoadListener getEvvitraDrawLoadListener() {
        return evvitraDrawLoadListener;
    }

    public void setEvvitraDrawLoadListener(EvvitraDrawLoadListener evvitraDrawLoadListener) {
        this.evvitraDrawLoadListener = evvitraDrawLoadListener;
    }



}
