/*
 * Serializable status envelope for an ad API reply: an integer code and a message, which Gson
 * fills from either a "message" or an "msg" key.
 */
package androidx.appcompat.widget.shadow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdResponse implements Serializable {
    public static final int CODE_SUCCESS = 0;


    /**
     * 状态码 code
     */
    private int code = -1;

    /**
     * 结果信息 message
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Success means code equals CODE_SUCCESS (0); a new instance starts at -1, so it reports
     * failure until a code is set or deserialized.
     */
    public boolean isSucceed() {
        return this.code == CODE_SUCCESS;
    }

    public void setCode(final int code) {
        this.code = code;
    }


    public void setMessage(final String message) {
        this.message = message;
    }
}
