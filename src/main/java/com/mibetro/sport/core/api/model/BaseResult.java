/*
 * Base envelope for server replies, carrying a numeric code and a message. Only code 0 counts as
 * success.
 */
package com.mibetro.sport.core.api.model;

import androidx.annotation.NonNull;

public class BaseResult {

    public int code;
    public String message;

    public boolean isSuccess(){
        return code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "code: " + code + ", message: " + message;
    }
}
