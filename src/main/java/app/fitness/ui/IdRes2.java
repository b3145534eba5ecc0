package app.fitness.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class IdRes2 {
    public static final int action_button = R.id.action_button;
    public static final int back = R.id.back;
    public static final int connected_panel = R.id.connected_panel;
    public static final int description = R.id.description;
    public static final int extra_detail = R.id.extra_detail;
    public static final int extra_info = R.id.extra_info;
    public static final int logo = R.id.logo;
    public static final int service_icon = R.id.service_icon;
    public static final int service_name = R.id.service_name;
    public static final int title = R.id.title;
}
