/*
 * One int constant, inlined at compile time into the code that reads it.
 */
package app.resource.ids2;

public final class DimenIds {
    public static final int spacingResId = 0x7f070114;
}
