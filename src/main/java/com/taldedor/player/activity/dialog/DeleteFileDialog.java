/*
 * Confirmation dialog that asks whether to delete local files and passes the user's choice to
 * LocalContent. onCreate inflates the layout and makes this object the listener for both buttons.
 * On yes, onClick forwards the checkbox state to deleteLocalFiles. On no it does nothing. Either
 * button then closes the dialog.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public final class DeleteFileDialog extends Dialog implements View.OnClickListener
{
	private CheckBox deleteFileCheck;
	private Button noButton;
	private Button yesButton;

	private final Activity activity;
	private final LocalContent handler;

	public DeleteFileDialog(Activity activity, LocalContent handler)
	{
		super(activity, R.style.dialog);
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Clicks from any view other than the two buttons return early, so only yes and no reach the
	 * dismiss call.
	 */
	public void onClick(View v)
	{
		if (v == noButton)
		{
			// only closes the dialog
		}
		else if (v == yesButton)
		{
			// The checkbox state is passed straight through: checked calls deleteLocalFiles(true),
			// unchecked calls deleteLocalFiles(false).
			if (deleteFileCheck.isChecked())
			{
				handler.deleteLocalFiles(true);
			}
			else
			{
				handler.deleteLocalFiles(false);
			}
		}
		else
		{
			return;
		}

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_file_delete);
		setCancelable(true);

		FontUtils.applyFont(findViewById(R.id.lytDelete), "yekan");

		// onClick compares the clicked view with these fields by identity, so it depends on
		// onCreate having run first.
		deleteFileCheck = (CheckBox) findViewById(R.id.chkDeleteFile);
		noButton = (Button) findViewById(R.id.btnNo);
		yesButton = (Button) findViewById(R.id.btnYes);
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
	}
}
