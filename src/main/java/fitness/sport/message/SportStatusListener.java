/*
 * Single-method callback that is handed a non-null SportStatus.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

public interface SportStatusListener {
    void onSportStatus(@NonNull SportStatus status);
}
