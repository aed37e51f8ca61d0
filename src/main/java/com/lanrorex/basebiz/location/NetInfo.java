/*
 * A single public ip field, null until something sets it.
 */
package com.lanrorex.basebiz.location;

public class NetInfo {
    public String ip;
}
