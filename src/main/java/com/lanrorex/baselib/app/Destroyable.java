/*
 * Contract for objects that release their held resources when destroy is called.
 */
package com.lanrorex.baselib.app;

/**
 *
 * 可释放资源的对象
 *
 */

public interface Destroyable {


    void destroy();
}
