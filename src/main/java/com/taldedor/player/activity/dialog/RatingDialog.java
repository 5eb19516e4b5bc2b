/*
 * Lets the user change a content item's rating and sends the new value to the server. onCreate
 * fills the rating bar from the item. On confirm, onClick stores the new rating in the item and
 * posts it, and the caller's listener receives the reply. Both buttons close the dialog.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a dialog to get voting from user
 * 
 */
public final class RatingDialog extends Dialog implements View.OnClickListener {

	private ContentItem content;
	private RatingBar ratingBar;
	private Button confirmButton, cancelButton;
	/**
	 * Supplied by the caller; it gets the server's reply to the rate request, since this dialog
	 * does not read it.
	 */
	private final ResponseListener reviewCallback;

	public RatingDialog(Context context, ContentItem content, ResponseListener callback) {
		super(context);
		this.content = content;
		reviewCallback = callback;
	}

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        } else if (view == confirmButton) {
            // Confirming an unchanged rating sends nothing and only closes the dialog.
            if (ratingBar.getRating() != content.getRating()) {
                // The item is updated before the request is sent, so it keeps the new value
                // whatever the request's outcome.
                content.setRating(ratingBar.getRating());
                int contentId = content.getContentId();
                // The float rating is cut to a whole number: 3.5 stars is sent as 3.
                int rate = (int) ratingBar.getRating();
                ResponseListener callback = reviewCallback;

                // Request path segments
                List path = new ArrayList<>();
                path.add("1");
                path.add("rate");

                Map headers = new HashMap<>();
                // The login ticket goes in a header, so the request carries the current session.
                headers.put("ticket", LoginSession.getTicket());

                try {
                    JSONObject params = new JSONObject();
                    params.put("content_id", contentId);
                    params.put("rate", rate);
                    ServerRequest.post(null, path, params, headers, callback);
                } catch (JSONException ex) {
                    ex.getMessage();
                    ex.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }

            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.Dialog);
        setContentView(R.layout.dlg_content_rating);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Starts from the item's current rating, which onClick compares against to detect a
        // change.
        ratingBar.setRating(content.getRating());

        cancelButton = (Button) findViewById(R.id.btnCancel);
        confirmButton = (Button) findViewById(R.id.btnConfirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        LinearLayout lytContentRating = (LinearLayout) findViewById(R.id.lytContentRating);

        FontUtils.applyFont(lytContentRating, "yekan");
    }
}
