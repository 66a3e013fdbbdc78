/*
 * Generic reply envelope that Gson fills from the JSON keys code, message and data, with T set by
 * each endpoint's declared reply type.
 */
package com.seltevel;

/**
 * The envelope around every reply: code 200 on success, another code and a message on a refusal.
 */
public class ApiResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
