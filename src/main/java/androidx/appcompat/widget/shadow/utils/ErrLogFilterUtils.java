/*
 * Sorts ad error codes into valid ones and filtered ones. A shared list is rejected for every
 * platform, and two platform tags also reject codes of their own.
 */
package androidx.appcompat.widget.shadow.utils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;

import com.blankj.utilcode.util.ArrayUtils;

public class ErrLogFilterUtils {

    private static int[] DEFAULT_INVALID_ERRORS = new int[]{
            ADConstants.ERROR_AD_NOT_SUPPORTED,
            ADConstants.ERROR_AD_SHOWED,
            ADConstants.ERROR_CACHE_INVALID,
            ADConstants.ERROR_CACHE_UNKNOWN,
            -10000002
    };

    public static boolean filterCSJErrCode(int errCode) {
        return errCode == -2 || errCode == 107;
    }

    public static boolean filterGDTErrCode(int errCode) {
        return errCode == 403 || errCode == 404 || errCode == 405 || errCode == 406;
    }

    /**
     * Example: ("gdtsdk-sdk", 404) gives false, but ("toutiaosdk-sdk", 404) gives true because
     * that tag drops only -2 and 107. Any other tag is checked against the shared list alone, and
     * a null tag throws from the String switch.
     */
    public static boolean isValidErrorCode(@NonNull String platTag, int errCode) {
        boolean valid = !ArrayUtils.contains(DEFAULT_INVALID_ERRORS, errCode);
        switch (platTag) {
            case "gdtsdk-sdk":
                valid &= !filterGDTErrCode(errCode);
                break;
            case "toutiaosdk-sdk":
                valid &= !filterCSJErrCode(errCode);
                break;
        }
        return valid;
    }

}
