/*
 * Holds one download row's views, found once at inflation and kept in the row's tag so recycled
 * rows are rebound without searching again.
 */
package com.taldedor.player.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
    TextView title;
    TextView status;
    Button pauseButton;
    Button resumeButton;
    Button cancelButton;
    Button readButton;
    Button downloadButton;
    ImageView cover;
    ProgressBar progressBar;
}
