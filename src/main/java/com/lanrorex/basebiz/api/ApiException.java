package com.lanrorex.basebiz.api;

/**
 * A failed call: the backend's error code or a local one, with the message shown to the user.
 */
public class ApiException extends RuntimeException {
    private final int code;
    private String displayMessage;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.displayMessage = message;
    }

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", displayMessage=" + displayMessage + ", " + getMessage() + "}";
    }
}
