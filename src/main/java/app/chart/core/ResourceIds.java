package app.chart.core;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ResourceIds {
    public static final int itemLayout = R.layout.chart_bar_item;
}
