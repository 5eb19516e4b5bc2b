/*
 * Logs the user in with a username and password, and offers password recovery through a dialog. On
 * create, if a mobile connection is present, it tries a login with empty credentials. Login
 * results go to LoginResponseHandler. On each resume, a session that is not logged out sends the
 * user straight to HomeActivity. A result with request code 321 and RESULT_OK shows a waiting
 * dialog for the SMS password retrieval.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.api.AccountApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.AppSettings;
import com.taldedor.player.utils.ui.HintOverlay;
import com.faraketab.irancell.R;

/**
 * Prompts for the user's username and password and logs the user in.
 * This activity also provides a password recovery option.
 *
 */
public class LoginActivity extends AvaaActivity implements View.OnClickListener
{
	EditText usernameEdit, passwordEdit;
	private Button loginButton;
	private TextView recoveryLink;
	private HintOverlay progressDialog;
	private final String smsSentAction = "SMS_SENT";
    /**
     * Read from AppSettings in onCreate.
     */
    private boolean autoLogin = false;

	final ResponseListener createLoginCallback()
    {
		// A new handler is built for each login call.
		return new LoginResponseHandler(this);
    }

	/**
	 * Logs in with the entered username and password.
	 */
	void loginWithEnteredCredentials()
	{
		// Uses loginWithTerms with the flag true and a ticket handler, unlike the login button,
		// which calls AccountApi.login.
		AccountApi.loginWithTerms(this, usernameEdit.getText().toString(), passwordEdit.getText().toString(), true,
				new LoginTicketHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 321 with RESULT_OK shows the dialog. Its dismiss listener gets the
		// dialog itself.
		if (resultCode == RESULT_OK && requestCode == 321)
		{
			MessageDialog dlg = PlayerApp.showConfirmDialog(this, "", FontUtils.getResourceText(R.string.player_msg_sms_retrieving_pass_waiting));
			dlg.setOnDismissListener(new RetrieveDialogDismissListener(this, dlg));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Both fields are read on every click, even when only the recovery link was tapped.
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (v == loginButton)
			AccountApi.login(this, username, password, createLoginCallback());
		else if (v == recoveryLink)
		{
			/**
			 * Password recovery
			 */
			final MessageDialog dialog = new MessageDialog(LoginActivity.this, getString(R.string.profile_lbl_password_recovery),
					getString(R.string.faq_hlp_receive_password_instruction));
			dialog.show();
			dialog.setButton(Dialog.BUTTON_POSITIVE, FontUtils.getResourceText(R.string.player_lbl_recover_password), new RecoverPasswordClickListener(this, dialog));
			dialog.setButton(Dialog.BUTTON_NEGATIVE, FontUtils.getResourceText(R.string.public_lbl_cancel), new DialogCancelClickListener(this, dialog));
		}

		// The soft keyboard is hidden after every click, using the username field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		/**
		 * Apply default transition animations
		 */
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		usernameEdit = (EditText) findViewById(R.id.edtUsername);
		passwordEdit = (EditText) findViewById(R.id.edtPassword);

		loginButton = (Button) findViewById(R.id.btnLogin);

		recoveryLink = (TextView)findViewById(R.id.txtPasswordRecovery);

		loginButton.setOnClickListener(this);
		recoveryLink.setOnClickListener(this);

		FontUtils.applyFont(this.getWindow().getDecorView(), "yekan");

		autoLogin = AppSettings.getInstance().isAutoLogin();
		progressDialog = new HintOverlay(this);
		progressDialog.setInfoText(getString(R.string.profile_hlp_login_layout));
		// The overlay is set up with an info text and with highlighting turned off.
		progressDialog.setHighlightEnabled(false);
		
		// The empty-credential login uses the same callback as the login button.
		if (PlayerApp.isMobileConnected())
			AccountApi.login(LoginActivity.this, "", "", createLoginCallback());
	}

	@Override
	protected void onPause()
	{
		try {
			unregisterReceiver(new SmsResultReceiver(this));
		}catch (IllegalArgumentException e)
		{
			e.getMessage();
			PlayerApp.onSafeIoError();
		}
		// Plays the reverse slide of the one set in onCreate.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
		// task instead of adding a new copy on top.
		if (!LoginSession.isLoggedOut()) {
			Intent i = new Intent(this, HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
