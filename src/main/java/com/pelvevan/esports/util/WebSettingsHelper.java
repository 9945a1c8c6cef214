/*
 * Enables JavaScript and DOM storage on the given settings; nothing else changes.
 */
package com.pelvevan.esports.util;

import android.webkit.WebSettings;

public class WebSettingsHelper {

    public static void apply(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }
}
