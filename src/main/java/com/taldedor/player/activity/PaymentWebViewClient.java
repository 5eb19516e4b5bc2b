/*
 * Drives the payment gateway WebView. It shows and animates the loading image while a page loads,
 * hides it when the page is done, and closes the activity with RESULT_OK once a finished URL
 * contains "#close". Links load in the same view, SSL errors cancel the load, and load errors go
 * to the IO error reporter.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldedor.player.PlayerApp;

final class PaymentWebViewClient extends WebViewClient {

    final PaymentGatewayActivity activity;

    PaymentWebViewClient(PaymentGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Hide loading image
        activity.loadingImage.setVisibility(View.GONE);
        // Example: a page that finishes at a URL ending in "#close" returns RESULT_OK to the
        // caller; any other URL keeps the gateway open.
        if (url.contains("#close")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Show loading image
        activity.loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) activity.loadingImage.getDrawable()).start();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String message = "errorCode: " + errorCode + " " + description;
        PlayerApp.onSafeIoError();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages with invalid certificates
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        PlayerApp.onSafeIoError();
        // Returning true after loading in place keeps the payment flow inside this WebView.
        view.loadUrl(url);
        return true;
    }
}
