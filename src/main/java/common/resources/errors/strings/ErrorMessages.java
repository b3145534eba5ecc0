/*
 * Maps thirteen error names to int constants, each set to the R.string id of the same name, so
 * every name here matches one in R. Removing or renaming one of those string resources stops this
 * class from compiling, while callers keep using the names here rather than R.
 */
package common.resources.errors.strings;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ErrorMessages {
    public static final int error500005 = R.string.error500005;
    public static final int error500200 = R.string.error500200;
    public static final int error5002002 = R.string.error5002002;
    public static final int error5002003 = R.string.error5002003;
    public static final int error5002004 = R.string.error5002004;
    public static final int error5002005 = R.string.error5002005;
    public static final int error5002007 = R.string.error5002007;
    public static final int error5002008 = R.string.error5002008;
    public static final int error5002010 = R.string.error5002010;
    public static final int error5002011 = R.string.error5002011;
    public static final int error5002012 = R.string.error5002012;
    public static final int error5002013 = R.string.error5002013;
    public static final int error501600 = R.string.error501600;
}
