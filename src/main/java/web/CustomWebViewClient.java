/*
 * Forwards a WebView's navigation and page-load events to a single WebViewCallback.
 */
package web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands page loads to the callback; the callback loads every URL itself.
 */
public class CustomWebViewClient extends WebViewClient {

    public interface WebViewCallback {
        void shouldOverrideUrl(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    private final WebViewCallback callback;

    public CustomWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning true tells the WebView not to load the URL itself, so navigation happens only if
     * the callback loads it; a callback that does nothing leaves the page where it is.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        callback.shouldOverrideUrl(view, url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base WebViewClient method runs before the callback in both page events.
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onPageFinished(view, url);
    }
}
