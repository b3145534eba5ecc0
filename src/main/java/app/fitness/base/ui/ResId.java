package app.fitness.base.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ResId {
    public static final int loginButton = R.id.loginButton;
    public static final int progressBar = R.id.progressBar;
    public static final int webView = R.id.webView;
}
