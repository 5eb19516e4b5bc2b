/*
 * Shows network images in a cancelable dialog whose zoomable view switches between two URLs on
 * each tap, and shows already-decoded bitmaps in the same kind of dialog. The dialogs, the URL
 * being loaded and the toggle flag live in static fields that DialogImageTarget and
 * ToggleSourceClickListener read and write. Each showImageDialog call replaces all of them, so
 * only the latest dialog's state is live.
 */
package com.taldedor.player.utils.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ImageDialogs {
    static AlertDialog alertDialog;
    static String currentUrl;
    static ProgressDialog progressDialog;
    static boolean useFirstUrl = true;

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it draws the drawable into a
     * new ARGB bitmap of its intrinsic size, or into a 1x1 bitmap when that size is unknown, since
     * drawables such as a plain colour report -1.
     */
    public static Bitmap toBitmap(Drawable paramDrawable) {
        if (paramDrawable instanceof BitmapDrawable) {
            BitmapDrawable localBitmapDrawable = (BitmapDrawable) paramDrawable;
            if (localBitmapDrawable.getBitmap() != null) {
                return localBitmapDrawable.getBitmap();
            }
        }
        Bitmap localBitmap;
        if ((paramDrawable.getIntrinsicWidth() <= 0) || (paramDrawable.getIntrinsicHeight() <= 0)) {
            localBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            localBitmap = Bitmap.createBitmap(paramDrawable.getIntrinsicWidth(), paramDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas localCanvas = new Canvas(localBitmap);
        paramDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
        paramDrawable.draw(localCanvas);
        return localBitmap;
    }

    /**
     * Needs no network and no progress dialog; the view gets zoom and pan but no source toggling.
     */
    public static void showBitmapDialog(Context paramContext, Bitmap paramBitmap) {
        TouchImageView localTouchImageView = new TouchImageView(paramContext);
        localTouchImageView.setImageBitmap(paramBitmap);
        localTouchImageView.setup();
        AlertDialog localAlertDialog = new AlertDialog.Builder(paramContext).setView(localTouchImageView).setCancelable(true).create();
        localAlertDialog.setCanceledOnTouchOutside(true);
        localAlertDialog.show();
    }

    public static void showImageDialog(Context paramContext, String firstUrl, String secondUrl, boolean paramBoolean) {
        useFirstUrl = paramBoolean;
        progressDialog = new ProgressDialog(paramContext);
        progressDialog.setProgressStyle(0);
        progressDialog.setProgress(0);
        TouchImageView localTouchImageView = new TouchImageView(paramContext);
        DialogImageTarget localDialogImageTarget = new DialogImageTarget(paramContext, localTouchImageView);
        localTouchImageView.setup();
        localTouchImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Picasso keeps targets only weakly, so the tag holds a strong reference to the target
        // until the load finishes.
        localTouchImageView.setTag(localDialogImageTarget);
        // The listener takes secondUrl as its primary, so with useFirstUrl true the first tap
        // loads secondUrl and the next tap loads firstUrl again.
        localTouchImageView.setOnClickListener(new ToggleSourceClickListener(secondUrl, firstUrl, paramContext, localDialogImageTarget));
        alertDialog = new AlertDialog.Builder(paramContext).setView(localTouchImageView).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCanceledOnTouchOutside(true);
        if (!paramBoolean) {
            firstUrl = secondUrl;
        }
        currentUrl = firstUrl;
        loadImage(paramContext, localDialogImageTarget);
    }

    static void loadImage(Context paramContext, Target target) {
        Picasso.with(paramContext).load(currentUrl).noFade().into(target);
    }
}
