package core.base.app;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class Styleables {
    public static final int[] DATA_ITEM_VALUE_VIEW = R.styleable.DataItemValueView;
}
