/*
 * Links initialization to classification. When the readiness flag arrives, it ignores the value
 * and returns a new Observable that runs ClassifyTask on the computation scheduler. ClassifyTask
 * classifies the stored bitmap with the stored classifier.
 */
package com.mibetro.aiwatch;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

class ClassifyOnReady implements Function<Boolean, ObservableSource<Long>> {

    final AiClassifier classifier;

    final Bitmap bitmap;

    ClassifyOnReady(AiClassifier classifier, Bitmap bitmap) {
        this.classifier = classifier;
        this.bitmap = bitmap;
    }

    @Override
    public ObservableSource<Long> apply(Boolean aBoolean) throws Exception {
        return Observable.create(new ClassifyTask(this)).subscribeOn(Schedulers.computation());
    }
}
