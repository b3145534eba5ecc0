package app.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Latin keys for labels and names, so that Chinese names sort by their pinyin. */
public class LabelKeyUtil {

    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /** The label as a lower-case Latin key without spaces. */
    public static String toLabelKey(CharSequence label) {
        return label == null ? "" : toPinyin(label.toString()).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
