/*
 * Lists stored downloads and keeps the list live while the screen is in front. onResume reloads
 * the list from DownloadDao and registers one shared MessageListener with ItemDispatcher for codes
 * 0 to 4, and onPause removes it for the same codes. Tapping a download whose status is 6 opens
 * the matching local product's detail screen, a long press offers deletion through a popup, and
 * the remove-all button clears the table and reloads.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.adapter.DownloadListAdapter;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.download.DownloadManager;
import com.taldedor.player.listener.ItemDispatcher;
import com.taldedor.player.listener.MessageListener;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.List;

public class DownloadsActivity extends AvaaActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Raw list from DownloadDao; each element is cast to DownloadItem where it is read.
     */
    List downloads;
    private ListView listView;
    private ImageView removeAllButton;
    DownloadListAdapter adapter;
    private MessageListener listener;

    /**
     * Created once and reused, so onPause removes the very instance that onResume added.
     */
    private MessageListener getListener() {
        if (listener == null)
            listener = new DownloadUpdateListener(this);
        return listener;
    }

    private void loadDownloads() {
        // Each call re-queries the database and installs a new adapter instead of updating the old
        // one.
        downloads = new DownloadDao().getAllDownloads();
        adapter = new DownloadListAdapter(this, downloads);
        listView.setAdapter(adapter);
        // Selects the first download with state 1; if none has it, no selection is set.
        for (int i = 0; i < downloads.size(); i++) {
            if (((DownloadItem) downloads.get(i)).state == 1) {
                listView.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == removeAllButton) {
            new DownloadDao().deleteAllDownloads();
            loadDownloads();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_downloads_list);
        FarsiText.applyDefaultFont(getWindow().getDecorView());
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        ImageView homeButton = (ImageView) findViewById(R.id.btnHome);
        removeAllButton = (ImageView) findViewById(R.id.btnRemoveAll);
        ImageView backButton = (ImageView) findViewById(R.id.btnBack);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);
        FarsiText.applyFont(txtTitle, "royaBold.ttf");
        listView = (ListView) findViewById(R.id.lstDownloads);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        TextView txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        // The empty text shows whenever the adapter has no rows; the adapter itself is first set
        // in onResume.
        listView.setEmptyView(txtEmpty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof DownloadItem) {
            DownloadItem downloadItem = (DownloadItem) item;
            // Only status 6 reacts to a tap. Each stored product whose productId matches is passed
            // through the static setProduct before its detail screen starts.
            if (downloadItem.getStatus() == 6) {
                List<LocalContent> list = new ProductStore().listUserProducts();
                for (LocalContent i : list)
                    if (i.getProductId() == downloadItem.productId) {
                        LocalContentDetailActivity.setProduct(i);
                        startActivity(new Intent(this, LocalContentDetailActivity.class));
                    }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PopupMenuHelper popup = new PopupMenuHelper(view);
        popup.setContentLayout(R.layout.qa_download_mgr, new int[]{R.id.txtDelete});
        popup.setClickableIds(new int[]{R.id.btnDelete, R.id.txtDelete});
        // The listener receives the pressed position; returning true consumes the long press, so
        // onItemClick does not also fire.
        popup.setClickListener(new DeleteDownloadClickListener(this, position));
        popup.showAtOffset(5, -5);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes exactly the codes registered in onResume, 0 to 4, so no updates reach this
        // screen while it is paused.
        ItemDispatcher.getInstance().removeListener(1, getListener());
        ItemDispatcher.getInstance().removeListener(3, getListener());
        ItemDispatcher.getInstance().removeListener(2, getListener());
        ItemDispatcher.getInstance().removeListener(4, getListener());
        ItemDispatcher.getInstance().removeListener(0, getListener());
    }

    @Override
    public void onResume() {
        // On each resume the list is rebuilt before listening starts, so the adapter already
        // exists when the first update arrives.
        super.onResume();
        DownloadManager.getInstance().pauseQueued();
        loadDownloads();
        ItemDispatcher.getInstance().addListener(1,
                getListener());
        ItemDispatcher.getInstance().addListener(3,
                getListener());
        ItemDispatcher.getInstance().addListener(2, getListener());
        ItemDispatcher.getInstance().addListener(4,
                getListener());
        ItemDispatcher.getInstance().addListener(0, getListener());
    }

}
