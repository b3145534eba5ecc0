/*
 * Generic response wrapper; code starts at -1, so only an explicit 0 makes isSuccess true.
 */
package com.mibetro.sport.http.resp.health;

public class HealthCommonResult<T> {
    public int code = -1;
    public String result;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

}
