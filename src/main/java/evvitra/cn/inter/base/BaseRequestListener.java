package evvitra.cn.inter.base;

/**
 * <p>广告加载和失败的基础回调</p>
 */
public interface BaseRequestListener {

}
