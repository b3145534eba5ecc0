package app.fitness.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class FitnessLayouts {
    /** The third-party sign-in panel of the login screen (Facebook, Google, Twitter). */
    public static final int servicesPanel = R.layout.services_panel;
}
