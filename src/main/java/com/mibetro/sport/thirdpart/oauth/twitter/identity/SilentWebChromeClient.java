/*
 * Swallows every console message from the page by reporting it handled.
 */
package com.mibetro.sport.thirdpart.oauth.twitter.identity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class SilentWebChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true; /* Don't log anything. */
    }
}
