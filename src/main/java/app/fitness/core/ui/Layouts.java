package app.fitness.core.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class Layouts {
    public static final int fragment_facebook_login = R.layout.fragment_facebook_login;
    public static final int fragment_google_login = R.layout.fragment_google_login;
}
