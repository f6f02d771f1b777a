package evvitra.cn.tt;

/**
 * 穿山甲相关
 */

public class EvvitraTTConstants {
}
