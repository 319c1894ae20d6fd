/*
 * Two constants that select, per JSCall, which WebView mechanism runs its script.
 */
package com.dorsaren.sdk.webview.model.call;

/**
 * How a {@link JSCall} reaches the page: through WebView.evaluateJavascript, which can return a
 * value to the call's callback, or as a "javascript:" URL, which returns nothing.
 */
public enum CallType {
    EVALUATE,
    LOAD_URL
}
