/*
 * Contact form that loads a list of subjects from the server, checks the user's input and posts a
 * message. onCreate requests the subjects, and subjects holds the loaded array that bindSubjects
 * turns into spinner entries. On submit, the chosen spinner name is mapped back to a subject id
 * and sent with the form fields as a JSON body. onResponse shows the server's msg and onError
 * reports failures. Anonymous users see extra contact fields and must fill them in, while
 * logged-in users skip those checks.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AvaaActivity implements ResponseListener {
    Spinner subjectSpinner;
    private EditText nameField;
    private EditText emailField;
    private EditText contentField;
    private EditText mobileField;
    Button submitButton;
    ImageView loadingImage;
    /**
     * Raw subject objects, each read for a name and an id; null until loaded, and submission stops
     * early while it is null.
     */
    JSONArray subjects;

    /**
     * A new ContactUsLoadingListener is made for each request, both for the subject fetch and for
     * each submission.
     */
    private LoadingListener createCallback() {
        return new ContactUsLoadingListener(this);
    }

    // Fills the subject spinner with the names of the loaded subjects.
    static void bindSubjects(ContactUsActivity activity) {
        ArrayList<String> names = new ArrayList<String>();
        try {
            // Spinner positions follow the array order and only names are shown; ids are looked up
            // again by name on submit.
            for (int i = 0; i < activity.subjects.length(); i++) {
                names.add(activity.subjects.getJSONObject(i).getString("name"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.subjectSpinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void onError(final int statusCode, final String message) {
        // The message toast is shown for every error, and the connection notice is added only when
        // the network is down; a 401 status also opens the login screen.
        if (!PlayerApp.isNetworkAvailable())
            showConnectionError();
        PlayerApp.showShortToast(message);
        if (statusCode == 401) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            // The server's msg field is shown in a dialog whose dismiss listener handles what
            // follows; a response without msg gives no dialog.
            PlayerApp.showConfirmDialog(this,
                    getString(R.string.public_lbl_contact_us), data.getString("msg"))
                    .setOnDismissListener(new ContactUsDismissListener(this));
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitButton) {
            // Without loaded subjects no subject id can be resolved, so the user is told the
            // subject field is required.
            if (subjects == null || subjectSpinner == null) {
                PlayerApp.showConfirmDialog(this, "",
                        PlayerApp.translate(getString(R.string.public_err_field_required),
                                new String[]{"field"}, new String[]{getString(R.string.public_lbl_subject)}));
                return;
            }
            try {
                String contenttext = contentField.getText().toString();
                String name = nameField.getText().toString();
                String email = emailField.getText().toString();
                String mobile = mobileField.getText().toString();

                // Checks run in this order and stop at the first failure: for anonymous users, an
                // email or a mobile must be given, then any given email and then any given mobile
                // must be valid; last, the content must be non-empty. A logged-in user goes
                // straight to the content check. For example, an anonymous user with mobile "abc"
                // and no email fails the mobile check.
                if (LoginSession.isLoggedOut() && email.equals("") && mobile.equals(""))
                    PlayerApp.showConfirmDialog(this, "",
                            getString(R.string.profile_err_email_or_mobile_is_required));
                else if (LoginSession.isLoggedOut() && !email.equals("") && !TextHelper.isValidEmail(email))
                    PlayerApp.showConfirmDialog(this, "",
                            PlayerApp.translate(getString(R.string.public_err_field_invalid),
                                    new String[]{"value", "field"},
                                    new String[]{email, getString(R.string.profile_lbl_email)}));
                else if (LoginSession.isLoggedOut() && !mobile.equals("") && !TextHelper.isValidPhone(mobile))
                    PlayerApp.showConfirmDialog(this, "",
                            PlayerApp.translate(getString(R.string.public_err_field_invalid),
                                    new String[]{"value", "field"},
                                    new String[]{mobile, getString(R.string.profile_lbl_mobile)}));
                else if (!contenttext.equals("")) {
                    String selectedSubject = (String) subjectSpinner.getSelectedItem();
                    String selectedSubjectId = "";
                    // The first subject whose name equals the selection supplies the id; with no
                    // match the id stays empty and is still sent.
                    for (int i = 0; i < subjects.length(); i++) {
                        if (selectedSubject.equals(subjects.getJSONObject(i).getString("name"))) {
                            selectedSubjectId = subjects.getJSONObject(i).getString("id");
                            break;
                        }
                    }
                    LoadingListener loadingListener = createCallback();
                    List<String> url = new ArrayList<String>();
                    url.add("1");
                    url.add("contact");
                    Map<String, String> params = new HashMap<String, String>();
                    // Logged-in requests carry the ticket; anonymous ones carry viewer_id 1
                    // instead.
                    if (!LoginSession.isLoggedOut())
                        params.put("ticket", LoginSession.getTicket());
                    else
                        params.put("viewer_id", "1");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("subject_id", selectedSubjectId);
                        jsonObject.put("name", name);
                        jsonObject.put("email", email);
                        jsonObject.put("mobile", mobile);
                        jsonObject.put("content", contenttext);
                        ServerRequest.post(loadingListener, url, jsonObject, params, this);
                    } catch (JSONException e) {
                        e.getMessage();
                        e.fillInStackTrace();
                        PlayerApp.onSafeError();
                    }
                } else
                    PlayerApp.showConfirmDialog(this, "",
                            PlayerApp.translate(getString(R.string.public_err_field_required),
                                    new String[]{"field"},
                                    new String[]{getString(R.string.product_lbl_review_content)}));
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_us);
        FarsiText.applyDefaultFont(getWindow().getDecorView());

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        findViewById(R.id.txtIrancellAbout);
        subjectSpinner = (Spinner) findViewById(R.id.spSubject);
        nameField = (EditText) findViewById(R.id.edtName);
        emailField = (EditText) findViewById(R.id.edtEmail);
        mobileField = (EditText) findViewById(R.id.edtMobile);
        contentField = (EditText) findViewById(R.id.edtContent);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        loadingImage = (ImageView) findViewById(R.id.imgLoading);

        submitButton.setOnClickListener(this);
        // The name, email and mobile fields are made visible only when the session ticket is an
        // empty string.
        if (LoginSession.getTicket().equals("")) {
            nameField.setVisibility(View.VISIBLE);
            emailField.setVisibility(View.VISIBLE);
            mobileField.setVisibility(View.VISIBLE);
        }
        FarsiText.applyFont(txtTitle, "royaBold.ttf");

        // The subject list is requested without parameters and handled by
        // ContactUsResponseHandler; if the request cannot be started, the error is reported and
        // the screen stays open.
        LoadingListener loadingListener = createCallback();
        ContactUsResponseHandler responseHandler = new ContactUsResponseHandler(this);
        List<String> url = new ArrayList<String>();
        url.add("1");
        url.add("contact_subject");
        try {
            ServerRequest.get(loadingListener, url, null, responseHandler);
        } catch (Exception e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }

    }

}
