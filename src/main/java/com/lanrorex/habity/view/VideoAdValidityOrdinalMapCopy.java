/*
 * Fills a lookup table that turns each VideoAdValidity constant's ordinal into a fixed case number
 * from 1 to 4, for switching over that enum.
 */
package com.lanrorex.habity.view;

import com.qq.e.comm.util.VideoAdValidity;

public final class VideoAdValidityOrdinalMapCopy {
    /**
     * Sized from values(), so any ordinal is in range; an ordinal not set below stays 0.
     */
    public static final int[] $SwitchMap$com$qq$e$comm$util$VideoAdValidity = new int[VideoAdValidity.values().length];

    static {
        $SwitchMap$com$qq$e$comm$util$VideoAdValidity[VideoAdValidity.SHOWED.ordinal()] = 1;
        $SwitchMap$com$qq$e$comm$util$VideoAdValidity[VideoAdValidity.OVERDUE.ordinal()] = 2;
        $SwitchMap$com$qq$e$comm$util$VideoAdValidity[VideoAdValidity.NONE_CACHE.ordinal()] = 3;
        $SwitchMap$com$qq$e$comm$util$VideoAdValidity[VideoAdValidity.VALID.ordinal()] = 4;
    }
}
