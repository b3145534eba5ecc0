package app.fitness.ui;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class LayoutRes2 {
    public static final int activity_fitness_oauth = R.layout.activity_fitness_oauth;
    public static final int item_fitness_service = R.layout.item_fitness_service;
}
