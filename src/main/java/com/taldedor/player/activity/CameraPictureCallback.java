/*
 * Writes the captured JPEG bytes to salfi.jpg at the root of external storage, the file
 * BookShotSaveRunnable later reads and deletes, then returns RESULT_OK with the launching intent
 * and finishes the activity.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class CameraPictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onPictureTaken(byte[] bArr, Camera camera) {
        try {
            File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(File.separator).append("salfi.jpg").toString());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bArr);
            } finally {
                fileOutputStream.close();
            }
            // Reached only once the bytes are written and the stream closed; any exception skips
            // it, leaving the activity open with no result set.
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } catch (Exception e) {
        }
    }
}
