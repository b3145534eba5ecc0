package app.fitness.ui;

import com.mibetro.sport.R;

/**
 * These ids come from R.id, so they follow the generated resource table.
 */
public final class FitnessViewIds {
    public final static int firstViewId = R.id.fitness_sync_segments;
    public final static int secondViewId = R.id.fitness_sync_sleeps;
    public final static int thirdViewId = R.id.fitness_sync_steps;
}
