/*
 * Keeps a single layout resource id as a compile-time int constant.
 */
package app.fitness.ui;

public final class FitnessLayoutIds {
    public final static int layoutId = 2131231841;
}
