/*
 * Receives phone samples, wear samples and location results; each argument is declared non-null.
 */
package app.sport.session;

import androidx.annotation.NonNull;

import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;

public interface SportCallback {

    void onPhoneData(@NonNull PhoneSportData sportData);

    void onWearData(@NonNull WearSportData sportData);

    void onLocation(@NonNull SportLocationResult location);

}
