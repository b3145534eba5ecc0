/*
 * Unchecked exception signalling that no network is available; its constructor is package-private,
 * so only code in this package can create it.
 */
package com.mibetro.sport.http.interceptor;

public class NoNetException extends RuntimeException {

    NoNetException(String detailMessage) {
        super(detailMessage);
    }
}
