/*
 * Gathers three drawable ids as static constants, read through one class instead of R directly.
 */
package app.fitness.ui;

import com.mibetro.sport.R;

/**
 * The service logos, from R.drawable.
 */
public final class FitnessViewIds {
    public final static int firstViewId = R.drawable.fitness_sync_segments;
    public final static int secondViewId = R.drawable.fitness_sync_sleeps;
    public final static int thirdViewId = R.drawable.fitness_sync_steps;
}
