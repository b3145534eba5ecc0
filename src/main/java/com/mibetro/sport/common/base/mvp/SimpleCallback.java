/*
 * Callback base with empty onError and onComplete, so subclasses only implement onNext.
 */
package com.mibetro.sport.common.base.mvp;

public  abstract class SimpleCallback<T> implements ResultCallback<T> {
    @Override
    public void onError(Throwable t) {

    }
    @Override
    public void onComplete() {

    }
}
