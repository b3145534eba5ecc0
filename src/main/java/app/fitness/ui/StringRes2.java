package app.fitness.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class StringRes2 {
    public static final int fitness_auth_failed = R.string.fitness_auth_failed;
    public static final int fitness_auth_rejected = R.string.fitness_auth_rejected;
    public static final int fitness_connect = R.string.fitness_connect;
    public static final int fitness_connect_title = R.string.fitness_connect_title;
    public static final int fitness_connected = R.string.fitness_connected;
    public static final int fitness_disconnect = R.string.fitness_disconnect;
    public static final int google_fit_description = R.string.google_fit_description;
    public static final int loading = R.string.loading;
    public static final int request_failed = R.string.request_failed;
    public static final int strava_client_id = R.string.strava_client_id;
    public static final int strava_description = R.string.strava_description;
    public static final int strava_redirect_host = R.string.strava_redirect_host;
    public static final int strava_redirect_scheme = R.string.strava_redirect_scheme;
}
