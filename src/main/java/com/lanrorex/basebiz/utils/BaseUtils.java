package com.lanrorex.basebiz.utils;

/**
 * Base of the static helper classes.
 */
public class BaseUtils {
}
