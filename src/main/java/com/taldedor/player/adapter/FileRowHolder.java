/*
 * Holds one file-explorer row's views and sits in the row layout's tag, where setChecked lets
 * outside code tick the checkbox.
 */
package com.taldedor.player.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FileRowHolder {
    RelativeLayout layout;
    ImageView icon;
    TextView name;
    CheckBox checkBox;

    public final void setChecked(boolean remoteChecked) {
        checkBox.setChecked(remoteChecked);
    }
}
