/*
 * Lets a user set a new password with a reset code passed in the intent extra "reset_pass_code". A
 * send tap checks the code and both password fields in turn and shows a dialog for the first
 * problem. Once every check passes, the code and new password go as JSON through
 * ServerRequest.post with a wait dialog. The result comes back to onResponse or onError, and the
 * response message is shown in a dialog whose dismissal is handled by
 * ResetPasswordDismissListener.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click handler for its two buttons and the listener for the server's reply.
 */
public class ResetForgotPasswordActivity extends Activity implements View.OnClickListener, ResponseListener {
    private TextView messageText;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button sendButton, cancelButton;
    /**
     * Read from the intent in onCreate; if the extra is absent, this is null and resetCode.equals
     * throws on the first send.
     */
    private String resetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.Dialog);
        setContentView(R.layout.act_reset_forgot_password);

        // : Setup controls :
        // ----------------------------------------------------------------------------------------------
        messageText = (TextView) findViewById(R.id.txtMessage);
        String message = getString(R.string.profile_lbl_use_code_reset_password);
        messageText.setText(message);

        newPasswordInput = (EditText) findViewById(R.id.edtNewPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.edtConfirmNewPassword);

        sendButton = (Button) findViewById(R.id.btnSend);
        cancelButton = (Button) findViewById(R.id.btnCancel);

        // : Setup events :
        // ----------------------------------------------------------------------------------------------
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The font is applied to the whole view tree of the window.
        FontUtils.applyFont(getWindow().getDecorView(), "yekan");

        // : Setup page :
        // ----------------------------------------------------------------------------------------------
        resetCode = getIntent().getStringExtra("reset_pass_code");
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            // Checks run in order and stop at the first failure: code empty, new password empty,
            // new password shorter than 6 characters, then a mismatch with the confirmation. For
            // example, "abc12" has 5 characters and gets the invalid-password message.
            if (resetCode.equals("")) {
                String message = PlayerApp.translate(ResetForgotPasswordActivity.this.getString(R.string.public_err_field_required),
                        new String[]{"field"},
                        new String[]{getString(R.string.profile_lbl_code_reset_password)});
                PlayerApp.showConfirmDialog(ResetForgotPasswordActivity.this, "", message);
            } else if (newPassword.equals("")) {
                String message = PlayerApp.translate(ResetForgotPasswordActivity.this.getString(R.string.public_err_field_required),
                        new String[]{"field"},
                        new String[]{getString(R.string.profile_lbl_new_password)});
                PlayerApp.showConfirmDialog(ResetForgotPasswordActivity.this, "", message);
            } else if( newPassword.length()<6){
                PlayerApp.showConfirmDialog(ResetForgotPasswordActivity.this, "" ,FontUtils.getResourceText(R.string.profile_err_password_invalid));
            }else if (newPassword.compareTo(confirmPassword) !=0) {
                PlayerApp.showConfirmDialog(ResetForgotPasswordActivity.this, "", FontUtils.getResourceText(R.string.profile_err_not_match_new_passwords));
            } else {
                String code = resetCode;
                // The list and the JSON body are both handed to ServerRequest.post, with a wait
                // dialog, and this activity receives the result.
                List list = new ArrayList<>();
                list.add("1");
                list.add("forgot_password");
                try {
                    JSONObject request = new JSONObject();
                    request.put("reset_code", code);
                    request.put("new_password", newPassword);
                    // The viewer_id is always sent as "1".
                    request.put("viewer_id", "1");
                    ServerRequest.post(PlayerApp.createWaitDialog(this), list, request, null, this);
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }

            // The keyboard is hidden after every send tap, whether the checks passed or not.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        } else if (v == cancelButton) {
            finish();
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // Only a toast is shown; the activity stays open so the user can try again.
        PlayerApp.showToast(errorMessage);
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // The response must contain "msg"; if it is missing, a JSONException ends in
            // onSafeError and no dialog is shown.
            MessageDialog dialog = PlayerApp.showConfirmDialog(ResetForgotPasswordActivity.this,
                    "",
                    response.getString("msg"));
            dialog.setOnDismissListener(new ResetPasswordDismissListener(this));
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
