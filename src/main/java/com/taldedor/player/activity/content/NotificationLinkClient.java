/*
 * Sends each link tapped in a notification body to an ACTION_VIEW intent and returns true, so the
 * WebView itself never loads it. A link that begins with the public_url_official_site string is
 * limited to this app's package. If no activity accepts a package-limited intent, the link is
 * started again as a plain VIEW intent. The error is then reported through
 * PlayerApp.onSafeIoError.
 */
package com.taldedor.player.activity.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class NotificationLinkClient extends WebViewClient {

	final NotificationContentFragment owner;

	NotificationLinkClient(final NotificationContentFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		final Uri link = Uri.parse(url);
		final Intent activityIntent = new Intent("android.intent.action.VIEW",
				link);
		if (url.startsWith(owner
				.getString(R.string.public_url_official_site)))
			activityIntent.setPackage(this.owner.getActivity()
					.getPackageName());
		try {
			owner.startActivity(activityIntent);
		} catch (ActivityNotFoundException e) {
			final Intent intent = new Intent("android.intent.action.VIEW", link);
			if (activityIntent.getPackage() != null)
				owner.startActivity(intent);
			e.getMessage();
			PlayerApp.onSafeIoError();
		}
		return true;
	}
}
