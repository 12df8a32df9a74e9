/*
 * Plain holder passed to RequestListener.onFailure; UtilityBookApi builds it with a null
 * throwable, the HTTP status or 0, and the text it shows.
 */
package com.nornenix.book.utils.rxjava;

/**
 * A failed request: the exception (null when the server answered), the code and the message.
 */
public class NetFailureInfo {
    public Throwable e;
    public int code;
    public String message;

    public NetFailureInfo(Throwable e, int code, String message) {
        this.e = e;
        this.code = code;
        this.message = message;
    }
}
