/*
 * Lists a content item's reviews in a dialog and lets the user post a new one. onCreate builds the
 * views and asks ContentApi for the reviews. It passes a LoadingCallback that swaps the loading
 * animation and the list, and it passes this dialog as the response listener. onResponse puts the
 * parsed reply into the list adapter and the count label, and onError reports failures, sending
 * the user to the login screen on code 401. A second, inner dialog holds the review text field,
 * and its buttons report to this same onClick, which tells them apart by identity.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.adapter.ContentCommentAdapter;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This dialog shows the comments of this book.
 * 
 */
public final class CommentsDialog extends Dialog implements View.OnClickListener, ResponseListener {

	private List comments; // The list of all the comments
	private Dialog reviewDialog; // A new review dialog for giving new comment
	private ContentItem content;

	/**
	 * Left package-private because LoadingCallback reads these three views directly to toggle them
	 * while a request runs.
	 */
	ListView commentsList;
	ImageView loadingImage;
	TextView emptyView;

	// Buttons of this dialog and of the review dialog
	private Button commentButton;
	private Button cancelReviewButton;
	private Button sendButton;
	private ImageView closeButton;

	// Review text field and the comment count
	private EditText commentEdit;
	private TextView countText;

	public CommentsDialog(Context context, ShopItem content) {
		super(context);
		this.content = content;
	}

	/**
	 * Gets a loading listener object
	 */
	private LoadingListener createLoadingListener() {
		// A new callback is made per request; it only holds this dialog and toggles its views, so
		// onCreate must have looked those views up first.
		return new LoadingCallback(this);
	}

	@Override
	public void onError(int errorCode, String message) {
		PlayerApp.showShortToast(message);

		// Bad ticket value
		if (errorCode == 401) {
			Intent intent = new Intent(getContext(), LoginActivity.class);
			this.getContext().startActivity(intent);
		}
	}

	@Override
	public void onResponse(JSONObject json) {
		try {
			String message = json.getString("msg");
			// A reply counts as a success only when msg is the empty string; any other text is
			// shown as a toast instead. The data field holds JSON as a string, so it is parsed a
			// second time, and total_count is shown as given, e.g. 12 becomes "( 12 )".
			if (message.matches("")) {
				JSONObject response = new JSONObject(json.getString("data"));
				comments = ContentParser.parseReviews(response.getString("reviews"));

				// Set the number of review for the content title
				countText.setText("( " + response.getString("total_count") + " )");
				// When parsing yields null, the adapter is left unchanged.
				if (comments != null) {
					final ContentCommentAdapter commentAdapter = new ContentCommentAdapter(getContext(), comments);
					commentsList.setAdapter(commentAdapter);
				}
			} else {
				PlayerApp.showToast(json.getString("msg"));
			}

		} catch (JSONException ex) {
			ex.getMessage();
			ex.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

    /**
     * Responds to user events.
     */
    @Override
    public void onClick(View view) {
        if (view == commentButton) {
            // Sending a new comment
            reviewDialog = new Dialog(getContext());
            reviewDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            reviewDialog.getWindow().setBackgroundDrawableResource(R.color.Dialog);
            reviewDialog.setContentView(R.layout.dlg_comment);
            reviewDialog.setCancelable(true);

            commentEdit = (EditText) reviewDialog.findViewById(R.id.edtComment);
            sendButton = (Button) reviewDialog.findViewById(R.id.btnSend);
            cancelReviewButton = (Button) reviewDialog.findViewById(R.id.btnCancel);

            sendButton.setOnClickListener(this);
            cancelReviewButton.setOnClickListener(this);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the window's other settings, and only the
            // size is then changed to full width and content height.
            params.copyFrom(reviewDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            reviewDialog.getWindow().setAttributes(params);

            FontUtils.applyFont(commentEdit, "yekan");
            FontUtils.applyFont(sendButton);
            FontUtils.applyFont(cancelReviewButton);
            FontUtils.applyFont(countText);
            FontUtils.applyFont(reviewDialog.findViewById(R.id.txtTitle));

            reviewDialog.show();
        } else if (view == closeButton) {
            // Close the dialog
            dismiss();
        } else if (view == cancelReviewButton) {
            reviewDialog.dismiss();
        } else if (view == sendButton) {
            String commentText = commentEdit.getText().toString();
            // An empty text keeps the review dialog open and only shows a hint; the text is not
            // trimmed, so a text of only spaces is sent.
            if (commentText.length() == 0) {
                PlayerApp.showToast(FontUtils.getResourceText(R.string.product_lbl_fill_review));
            } else {
                // getContentId() supplies the id sent with the review, as in RatingDialog.
                ContentApi.postReview(createLoadingListener(), content.getContentId(), commentText, this);
                reviewDialog.dismiss();
            }
        }
    }

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		// requestFeature has to come before setContentView, since the window rejects feature
		// requests once content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.Dialog);
        setContentView(R.layout.dlg_content_comment);

        // Initialize the components of the dialog
        commentButton = (Button) findViewById(R.id.btnComment);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        loadingImage = (ImageView) findViewById(R.id.imgPageLoading);
        commentsList = (ListView) findViewById(R.id.lstComments);
        countText = (TextView) findViewById(R.id.txtCount);
        emptyView = (TextView) findViewById(R.id.txtEmpty);

        commentsList.setCacheColorHint(0);
        // The list shows this text view whenever its adapter is missing or empty.
        commentsList.setEmptyView(emptyView);

        commentButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        FontUtils.applyFont((RelativeLayout) findViewById(R.id.lytContentComments), "yekan");

        // Fetch from the server
        ContentApi.fetchReviews(createLoadingListener(), content.getContentId(), this);
    }

    @Override
    public void show() {
        // With null content nothing is shown, so onCreate never runs and never calls getContentId() on
        // null.
        if (content != null) {
            super.show();
        }
    }
}
