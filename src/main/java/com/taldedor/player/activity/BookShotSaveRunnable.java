/*
 * Builds an 800x800 JPEG share image and writes it to the public Pictures folder, then opens a
 * preview of the file. The image combines several parts: the photo CameraPictureCallback left in
 * salfi.jpg, a snapshot of the mainLayout view, the book cover and two drawable resources. The
 * current orientation decides the layout. The photo file is deleted as soon as it is decoded, so
 * each capture is used at most once.
 */
package com.taldedor.player.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import com.taldedor.player.activity.dialog.BookshotPreviewDialog;
import com.taldedor.player.content.ContentItem;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class BookShotSaveRunnable implements Runnable {
    final AvaaActivity activity;

    BookShotSaveRunnable(AvaaActivity avaaActivity) {
        activity = avaaActivity;
    }

    // Composes the camera photo, a screenshot of the page and the logo into one 800x800 image and saves it.
    @Override
    public final void run() {
        // The name is the current time in milliseconds plus .jpg, giving for example
        // book_shot_1700000000000.jpg in the public Pictures folder.
        String fileName = String.format("%d.%s", new Object[]{Long.valueOf(System.currentTimeMillis()), "jpg"});
        // The folder path is joined with "/" so the file sits directly in Pictures; the folder
        // itself is not created here.
        String filePath = new StringBuilder(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))).append("/book_shot_").append(fileName).toString();
        // the book's cover, stored under its content id
        Bitmap pageBitmap = ContentItem.loadCover(activity.currentItem.getContentId());
        // The logo is drawn only in landscape and the watermark only in portrait; the watermark is
        // stretched to exactly 430x380 without filtering.
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bookshot_logo);
        Bitmap watermark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bookshot_watermark), 430, 380, false);
        View mainLayout = activity.getWindow().getDecorView().findViewById(R.id.mainLayout);
        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.buildDrawingCache(true);
        // The copy is taken while the drawing cache is still on, because switching the cache off
        // on the next line lets the view discard its cached bitmap.
        Bitmap screenshot = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);
        Bitmap result = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background colour shows wherever nothing is drawn, for example the lower-left
        // 350x440 in portrait when the cover is null.
        canvas.drawColor(activity.getResources().getColor(R.color.Background));
        Paint paint = new Paint();
        int orientation = activity.getResources().getConfiguration().orientation;
        File photoFile = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(File.separator).append("salfi.jpg").toString());
        Bitmap photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        photoFile.delete();
        // In landscape the screenshot fills the top 800x450, and photo, logo and page share the
        // bottom 350 rows: widths 360+160+280=800.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Bitmap scaledLogo = AvaaActivity.scaleBitmap(logo, 160, 350);
            Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, 360, 350, false);
            canvas.drawBitmap(AvaaActivity.scaleBitmap(screenshot, 800, 450), 0.0f, 0.0f, paint);
            canvas.drawBitmap(scaledPhoto, 0.0f, 450.0f, paint);
            canvas.drawBitmap(scaledLogo, 360.0f, 450.0f, paint);
            if (pageBitmap != null) {
                canvas.drawBitmap(AvaaActivity.scaleBitmap(pageBitmap, 280, 350), 520.0f, 450.0f, paint);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_UNDEFINED) {
            Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, 350, 360, false);
            Bitmap scaledScreenshot = AvaaActivity.scaleBitmap(screenshot, 450, 800);
            canvas.drawBitmap(scaledPhoto, 0.0f, 0.0f, paint);
            canvas.drawBitmap(scaledScreenshot, 350.0f, 0.0f, paint);
            if (pageBitmap != null) {
                canvas.drawBitmap(AvaaActivity.scaleBitmap(pageBitmap, 350, 440), 0.0f, 360.0f, paint);
            }
            // Drawn last so it lies over the snapshot, covering x 360 to 790 and y 210 to 590.
            canvas.drawBitmap(watermark, 360.0f, 210.0f, paint);
        }
        canvas.save();
        File shotFile = new File(filePath);
        try {
            OutputStream fileOutputStream = new FileOutputStream(shotFile);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The stream is closed even if compress or flush throws.
                fileOutputStream.close();
            }
            // Reached only after the file is written and closed; a FileNotFoundException, for
            // example when Pictures does not exist, is printed and no dialog appears.
            new BookshotPreviewDialog(activity, shotFile).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
