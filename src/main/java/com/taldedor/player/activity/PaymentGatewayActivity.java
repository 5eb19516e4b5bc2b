/*
 * Shows a payment page in a WebView, built from an HTML string passed in the "html_text" intent
 * extra. loadHtml must run after onCreate has bound the WebView. The refresh button gets a
 * PaymentClickListener that holds this activity, that HTML and the "success_url" and "failed_url"
 * extras. The URL extras are read only in onCreate and reach nothing but that listener.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public class PaymentGatewayActivity extends AvaaActivity {

    private WebView webView;
    ImageView loadingImage;

    final void loadHtml(String htmlString) {
        // The client is installed before loading, so navigation from the first page goes through
        // PaymentWebViewClient; JavaScript is turned on for the page.
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_profile_banks_portal);

        TextView paymentText = (TextView) findViewById(R.id.txtAddCharge);
        ImageView refreshButton = (ImageView) findViewById(R.id.btnRefresh);
        webView = (WebView) findViewById(R.id.wvBanksPortal);
        loadingImage = (ImageView) findViewById(R.id.imgLoading);

        String htmlString = getIntent().getStringExtra("html_text");
        String successUrl = getIntent().getStringExtra("success_url");
        String failUrl = getIntent().getStringExtra("failed_url");

        loadHtml(htmlString);

        FontUtils.applyFont(paymentText, "royaBold");
        FontUtils.applyFont(webView, "yekan");

        refreshButton.setOnClickListener(new PaymentClickListener(this,htmlString,successUrl,failUrl));
    }
}
