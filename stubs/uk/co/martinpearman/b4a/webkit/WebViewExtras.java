/*
 * Stand-in for the web view add-on library: the settings of a WebView.
 */
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewExtras {
    private WebView webView;

    /** The settings of a WebView. */
    public static class Settings {
        private final WebSettings settings;

        Settings(WebSettings settings) {
            this.settings = settings;
        }

        /** Text size in percent. */
        public void SetTextZoom(int percent) {
            settings.setTextZoom(percent);
        }
    }

    public void Initialize(Object webView) {
        this.webView = (WebView) webView;
    }

    public Settings GetSettings() {
        return new Settings(webView.getSettings());
    }
}
