/*
 * Forwards each JavaScript alert from a WebView to the callback given at construction and reports
 * it as handled, so the WebView shows no dialog of its own.
 */
package web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands JavaScript alerts to the callback, which confirms or cancels the result itself.
 */
public class JsDialogChromeClient extends WebChromeClient {

    public interface ChromeCallback {
        void onJsAlert(WebView view, String message, String url, JsResult result);
    }

    private final ChromeCallback callback;

    public JsDialogChromeClient(ChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The callback takes the message before the URL, the reverse of the order in which the
        // overridden method receives them.
        callback.onJsAlert(view, message, url, result);
        return true;
    }
}
