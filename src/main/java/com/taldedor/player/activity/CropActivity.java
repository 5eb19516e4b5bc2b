/*
 * Lets the user crop an image given by an ImageUri extra, with a fixed aspect ratio, a 90-degree
 * rotate button, save and cancel. Saving runs SaveCropTask on a new thread and hands it a Handler
 * made on the UI thread, so results can be posted back. Cancelling deletes the source file and
 * returns RESULT_CANCELED. The aspect ratio fields survive recreation through the saved instance
 * state.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.IOException;

public class CropActivity extends Activity implements View.OnClickListener {

    CropImageView cropView;
    Bitmap bitmap;

    private ImageView rotateButton;
    private ImageView saveButton;
    private ImageView cancelButton;

    private Uri imageUri;

    private int aspectRatioX = 10;
    private int aspectRatioY = 10;

    @Override
    public void onClick(View view) {
        if (view.equals(rotateButton)) {
            cropView.rotateImage(90);
        } else if (view.equals(saveButton)) {
            // The Handler is created here, on the UI thread that runs onClick, so it is bound to
            // the main looper.
            final Handler handler = new Handler();
            SaveCropTask saveCropTask = new SaveCropTask(this, handler);
            new Thread(saveCropTask).start();
        } else if (view.equals(cancelButton)) {
            // The file at the URI's path is deleted before returning, and the original intent goes
            // back as the result data.
            File f = new File(imageUri.getPath());
            f.delete();
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_crop);

        cropView = (CropImageView) findViewById(R.id.imgCropView);

        rotateButton = (ImageView) findViewById(R.id.btnRotate);
        saveButton = (ImageView) findViewById(R.id.btnSave);
        cancelButton = (ImageView) findViewById(R.id.btnCancel);

        saveButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        int orientation = getResources().getConfiguration().orientation;

        final Intent intent = getIntent();
        if (intent.hasExtra("ImageUri")) {
            imageUri = (Uri) intent.getParcelableExtra("ImageUri");

            try {
                // A bitmap that cannot be read ends the screen with RESULT_CANCELED, and the
                // return keeps the aspect ratio setup from running.
                Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                        imageUri);
                cropView.setImageBitmap(photo);
                // Only portrait and undefined orientations get the -90 call.
                if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_UNDEFINED) {
                    cropView.rotateImage(-90);
                }
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return;
            }
        }

        // Both extras must be present to override the ratio; with one or none, 350:400 is applied.
        // Supplied values of 3 and 4 give a 3:4 crop frame.
        if (intent.hasExtra("ASPECT_RATIO_X") && intent.hasExtra("ASPECT_RATIO_Y")) {
            aspectRatioX = intent.getIntExtra("ASPECT_RATIO_X", 350);
            aspectRatioY = intent.getIntExtra("ASPECT_RATIO_Y", 400);
            cropView.setAspectRatio(aspectRatioX, aspectRatioY);
        } else {
            cropView.setAspectRatio(350, 400);
        }

        // Fixing the ratio keeps the crop frame at the chosen proportions while the user drags it.
        cropView.setFixedAspectRatio(true);
        cropView.setGuidelines(2);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring only updates the fields; the view's ratio was already set in onCreate from the
        // intent extras.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }
}
