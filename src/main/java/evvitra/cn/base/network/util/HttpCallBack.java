package evvitra.cn.base.network.util;

/**
 * Raw result of an HTTP call, delivered on the main thread.
 */
public interface HttpCallBack {
    void onSuccess(String response, String msg);

    /**
     * detail is the body for non-2xx answers and empty for transport errors.
     */
    void onFail(int code, String errorMessage, String detail);
}
