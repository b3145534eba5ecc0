/*
 * Callback that receives one finished location result, declared non-null.
 */
package com.mibetro.sport.fitness.sport.location.data;

import androidx.annotation.NonNull;

public interface LocationResultListener {
    void onLocationResult(@NonNull SportLocationResult result);
}
