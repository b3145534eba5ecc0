/*
 * Builds a SpannableStringBuilder from text in which each non-overlapping occurrence of every
 * target gets an absolute size span and a bold span. The class exists only for this static method.
 */
package app.sport.core.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

/**
 * Text with some parts stressed.
 */
public final class TextStyleUtils {

    private TextStyleUtils() {
    }

    /**
     * The text, with every place where one of the targets stands in it set bold at textSizeSp.
     */
    public static SpannableStringBuilder buildSpannable(Context context, int textSizeSp, String text, String... targets) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || targets == null) return builder;
        for (String target : targets) {
            // Empty targets are skipped because indexOf of an empty string finds position 0, end
            // would equal start, and the while loop would never advance.
            if (target == null || target.isEmpty()) continue;
            int start = text.indexOf(target);
            while (start >= 0) {
                int end = start + target.length();
                // The true flag makes textSizeSp count in dip units.
                builder.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at end, so matches never overlap: in aaa, the target aa is
                // marked only from 0 to 2.
                start = text.indexOf(target, end);
            }
        }
        return builder;
    }
}
