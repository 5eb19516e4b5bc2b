/*
 * Keeps navigation in a news detail WebView inside that view and drives the activity's loading
 * image from page start and finish events; load errors go to the app's IO error reporter.
 */
package com.taldedor.player.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldedor.player.PlayerApp;

final class NewsDetailWebViewClient extends WebViewClient {

    final NewsDetailActivity activity;

    NewsDetailWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Hide loading image
        activity.loadingView.setVisibility(View.GONE);
    }

    /**
     * Unlike the listener classes, this uses the ImageView's drawable rather than its background,
     * and the drawable must be an AnimationDrawable.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Show loading image
        activity.loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) activity.loadingView.getDrawable()).start();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String message = "errorCode: " + errorCode + " " + description;
        PlayerApp.onSafeIoError();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into the same view and returning true stops links from leaving for an
        // external browser.
        view.loadUrl(url);
        return true;
    }
}
