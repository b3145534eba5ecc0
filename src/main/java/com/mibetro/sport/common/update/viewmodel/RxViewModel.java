package com.mibetro.sport.common.update.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base view model that keeps Rx subscriptions and releases them together when the view model is
 * cleared.
 */
public class RxViewModel extends AndroidViewModel {

    /**
     * A container for disposables
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RxViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Adds a disposable to the container.
     *
     * @param disposable The disposable
     */
    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Runs when the owning scope is destroyed, so added subscriptions end no later than the view
     * model.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        // release all held disposables
        disposables.dispose();
    }
}
