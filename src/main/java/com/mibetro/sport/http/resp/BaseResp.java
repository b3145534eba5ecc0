/*
 * Common success check for responses. A subclass that does not override getCode or getMsg inherits
 * 11111 and null.
 */
package com.mibetro.sport.http.resp;

public abstract class BaseResp {

    public int getCode() {
        return 11111;
    }

    public String getMsg() {
        return null;
    }

    public abstract boolean oK();
}
