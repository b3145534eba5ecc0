/*
 * Ties two kinds of background work to the ViewModel's lifetime: RxJava subscriptions registered
 * through addDisposable, and coroutines launched in its main-thread scope. onCleared disposes the
 * first and cancels the second.
 */
package com.mibetro.sport.common.base.ui

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseViewModel : ViewModel(), CoroutineScope by MainScope() {

    private val disposables by lazy {
        CompositeDisposable()
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Subclasses must call super here, or neither the subscriptions nor the coroutines are
     * stopped.
     */
    @CallSuper
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        cancel()
    }
}
