/*
 * Opens the stored URL when a view is clicked. A link that starts with the official-site address
 * is first aimed at this app's own package. If no activity takes it, the same URI is sent again
 * without a package, so any installed viewer may open it.
 */
package com.taldedor.player.activity.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class UrlClickListener implements View.OnClickListener {

    final ShopLibraryFragment owner;
    final String url;
    final Context context;

    UrlClickListener(ShopLibraryFragment library, String url, Context context) {
        owner = library;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {

        // url must be non-null, because both Uri.parse and startsWith are called on it.
        Uri uri = Uri.parse(url);
        Intent visitSiteIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Links to the official site are handled by this app itself
        if (url.startsWith(owner.getString(R.string.public_url_official_site)))
            visitSiteIntent.setPackage(context.getPackageName());
        try {
            owner.startActivity(visitSiteIntent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                owner.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app can view this URI
            }
            e.getMessage();
            PlayerApp.onSafeIoError();
        }

    }

}
