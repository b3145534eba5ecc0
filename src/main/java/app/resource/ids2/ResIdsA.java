/*
 * Three fixed int identifiers, kept as compile-time constants.
 */
package app.resource.ids2;

public final class ResIdsA {
    public static final int firstResId = 0x7f0f0843;

    public static final int secondResId = 0x7f0f0847;

    public static final int thirdResId = 0x7f0f0848;
}
