/*
 * Builds styled text by finding target substrings and spanning them, and provides Paint helpers
 * for text metrics and fonts. The span builders search the targets in the given order, each search
 * starting where the previous match ended, and attach new span objects for each match. The font
 * setters act only on Android O and later and otherwise leave the paint unchanged.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

public class SpanUtils {
    public static SpannableStringBuilder colorSpans(Context context, int colorResId, String text, String... targets) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int searchFrom = 0;
        for (String target : targets) {
            // Targets must appear in order: for text "a b a" with targets "a", "a" the spans cover
            // 0-1 and 4-5, and a missing target is skipped without moving searchFrom.
            int indexOf = text.indexOf(target, searchFrom);
            if (indexOf < 0) {
                continue;
            }
            searchFrom = target.length() + indexOf;
            // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the end of the span also
            // takes the color.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), indexOf, searchFrom, 34);
        }
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder typefaceSpans(Typeface typeface, Context context, int size, ForegroundColorSpan foregroundColorSpan, String text, String... targets) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int searchFrom = 0;
        for (String target : targets) {
            TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
            // The size goes through DensityUtil.toPixelSize before it becomes an absolute pixel
            // size.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.toPixelSize(context, size));
            int indexOf = text.indexOf(target, searchFrom);
            if (indexOf < 0) {
                continue;
            }
            searchFrom = target.length() + indexOf;
            // The size span uses flag 33, SPAN_EXCLUSIVE_EXCLUSIVE, so unlike the typeface and
            // color spans it does not extend over text typed at its end.
            spannableStringBuilder.setSpan(absoluteSizeSpan, indexOf, searchFrom, 33);
            spannableStringBuilder.setSpan(typefaceSpan, indexOf, searchFrom, 34);
            if (foregroundColorSpan != null) {
                // A span object can sit at only one range, so the given span's color is copied
                // into a new span for each match.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(foregroundColorSpan.getForegroundColor()), indexOf, searchFrom, 34);
            }
        }
        return spannableStringBuilder;
    }

    public static float getBaselineOffset(RectF rectF, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Because top is negative, this centers the top-to-bottom box on the rect: centerY 50, top
        // -20 and bottom 6 give 50 + 10 - 3 = 57.
        return (rectF.centerY() - (fontMetrics.top / 2.0f)) - (fontMetrics.bottom / 2.0f);
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // E.g. bottom 6 and top -20 give 26.
        return fontMetrics.bottom - fontMetrics.top;
    }

    public static void setFontResource(Paint paint, int fontResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Resources.getFont needs API 26, and ApplicationUtils.init must already have run.
            paint.setTypeface(ApplicationUtils.getApplication().getBaseContext().getResources().getFont(fontResId));
        }
    }

    public static void setTypefaceIfSupported(Paint paint, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paint.setTypeface(typeface);
        }
    }
}
