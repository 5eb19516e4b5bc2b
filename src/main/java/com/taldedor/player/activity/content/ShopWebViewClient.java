/*
 * Intercepts every link tapped inside a shop web panel and hands it to an ACTION_VIEW intent
 * instead of letting the WebView navigate. Links under the official site URL are first aimed at
 * this app's own package. If no activity there can take such a link, it is retried without a
 * package so any app may open it.
 */
package com.taldedor.player.activity.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class ShopWebViewClient extends WebViewClient {
    final ShopLibraryFragment fragment;
    final Context context;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Links to the official site stay inside this app
        if (url.startsWith(fragment.getString(R.string.public_url_official_site)))
            mIntent.setPackage(context.getPackageName());
        try {
            fragment.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // The retry uses a fresh intent with no package set; the error handler below runs in
            // this branch whether or not the retry opens the link.
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                fragment.startActivity(mIntent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app can open this link
            }
            e.getMessage();
            PlayerApp.onSafeIoError();
        }
        // Returning true tells the WebView not to load the link itself, whatever happened with the
        // intents.
        return true;
    }

    ShopWebViewClient(ShopLibraryFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
