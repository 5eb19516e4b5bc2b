/*
 * Shows a just-taken screenshot file as a preview and lets the user either share it or delete it.
 * The constructor builds the whole view at once and decodes the file into the image view. onClick
 * closes the dialog before acting on the button that was pressed. The confirm button hands the
 * file to a share chooser and asks the media scanner to index it, while the cancel button deletes
 * the file.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

import java.io.File;

/**
 * Represents a dialog window just to show the taken screenshot and let the user choose to keep or to delete.
 * 
 */
public final class BookshotPreviewDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private File file;

	private final ImageView previewImage;
	private final Button confirmButton;
	private final Button cancelButton;

	public BookshotPreviewDialog(Context context, File screenshotFile) {
		super(context, R.style.dialog);
		this.context = context;
		this.file = screenshotFile;

		// The no-title feature must be requested before setContentView adds content, or the window
		// throws, so these steps keep this order inside the constructor.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_bookshot_preview);
		setCanceledOnTouchOutside(true);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		previewImage = (ImageView) findViewById(R.id.imgPreview);
		Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(screenshotFile.getAbsolutePath()));
		previewImage.setImageBitmap(bitmap);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

    /**
     * Responds to user events
     */
	@Override
	public void onClick(View view) {
		dismiss();

		if (view.equals(confirmButton)) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			Uri uri = Uri.fromFile(file);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_with)));

			MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, new String[] { "image/jpeg" }, null);
		} else if (view.equals(cancelButton)) {
			// A toast appears only when delete returns true, so a failed deletion stays silent.
			if (file.delete()) {
				PlayerApp.showShortToast("تصویر گرفته شده حذف شد");
			}
		}
	}
}
