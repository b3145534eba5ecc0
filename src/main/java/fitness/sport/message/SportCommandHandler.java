/*
 * Contract for handling incoming sport traffic: handleStart and handleSportData return an int
 * result, while handleSegment, onSportData and release return nothing.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

import app.sport.session.WearSportData;

public interface SportCommandHandler {

    int handleStart(@NonNull SportCheckRequest request);

    int handleSportData(@NonNull SportDataPacket data);

    void handleSegment(@NonNull WearSportData segment);

    void onSportData(@NonNull SportDataPacket data);

    void release();
}
