package app.fitness.base.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ResString {
    public static final int loading = R.string.loading;
    public static final int loginFailed = R.string.loginFailed;
}
