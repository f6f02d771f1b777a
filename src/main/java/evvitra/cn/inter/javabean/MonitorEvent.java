/*
 * Records the down and up coordinates of a touch and writes them into a text template by replacing
 * fixed placeholder tokens. Coordinates come from onTouch, the four-argument constructor or the
 * setters, and transform substitutes each one as a truncated integer.
 */
package evvitra.cn.inter.javabean;

import android.view.MotionEvent;

public class MonitorEvent {
    private static final String tag_down_x = "__CLICK_DOWN_X__";
    private static final String tag_down_y = "__CLICK_DOWN_Y__";
    private static final String tag_up_x = "__CLICK_UP_X__";
    private static final String tag_up_y = "__CLICK_UP_Y__";
    /**
     * -999 marks a coordinate that was never recorded, and transform then writes "-999" in its
     * place.
     */
    private float down_x = -999;
    private float down_y = -999;
    private float up_x = -999;
    private float up_y = -999;

    public MonitorEvent() {
    }

    public MonitorEvent(float down_x, float down_y, float up_x, float up_y) {
        this.down_x = down_x;
        this.down_y = down_y;
        this.up_x = up_x;
        this.up_y = up_y;
    }


    /**
     * Only ACTION_DOWN and ACTION_UP change state, and other actions such as move or cancel are
     * ignored, so the last down and the last up seen are kept.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                up_x = event.getX();
                up_y = event.getY();
                break;
        }
    }

    public float getDownX() {
        return down_x;
    }

    public void setDownX(float down_x) {
        this.down_x = down_x;
    }

    public float getDownY() {
        return down_y;
    }

    public void setDownY(float down_y) {
        this.down_y = down_y;
    }

    public float getUpX() {
        return up_x;
    }

    public void setUpX(float up_x) {
        this.up_x = up_x;
    }

    public float getUpY() {
        return up_y;
    }

    public void setUpY(float up_y) {
        this.up_y = up_y;
    }

    /**
     * Tokens are replaced in the order down x, down y, up x, up y, each at most once. A coordinate
     * of 12.7 becomes "12" through the int cast.
     */
    public String transform(String target) {
        StringBuffer temp = new StringBuffer(target);
        replace(temp, tag_down_x, "" + (int) getDownX());
        replace(temp, tag_down_y, "" + (int) getDownY());
        replace(temp, tag_up_x, "" + (int) getUpX());
        replace(temp, tag_up_y, "" + (int) getUpY());
        return temp.toString();
    }

    /**
     * Only the first occurrence of str is replaced; if str is absent, the buffer is left
     * unchanged.
     */
    private void replace(StringBuffer target, String str, String content) {
        if (target.indexOf(str) != -1) {
            target.replace(target.indexOf(str), target.indexOf(str) + str.length(), content);
        }
    }
}
