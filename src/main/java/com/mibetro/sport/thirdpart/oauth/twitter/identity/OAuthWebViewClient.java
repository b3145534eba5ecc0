/*
 * Watches a WebView's navigation for a URL starting with a given prefix and turns it into
 * onRedirect with the oauth_verifier and oauth_token query values. Finished pages, load errors and
 * SSL errors are forwarded as onPageLoaded and onError to the WebEventListener given in the
 * constructor.
 */
package com.mibetro.sport.thirdpart.oauth.twitter.identity;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OAuthWebViewClient extends WebViewClient {
    private final String redirectUrlPrefix;
    private final WebEventListener listener;

    interface WebEventListener {
        void onRedirect(String oauthVerifier, String oauthToken);

        void onPageLoaded(WebView webView, String url);

        void onError(OAuthException e);
    }

    OAuthWebViewClient(String redirectUrlPrefix, WebEventListener listener) {
        this.redirectUrlPrefix = redirectUrlPrefix;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageLoaded(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        listener.onError(new OAuthException(errorCode, description, failingUrl));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load; the primary SSL error becomes the exception's
        // code, with no description.
        super.onReceivedSslError(view, handler, error);
        listener.onError(new OAuthException(error.getPrimaryError(), null, null));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A match means the provider redirected back; returning true keeps the WebView from
        // loading that scheme. Example: the prefix followed by ?oauth_token=a&oauth_verifier=b
        // yields token a and verifier b, and a missing parameter yields null.
        if (url.startsWith(redirectUrlPrefix)) {
            final Uri uri = Uri.parse(url);
            final String verifier = uri.getQueryParameter("oauth_verifier");
            final String token = uri.getQueryParameter("oauth_token");
            listener.onRedirect(verifier, token);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
