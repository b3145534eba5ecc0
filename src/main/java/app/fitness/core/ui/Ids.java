package app.fitness.core.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class Ids {
    public static final int facebook_login = R.id.facebook_login;
    public static final int google_login = R.id.google_login;
}
