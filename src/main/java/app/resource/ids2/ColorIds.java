/*
 * Three int constants, inlined at compile time into any code that uses them.
 */
package app.resource.ids2;

public final class ColorIds {
    public static final int primaryColorResId = 0x7f0600cb;

    public static final int accentColorResId = 0x7f060128;

    public static final int dividerColorResId = 0x7f06012a;
}
