/*
 * Shows a titled publisher list screen set up from intent extras, with a progress bar that its
 * LoadingListener methods show and hide. onCreate reads the title and request parameters from the
 * intent and registers the activity as the list's item click listener.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

public class ShopPublisherListActivity extends AvaaActivity implements AdapterView.OnItemClickListener, LoadingListener {
    private ProgressBar progressBar;
    private String requestParams = "";
    private TextView titleView;

    @Override
    public final void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature is requested before setContentView, the order the platform requires
        // for window features.
        requestWindowFeature(5);
        setProgressBarIndeterminateVisibility(true);
        setContentView(R.layout.act_shop_publisher_category);
        ListView listView = (ListView) findViewById(R.id.lstPublishers);
        listView.setCacheColorHint(0);
        this.progressBar = (ProgressBar) findViewById(R.id.prgWait);
        this.titleView = (TextView) findViewById(R.id.txtPublisherListTitle);
        FontUtils.applyFont(this.titleView, "royaBold");
        listView.setOnItemClickListener(this);
        // When an extra is absent, getStringExtra returns null, so the title shows empty and
        // requestParams becomes null instead of its empty default.
        this.titleView.setText(getIntent().getStringExtra("publisher_list_title"));
        this.requestParams = getIntent().getStringExtra("publisher_request_params");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
