/*
 * Callback interface that receives either a support flag with an oaid string, or an error message.
 */
package evvitra.cn.oa.inter;

public interface EvvitraOaListener {
    void onSupport(boolean isSupport, String oaid);

    void onError(String msg);
}
