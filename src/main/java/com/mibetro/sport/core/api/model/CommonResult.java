/*
 * Adds a typed payload to the code/message envelope. Success still depends only on code.
 */
package com.mibetro.sport.core.api.model;

public class CommonResult<T> extends BaseResult{

    public T result;
}
