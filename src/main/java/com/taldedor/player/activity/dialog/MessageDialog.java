/*
 * Generic alert with a title, a message and up to three optional buttons. Title and message are
 * kept from the constructor and put into their views in onCreate. setButton fills in, shows and
 * wires one of the three buttons, chosen by its DialogInterface constant. The buttons are looked
 * up in onCreate, so setButton works only after the dialog has been created, for example after
 * show().
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

/**
 * Dialog to simply alert some message to user
 */
public final class MessageDialog extends Dialog
{
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;

	private String titleText;
	private String messageText;

	public MessageDialog(Activity activity, String title, String message)
	{
		super(activity, R.style.dialog);
		titleText = title;
		messageText = message;
	}

	/**
	 * An unknown button code is ignored. Visibility is only ever set to VISIBLE here, so a button
	 * that is never set keeps the visibility the layout gives it.
	 */
	public final void setButton(int button, CharSequence message, View.OnClickListener onClickListener)
	{
		if (button == DialogInterface.BUTTON_POSITIVE)
		{
			positiveButton.setText(message);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setOnClickListener(onClickListener);
		}
		else if (button == DialogInterface.BUTTON_NEGATIVE)
		{
			negativeButton.setText(message);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setOnClickListener(onClickListener);
		}
		else if (button == DialogInterface.BUTTON_NEUTRAL)
		{
			neutralButton.setText(message);
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setOnClickListener(onClickListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_alert);
		// Touching outside cancels the dialog; the back key also cancels, because the default
		// cancelable state is left unchanged.
		setCanceledOnTouchOutside(true);

		FontUtils.applyFont((RelativeLayout) findViewById(R.id.lytAlert), "yekan");

		titleView = (TextView) findViewById(R.id.txtTitle);
		messageView = (TextView) findViewById(R.id.txtMessage);
		neutralButton = (Button) findViewById(R.id.btnNeutral);
		negativeButton = (Button) findViewById(R.id.btnNegative);
		positiveButton = (Button) findViewById(R.id.btnPositive);
		titleView.setText(titleText);
		messageView.setText(messageText);
	}
}
