/*
 * Shows a list of news items and sends taps to the category and detail screens. onCreate binds the
 * list, title and error views and sets their fonts. onResume and the refresh button each build a
 * loading listener on the page-loading image, whether or not a "categoryId" extra is present. A
 * tapped item goes to NewsDetailActivity through its static setNews before that screen starts.
 * onError is the failure path of the response listener: it shows a connection message when no
 * network is found, toasts the server message and reveals the error text.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.NewsAdapter;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.News;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class NewsListActivity extends AvaaActivity implements AdapterView.OnItemClickListener, ResponseListener {

    private ListView newsList;
    private NewsAdapter adapter;
    private TextView titleText;
    private TextView errorText;
    private ImageView refreshButton;

    /**
     * Wraps the page-loading image in a NewsListLoadingListener bound to this activity; each call
     * builds a new one.
     */
    private LoadingListener createLoader() {
        ImageView loadingImage = (ImageView) findViewById(R.id.imgPageLoading);
        final NewsListLoadingListener loadingListener = new NewsListLoadingListener(this,loadingImage);
        return loadingListener;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // The connection notice comes in addition to the toast below, so an offline failure shows
        // both.
        if(!PlayerApp.isNetworkAvailable())
            showConnectionError();

        PlayerApp.showShortToast(errorMessage);
        // Runs only once an adapter exists; with no adapter there is nothing to reset.
        if (adapter != null) {
            List<News> emptyList = new LinkedList<News>();
            adapter = new NewsAdapter(this, emptyList);
            adapter.notifyDataSetChanged();
        }
        // Made visible on every error; nothing in this class hides it again.
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matched by id because the category button is not kept in a field.
        if (v.getId() == R.id.btnCategory) {
            Intent intent = new Intent(this, NewsCategoryActivity.class);
            startActivity(intent);
        } else if (v == refreshButton) {
            if (getIntent().hasExtra("categoryId")) {
                getIntent().getStringExtra("categoryId");
                createLoader();
            } else {
                createLoader();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_news_list);

        refreshButton = (ImageView) findViewById(R.id.btnRefresh);

        newsList = (ListView) findViewById(R.id.lstNews);
        errorText = (TextView) findViewById(R.id.txtError);
        titleText = (TextView) findViewById(R.id.txtTitle);

        FontUtils.applyFont(errorText, "yekan");
        FontUtils.applyFont(titleText, "royaBold");

        newsList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News selectedNews = (News) adapter.getItem(position);
        // The item is passed through a static setter rather than the intent, so NewsDetailActivity
        // reads whichever item was set last.
        NewsDetailActivity.setNews(selectedNews);
        Intent intent = new Intent(this, NewsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onResponse(JSONObject response) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, not only on first start, so the loader is rebuilt
        // each time.
        if (getIntent().hasExtra("categoryId")) {
            getIntent().getStringExtra("categoryId");
            createLoader();
        } else {
            createLoader();
        }
    }
}
