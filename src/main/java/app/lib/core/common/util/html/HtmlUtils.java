package app.lib.core.common.util.html;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml across API levels. compact selects FROM_HTML_MODE_COMPACT (single line breaks
 * between blocks) instead of the legacy mode.
 */
public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        return fromHtml(html, false);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html, boolean compact) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, compact ? Html.FROM_HTML_MODE_COMPACT : Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    public static Spanned toSpanned(String html, boolean compact) {
        return fromHtml(html, compact);
    }
}
