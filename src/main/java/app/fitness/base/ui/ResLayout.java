package app.fitness.base.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ResLayout {
    public static final int oauth = R.layout.oauth;
    public static final int twitterLogin = R.layout.twitter_login;
}
