/*
 * Two fixed int identifiers, compiled into callers as constants.
 */
package app.resource.ids2;

public final class StringIds {
    public static final int titleResId = 0x7f1000ef;

    public static final int summaryResId = 0x7f100249;
}
