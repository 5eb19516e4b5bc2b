/*
 * Lets the signed-in user edit first name, last name, email and gender, and posts them to the
 * server. show() opens the dialog only when a profile was given, and onCreate fills the form from
 * that profile. onClick checks the email and sends the request with this dialog as its listener.
 * When the server answers, onResponse copies the form values into the same profile object and
 * closes the dialog, while onError only shows the message and leaves the dialog open.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.content.UserProfile;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.RecentStack;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private EditText       firstNameInput;
    private EditText       lastNameInput;
    private EditText       emailInput;
    private Spinner        genderSpinner;
    private Button         cancelButton;
    private Button         okButton;
    private final Activity activity;
    /**
     * onCreate reads this profile and onResponse writes into it, so the caller sees the saved
     * values on the same object.
     */
    private UserProfile    user;

    public ProfileDialog(Activity activity, UserProfile user) {
	super(activity, R.style.dialog);
	this.activity = activity;
	this.user = user;
    }

    @Override
    public final void onError(int errorResId, String errorString) {
	PlayerApp.showShortToast(errorString);
    }

    @Override
    public final void onResponse(final JSONObject response) {
	// A reply without "msg" goes to PlayerApp.onSafeError, yet the profile is still updated and
	// the dialog closed below.
	try {
	    PlayerApp.showToast(response.getString("msg"));
	} catch (JSONException error) {
	    error.getMessage();
	    error.fillInStackTrace();
	    PlayerApp.onSafeError();
	}
	final String firstName = firstNameInput.getText().toString();
	final String lastName = lastNameInput.getText().toString();
	final long gender = genderSpinner.getSelectedItemId();
	final String email = emailInput.getText().toString();
	user.firstName = firstName;
	user.lastName = lastName;
	// An ArrayAdapter item's id is its position, so id 0 is the male entry that onCreate adds
	// first.
	user.male = gender == 0;
	user.email = email;
	dismiss();
    }

    @Override
    public final void onClick(final View v) {
	if (v == cancelButton)
	    dismiss();
	else if (v == okButton)
	    if (emailInput.getText().length() == 0 || TextHelper.isValidEmail(emailInput.getText().toString())) {
		final long selection = genderSpinner.getSelectedItemId();
		final long gender;
		// Spinner position 0 (male) is sent as gender 1 and position 1 (female) as 2, while the
		// local profile keeps a boolean instead.
		if (selection == 0)
		    gender = 1; // male
		else
		    gender = 2; // female
		final String firstName = firstNameInput.getText().toString();
		final String lastName = lastNameInput.getText().toString();
		final String email = emailInput.getText().toString();
		// request path segments
		final List path = new RecentStack();
		path.add("1");
		path.add("user");
		final Map<String, String> params = new HashMap<String, String>();
		// The session ticket goes in params, and the form goes inside a "data" object, e.g.
		// {"data":{"first_name":...,"gender":1,...}}.
		params.put("ticket", LoginSession.getTicket());
		try {
		    final JSONObject data = new JSONObject();
		    data.put("first_name", firstName);
		    data.put("last_name", lastName);
		    data.put("gender", gender);
		    data.put("email", email);
		    final JSONObject body = new JSONObject();
		    body.put("data", data);
		    // The wait dialog from PlayerApp is handed to the request, and the answer arrives at
		    // onResponse or onError on this dialog.
		    ServerRequest.post(PlayerApp.createWaitDialog(activity), path, body, params, this);
		} catch (JSONException error) {
		    error.getMessage();
		    error.fillInStackTrace();
		    PlayerApp.onSafeError();
		}

	    } else
		PlayerApp.showToast(PlayerApp
			.translate(getContext().getString(R.string.public_err_field_invalid),
				new String[] { "value", "field" },
				new String[] { emailInput.getText().toString(),
					getContext().getString(R.string.profile_lbl_email) }));
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.dlg_profile_specification);
	setCancelable(true);
	final TextView txtTitle = (TextView) findViewById(R.id.txtUsername);
	txtTitle.setText(activity.getString(R.string.profile_lbl_username) + ":" + user.username);
	firstNameInput = (EditText) findViewById(R.id.edtFName);
	lastNameInput = (EditText) findViewById(R.id.edtLName);
	emailInput = (EditText) findViewById(R.id.edtEmail);
	genderSpinner = (Spinner) findViewById(R.id.spGender);
	cancelButton = (Button) findViewById(R.id.btnCancel);
	cancelButton.setOnClickListener(this);
	okButton = (Button) findViewById(R.id.btnOk);
	okButton.setOnClickListener(this);
	FontUtils.applyFont(findViewById(R.id.lytCompleteProfile), "yekan");

	final ArrayList<String> genders = new ArrayList<String>();
	// Entries are inserted at explicit positions so that index 0 is male and index 1 female,
	// matching the gender codes in onClick and onResponse.
	genders.add(0, activity.getResources().getString(R.string.profile_lbl_male));
	genders.add(1, activity.getResources().getString(R.string.profile_lbl_female));
	final ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(activity,
		android.R.layout.simple_spinner_item, genders);
	genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	genderSpinner.setAdapter(genderAdapter);
	firstNameInput.setText(user.firstName);
	lastNameInput.setText(user.lastName);
	emailInput.setText(user.email);
	if (user.male)
	    genderSpinner.setSelection(0);
	else
	    genderSpinner.setSelection(1);
    }

    @Override
    public final void show() {
	// onCreate dereferences user, so the dialog is shown only when a profile exists. Otherwise
	// only a connection error toast appears.
	if (user != null)
	    super.show();
	else
	    PlayerApp.showToast(getContext().getString(R.string.public_err_connection));
    }

}
