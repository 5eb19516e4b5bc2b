/*
 * Takes the cropped bitmap from the crop view, stores it on the activity, writes it as a JPEG at
 * quality 80 to a fixed file name in the external storage root, then posts FinishWithResultTask to
 * the handler. That post happens whether or not a bitmap was produced or the write succeeded, so
 * the caller gets RESULT_OK in each of these cases.
 */
package com.taldedor.player.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.taldedor.player.PlayerApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveCropTask implements Runnable
{
    final Handler handler;
    final CropActivity activity;

    SaveCropTask(CropActivity cropActivity, Handler handler1)
    {
        activity = cropActivity;
        handler = handler1;
    }

    public final void run()
    {
        activity.bitmap = activity.cropView.getCroppedImage();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        if(activity.bitmap != null)
        {
            // The image is compressed into memory first, so the file gets its bytes in a single
            // write call.
            activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytearrayoutputstream);
            FileOutputStream fileoutputstream;
            File file;
            try
            {
                file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("salfi.jpg").toString());
                // An existing file is kept by createNewFile and then overwritten by the stream.
                file.createNewFile();
                fileoutputstream = new FileOutputStream(file);
                try
                {
                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                }
                finally
                {
                    // Closing in finally releases the stream even when write fails; the
                    // IOException still reaches the catch below.
                    fileoutputstream.close();
                }
            }
            catch(IOException e)
            {
                PlayerApp.onSafeError();
            }
        }
        handler.post(new FinishWithResultTask(this));
    }
}
