/*
 * Picasso target for the image dialog: a starting load shows the shared progress spinner, and
 * success or failure dismisses it, puts the image into the zoomable view and shows the alert
 * dialog. It uses the dialogs that ImageDialogs stores in static fields, so showImageDialog must
 * create them first. The context must be an Activity because it is cast to one.
 */
package com.taldedor.player.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class DialogImageTarget
        implements Target {
    final Context context;
    final TouchImageView imageView;

    DialogImageTarget(Context paramContext, TouchImageView paramTouchImageView) {
        this.context = paramContext;
        this.imageView = paramTouchImageView;
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        ImageDialogs.progressDialog.show();
    }

    @Override
    public final void onBitmapLoaded(Bitmap paramBitmap, Picasso.LoadedFrom from) {
        // Skipped while the activity is closing, so no dialog is shown on a window that is going
        // away.
        if (!((Activity) this.context).isFinishing()) {
            ImageDialogs.progressDialog.dismiss();
            this.imageView.setImageBitmap(paramBitmap);
            this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
            this.imageView.invalidate();
            ImageDialogs.alertDialog.show();
        }
    }

    @Override
    public final void onBitmapFailed(Drawable paramDrawable) {
        if (!((Activity) this.context).isFinishing()) {
            ImageDialogs.progressDialog.dismiss();
            this.imageView.setImageBitmap(ImageDialogs.toBitmap(paramDrawable));
            ImageDialogs.alertDialog.show();
        }
    }
}
