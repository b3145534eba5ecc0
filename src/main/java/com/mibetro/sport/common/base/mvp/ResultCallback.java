/*
 * Receives a stream's items through onNext, ending with onError or onComplete.
 */
package com.mibetro.sport.common.base.mvp;

public interface ResultCallback<T> {
    void onNext(T param);

    void onError(Throwable t);

    void onComplete();
}
