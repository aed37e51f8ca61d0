/*
 * Stand-in for Reyun's anti-fraud SDK entry (com.reyun.wandun.WdMain): a plain singleton.
 */
package com.reyun.wandun;

public class WdMain {
    private static final WdMain INSTANCE = new WdMain();

    public static WdMain getInstance() {
        return INSTANCE;
    }
}
