/*
 * Small int constants and two int arrays of identifiers; typeZero to typeFour run from 0 to 4, the
 * same span as the indexes of the five-entry attributeIds.
 */
package app.resource.ids2;

public final class StyleableIds {
    public static final int typeZero = 0;

    public static final int typeOne = 1;

    public static final int typeTwo = 2;

    public static final int typeThree = 3;

    public static final int typeFour = 4;

    public static final int modeZero = 0x00000000;

    public static final int modeOne = 0x00000001;

    public static final int[] attributeIds = {
        0x7f04007d,
        0x7f040222,
        0x7f040360,
        0x7f040395,
        0x7f040396,
    };

    /**
     * Holds three entries, so valid indexes are 0 to 2.
     */
    public static final int[] attributeIdsExtra = {
        0x7f040373,
        0x7f040374,
        0x7f040375,
    };
}
