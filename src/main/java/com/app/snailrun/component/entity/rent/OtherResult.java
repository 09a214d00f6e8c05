package com.app.snailrun.component.entity.rent;

/**
 * Envelope of the track service: ret 1 means success, otherwise msg tells why.
 */
public class OtherResult<T> {
    /**
     * Success here is ret 1, not REQUEST_SUCCESS, so RxUtils.resultHandler does not apply.
     */
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
