package com.pridalio.android.push.message;

import android.os.Build;
import android.text.Html;

/**
 * Turns a title or body that uses HTML style (payload style.useHtmlStyle) into styled text.
 */
final class HtmlFormatter {

    private HtmlFormatter() {
    }

    @SuppressWarnings("deprecation")
    static CharSequence formatHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
