/*
 * Logout confirmation dialog. On yes, it overwrites the session values held in LoginSession's
 * preferences with logged-out values, calls WhatsNewsReceiver.checkWhatsNew and closes. On no, it
 * only closes. onCreate wires both buttons to this listener.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.receivers.WhatsNewsReceiver;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

public final class LogoutDialog extends Dialog implements View.OnClickListener
{
	private Button noButton;
	private Button yesButton;

	private final Activity activity;

	public LogoutDialog(Activity activity)
	{
		super(activity, R.style.dialog);
		this.activity = activity;
	}

	public void onClick(View v)
	{
		if (v == noButton)
		{
			dismiss();
		}
		else if (v == yesButton)
		{
			// The keys are reset rather than removed: userId becomes "0", email and ticket become
			// empty and loggedIn becomes false. commit writes synchronously, so these values are
			// stored before checkWhatsNew is called.
			SharedPreferences.Editor editor = LoginSession.getPrefs().edit();
			editor.putString("userId", "0");
			editor.putString("email", "");
			editor.putBoolean("loggedIn", false);
			editor.putString("ticket", "");
			editor.commit();
			WhatsNewsReceiver.checkWhatsNew(PlayerApp.getAppContext());
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_logout);
		// Cancelable, so the back key or an outside tap closes the dialog without logging out.
		setCancelable(true);

		FontUtils.applyFont((RelativeLayout) findViewById(R.id.lytExit), "yekan");

		noButton = (Button) findViewById(R.id.btnNo);
		yesButton = (Button) findViewById(R.id.btnYes);
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
	}
}
