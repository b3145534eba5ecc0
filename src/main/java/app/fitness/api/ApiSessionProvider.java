/*
 * Supplies the current account id and credentials for a context; either value may be null.
 */
package app.fitness.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mibetro.sport.core.api.UserToken;

public interface ApiSessionProvider {

    @Nullable String getAccountId(Context context);

    @Nullable UserToken getCredentials(Context context);
}
