/*
 * Checked exception for failed network requests, offering the usual no-argument, message and cause
 * constructors of Exception.
 */
package com.bravalin.o.net.exception;

/**
 * 网络请求失败：没有网络、没有回复或回复不是成功码。
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(String message) {
        super(message);
    }

    public NetworkConnectionException(Throwable cause) {
        super(cause);
    }
}
