/*
 * Reloads a shop web panel when its refresh icon is tapped, by loading again the URL the panel
 * currently shows.
 */
package com.taldedor.player.activity.content;

import android.view.View;
import android.webkit.WebView;

final class ReloadClickListener implements View.OnClickListener {
    final ShopLibraryFragment fragment;
    final WebView webView;

    @Override
    public final void onClick(View v) {
        webView.loadUrl(webView.getUrl());
    }

    ReloadClickListener(ShopLibraryFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }
}
