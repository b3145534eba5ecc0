package app.fitness.core.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class Strings {
    public static final int loading = R.string.loading;
    public static final int login_failed = R.string.login_failed;
    public static final int server_client_id = R.string.server_client_id;
}
