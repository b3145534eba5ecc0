package app.common.ui.res;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class Drawables {
    public static final int common_ui_round_bg_c1 = R.drawable.common_ui_round_bg_c1;
}
