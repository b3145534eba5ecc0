/*
 * A second server envelope, in which success is the negation of the error flag and the payload
 * sits in resultBodyObject. getDisplayErrorStringRes turns errorCode into a string resource id for
 * display.
 */
package com.mibetro.sport.core.api.model;

import androidx.annotation.StringRes;

import common.resources.errors.strings.ErrorMessages;

import com.google.gson.annotations.SerializedName;

public class MaiCommonResult<T>{

    @SerializedName("error")
    public boolean error;
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("resultBodyObject")
    public T resultBodyObject;

    /**
     * Looks only at error, so a reply with error false and a non-zero errorCode still counts as
     * success.
     */
    public boolean isSuccess(){
        return !error;
    }

    /**
     * Maps the server error code to a displayable string resource, or null if none applies.
     */
    @StringRes
    public Integer getDisplayErrorStringRes() {
        // Returns a boxed Integer so that null can mean no message. Callers must check for null
        // before passing the value to an int parameter, or unboxing throws NullPointerException.
        if (errorCode < 0) return null;

        // Some codes share a message: 5002009 returns the resource for 5002003, and 5002006 the
        // one for 5002005. Any code not listed, including 0, falls through to null.
        switch (errorCode) {
            case 5002002:
                return ErrorMessages.error5002002;
            case 5002003:
            case 5002009:
                return ErrorMessages.error5002003;
            case 5002004:
                return ErrorMessages.error5002004;
            case 5002005:
            case 5002006:
                return ErrorMessages.error5002005;
            case 5002007:
                return ErrorMessages.error5002007;
            case 5002008:
                return ErrorMessages.error5002008;
            case 5002010:
                return ErrorMessages.error5002010;
            case 5002011:
                return ErrorMessages.error5002011;
            case 5002012:
                return ErrorMessages.error5002012;
            case 5002013:
                return ErrorMessages.error5002013;
            case 500005:
                return ErrorMessages.error500005;
            case 500200:
                return ErrorMessages.error500200;
            case 501600:
                return ErrorMessages.error501600;
        }

        return null;
    }

    @Override
    public String toString() {
        return "error: " + error + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage;
    }
}
