/*
 * Common envelope of the server replies: a success flag plus errorCode and errorMsg, which
 * subclasses extend with a typed result.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class BaseResultBean {
    private boolean success;
    private String errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
