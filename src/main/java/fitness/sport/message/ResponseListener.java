/*
 * Callback that receives a SportResponse along with an int sent code.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

public interface ResponseListener {
    void onResponse(int sentCode, @NonNull SportResponse response);
}
