package com.calririo.smartclient.base;

/**
 * Fields every server answer carries: whether the call succeeded, and the server's message
 * (shown to the user when success is false).
 */
public class BaseResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
