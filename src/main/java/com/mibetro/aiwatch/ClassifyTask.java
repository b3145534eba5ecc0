/*
 * On subscription, runs classify on the bitmap held by its ClassifyOnReady, emits the single
 * result and completes; an exception from classify reaches the subscriber as onError.
 */
package com.mibetro.aiwatch;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ClassifyTask implements ObservableOnSubscribe<Long> {

    final ClassifyOnReady onReady;

    ClassifyTask(ClassifyOnReady onReady) {
        this.onReady = onReady;
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        emitter.onNext(onReady.classifier.classify(onReady.bitmap));
        emitter.onComplete();
    }
}
