/*
 * Treats a null list, an empty list or a cursor at or past the end as used up.
 */
package evvitra.cn.manager.util;

import java.util.List;

import evvitra.cn.inter.javabean.MulAdData;

/**
 * 列表轮询工具类
 */
public final class AdListUtil {
    public static boolean isExhausted(List<MulAdData.DataBean> adList, int currentIndex) {
        return adList == null || adList.size() == 0 || currentIndex >= adList.size();
    }
}
