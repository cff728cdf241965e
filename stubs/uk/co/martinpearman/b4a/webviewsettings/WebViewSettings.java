/*
 * Stand-in for the web view settings add-on library; the app only creates it.
 */
package uk.co.martinpearman.b4a.webviewsettings;

public class WebViewSettings {
}
