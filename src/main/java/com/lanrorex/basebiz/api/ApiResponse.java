/*
 * Gson maps the backend's JSON envelope onto this class; isSucceed and isSucceedWithData read its
 * code and data.
 */
package com.lanrorex.basebiz.api;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

/**
 * The backend's envelope {code, message, data}; code 0 is success.
 */
public class ApiResponse<T> {
    public static final int CODE_SUCCESS = 0;

    /**
     * -1 stays when the answer has no code field, so such an answer counts as failed.
     */
    private int code = -1;
    /**
     * Either key fills message.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSucceed() {
        return code == CODE_SUCCESS;
    }

    public boolean isSucceedWithData() {
        // True only for code 0 with non-null data.
        return isSucceed() && data != null;
    }

    /**
     * The JSON that JS parses.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
