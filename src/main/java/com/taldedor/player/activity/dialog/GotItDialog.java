/*
 * Non-cancellable notice with a checkbox and a cancel button, both wired to this listener in
 * onCreate. Each tap on the checkbox writes the different-view alert preference to AppSettings.
 * The button closes the dialog. onClick tells the two views apart by identity.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taldedor.player.AppSettings;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public final class GotItDialog extends Dialog implements View.OnClickListener
{
	private CheckBox gotItCheck;
	private Button cancelButton;

	private final Activity activity;

	public GotItDialog(Activity activity)
	{
		super(activity, R.style.dialog);
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// The setting is saved on every tap, not when the dialog closes, so ticking and then
		// unticking leaves it false.
		if (v == gotItCheck)
		{
			if (gotItCheck.isChecked())
			{
				AppSettings.getInstance().setDifferentViewAlert(true);
			}
			else
			{
				AppSettings.getInstance().setDifferentViewAlert(false);
			}
		}
		else if (v == cancelButton)
		{
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_different_view_alert);
		// With cancelable off, the back key and outside taps do nothing, so the user can close the
		// dialog only with the cancel button.
		setCancelable(false);

		// Applies the "yekan" font to the root layout before the child views are looked up.
		FontUtils.applyFont((LinearLayout) findViewById(R.id.lytDifferentViewAlert), "yekan");

		gotItCheck = (CheckBox) findViewById(R.id.chkGotIt);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		gotItCheck.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
