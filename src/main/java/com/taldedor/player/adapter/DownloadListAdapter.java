/*
 * Binds DownloadItem rows with a title, status text, cover, progress bar and action buttons, and
 * handles clicks on those buttons. getView turns the item's status code into a label. It then uses
 * that code and a ProductStore lookup to decide which buttons and whether the progress bar are
 * visible. All five buttons share this adapter as their listener and carry their row's item in the
 * tag. onClick dispatches on view id to enqueue, pause, cancel or open content, and sends pause
 * and cancel through PlayerApp.runInBackground.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.download.DownloadManager;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class DownloadListAdapter extends ArrayAdapter implements View.OnClickListener {

    private Activity activity;
    private List items;
    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    private DownloadViewHolder holder;

    public DownloadListAdapter(Activity activity, List items) {
        super(activity, R.layout.row_download, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        holder = new DownloadViewHolder();
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_download, parent, false);
            holder.title = (TextView) rowView.findViewById(R.id.txtTitle);
            holder.status = (TextView) rowView.findViewById(R.id.txtStatus);
            holder.downloadButton = (Button) rowView.findViewById(R.id.btnDownload);
            holder.resumeButton = (Button) rowView.findViewById(R.id.btnResume);
            holder.pauseButton = (Button) rowView.findViewById(R.id.btnPause);
            holder.cancelButton = (Button) rowView.findViewById(R.id.btnCancel);
            holder.readButton = (Button) rowView.findViewById(R.id.btnRead);
            holder.cover = (ImageView) rowView.findViewById(R.id.imgCover);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.prgDownload);
            rowView.setTag(holder);
        } else {
            // A recycled row supplies its own holder, so the one created above is replaced.
            holder = (DownloadViewHolder) rowView.getTag();
        }

        DownloadItem item;

        item = (DownloadItem) items.get(position);

        int status = item.getStatus();

        // 5 and 6: downloaded, 4: canceled, 1, 2 and 3: show downloaded / total size
        String statusString = "";
        if (status == 6 ||
                status == 5) {
            statusString = FontUtils.getResourceText(R.string.player_lbl_status_downloaded);
        } else if (status == 4) {
            statusString = FontUtils.getResourceText(R.string.player_lbl_status_canceled);
        } else if (status == 2 ||
                status == 3 ||
                status == 1) {
            // For example, 512 KB downloaded of 2048 reads "512 / 2048 KB". Statuses 0, 7 and 8
            // keep the empty label.
            statusString = item.getDownloadedKb() + " / " + item.getSizeKb() + " KB";
        }

        holder.title.setText(item.checksum);
        holder.status.setText(statusString);
        // The cover is looked up by the item's version. When no bitmap comes back, Picasso loads
        // item.url, fit() scales it to the view's bounds and noFade() shows it without a fade-in.
        Bitmap cover = ContentItem.loadCover(item.version);
        if (cover == null) {
            com.squareup.picasso.Picasso.with(activity).load(item.url).fit().noFade().into(holder.cover);
        } else {
            holder.cover.setImageBitmap(cover);
        }

        // With state 1 the bar is determinate in KB, so size 2048 and 512 downloaded fill a
        // quarter. Other states besides 8 leave the mode and values the recycled bar last had.
        if (item.state == 1) {
            holder.progressBar.setIndeterminate(false);
            holder.progressBar.setMax(item.getSizeKb());
            holder.progressBar.setProgress(item.getDownloadedKb());
        } else if (item.state == 8) {
            holder.progressBar.setIndeterminate(true);
        }

        // Each button carries the row's item so the one shared onClick can tell which item was
        // tapped.
        holder.downloadButton.setTag(item);
        holder.pauseButton.setTag(item);
        holder.resumeButton.setTag(item);
        holder.cancelButton.setTag(item);
        holder.readButton.setTag(item);

        holder.downloadButton.setOnClickListener(this);
        holder.pauseButton.setOnClickListener(this);
        holder.resumeButton.setOnClickListener(this);
        holder.cancelButton.setOnClickListener(this);
        holder.readButton.setOnClickListener(this);

        FontUtils.applyFont(holder.title, "royaBold");
        FontUtils.applyFont(holder.status, "yekan");
        FontUtils.applyFont(holder.downloadButton, "yekan");
        FontUtils.applyFont(holder.pauseButton);
        FontUtils.applyFont(holder.resumeButton);
        FontUtils.applyFont(holder.cancelButton);
        FontUtils.applyFont(holder.readButton);

        // show/hide buttons and progress bar
        boolean showDwnButton = false;
        boolean showResumeButton = false;
        boolean showCancelButton = false;
        boolean showPauseButton = false;
        boolean showReadButton = false;
        boolean showProgressBar = false;
        status = item.getStatus();

        // This lookup runs on every bind, and its result decides whether a finished download
        // counts as local.
        LocalContent localContent = new ProductStore().findById(item.productId, true);

        boolean isPlaced = status == 8;
        // A status of 5 or 6 shows the Read button only when ProductStore also has a record for
        // the product.
        boolean isLocal = (status == 5 ||
                status == 6) &&
                localContent != null;

        // Statuses 0, 3, 4 and 7 show the download button. Trace: 1 shows cancel, pause and bar; 2
        // shows resume and bar; 5 with a record shows Read; 8 shows only the bar.
        if ((status == 3 ||
                status == 0 ||
                status == 4 ||
                status == 7) &&
                !isPlaced &&
                !isLocal) {
            showDwnButton = true;
        }

        if (status == 1) {
            showCancelButton = true;
            showPauseButton = true;
            showProgressBar = true;
        }

        if (status == 2) {
            showResumeButton = true;
            showProgressBar = true;;
        }

        if (isLocal) {
            showReadButton = true;
        }

        if (isPlaced) {
            showProgressBar = true;
        }

        holder.readButton.setVisibility(showReadButton ? View.VISIBLE : View.GONE);
        holder.cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        holder.pauseButton.setVisibility(showPauseButton ? View.VISIBLE : View.GONE);
        // Enabled state is set on every bind because onClick disables the tapped button, and a
        // recycled row would otherwise keep it disabled.
        if (showResumeButton) {
            holder.resumeButton.setVisibility(View.VISIBLE);
            if (isPlaced) {
                holder.resumeButton.setEnabled(false);
            } else {
                holder.resumeButton.setEnabled(true);
            }
        } else {
            holder.resumeButton.setVisibility(View.GONE);
        }
        if (showDwnButton) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            if (isPlaced) {
                holder.downloadButton.setEnabled(false);
            } else {
                holder.downloadButton.setEnabled(true);
            }
        } else {
            holder.downloadButton.setVisibility(View.GONE);
        }
        holder.progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

        return rowView;
    }

    @Override
    public final void onClick(View view) {
        DownloadItem item = (DownloadItem) view.getTag();
        if (view.getId() == R.id.btnDownload) {
            // Disabling the button first keeps a second tap from enqueuing the same item again
            // until the row is rebound.
            view.setEnabled(false);
            DownloadManager.getInstance().enqueue(item);
        } else if (view.getId() == R.id.btnPause) {
            // Pause carries no item; it pauses whatever download the manager currently runs.
            PlayerApp.runInBackground(activity, new PauseRunnable(this));
        } else if (view.getId() == R.id.btnResume) {
            view.setEnabled(false);
            DownloadManager.getInstance().enqueue(item);
        } else if (view.getId() == R.id.btnCancel) {
            PlayerApp.runInBackground(activity, new CancelRunnable(this, item));
        } else if (view.getId() == R.id.btnRead) {
            // The record is fetched again at tap time, and nothing opens when it is missing.
            LocalContent c = new ProductStore().findById(item.productId, true);
            if (c != null) {
                c.openContent(activity);
            }
        }
    }
}
