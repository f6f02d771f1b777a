package evvitra.cn.base.network.util;

/**
 * Parsed result of an SDK request, delivered on the main thread; never onSuccess(null).
 */
public interface EvvitraNetCallBack<T> {
    void onSuccess(T t);

    /**
     * code is an HTTP status, 1003 for transport errors, or an ErrorCode value.
     */
    void onFail(int code, String msg);
}
