/*
 * Empty serializable generic type with no fields or methods.
 */
package evvitra.cn.inter.javabean;

import java.io.Serializable;

public class BaseData<T> implements Serializable {
}
