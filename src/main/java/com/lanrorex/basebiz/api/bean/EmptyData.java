/*
 * A type with no fields; Gson mapping an object onto it keeps nothing.
 */
package com.lanrorex.basebiz.api.bean;

public class EmptyData {
}
