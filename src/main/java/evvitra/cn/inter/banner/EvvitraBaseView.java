package evvitra.cn.inter.banner;

/**
 * Host lifecycle hooks; the owner of the view forwards its activity's onResume, onPause and
 * onDestroy here.
 */
public interface EvvitraBaseView {

    /**
     * 承载视图的activity onResume回调
     */
    void onResume();

    /**
     * 承载视图的activity onPause回调
     */
    void onPause();

    /**
     * 承载视图的activity 的onDestroy 回调
     */
    void onDestroy();
}
