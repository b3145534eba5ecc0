/*
 * Holds a value together with a load status (idle, loading, success, empty or error) and an error
 * code. Every setter overwrites all three fields and returns the same object, so calls can be
 * chained. The value is non-null only after setSuccess.
 */
package com.mibetro.sport.home.devices.common.watchface.data;

public class Resource<T> {

    public T value;

    private Status status;

    /**
     * Stays -11 in every state except an error set with a different code.
     */
    public int errorCode;

    /**
     * Starts idle, a state none of the is-checks report.
     */
    public Resource() {
        setStatus(Status.IDLE, null);
    }

    private Resource<T> setStatus(Status newStatus, T value) {
        return update(newStatus, value, -11);
    }

    private Resource<T> update(Status newStatus, T value, int code) {
        this.value = value;
        this.status = newStatus;
        this.errorCode = code;
        return this;
    }

    public Resource<T> setEmpty() {
        setStatus(Status.EMPTY, null);
        return this;
    }

    public Resource<T> setDefaultError() {
        setError(-11);
        return this;
    }

    public Resource<T> setError(int code) {
        return update(Status.ERROR, null, code);
    }

    public boolean isEmpty() {
        return status == Status.EMPTY;
    }

    public boolean isError() {
        return status == Status.ERROR;
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public Resource<T> setLoading() {
        return update(Status.LOADING, null, -11);
    }

    public Resource<T> setSuccess(T data) {
        setStatus(Status.SUCCESS, data);
        return this;
    }

    private enum Status {IDLE, LOADING, SUCCESS, EMPTY, ERROR}
}
