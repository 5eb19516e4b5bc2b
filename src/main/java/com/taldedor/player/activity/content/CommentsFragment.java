/*
 * Shows the reviews of the current content item and lets the user post one. onCreateView builds
 * the list, the count label and the comment button, then asks ContentApi for the product's
 * reviews, with this fragment as the response listener. onResponse fills the list and the count
 * from the reply. onError shows the message and opens login on a 401. The comment button opens a
 * dialog whose Send button posts the text through ContentApi, again passing this fragment as the
 * listener.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.adapter.ContentCommentAdapter;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends Fragment implements View.OnClickListener, ResponseListener {

    /**
     * Set in onAttach and used as the Context for the adapter, the dialog and the login intent, so
     * those paths need the fragment to be attached.
     */
    private Activity hostActivity;

    /**
     * loadingImage, emptyView and commentList are package-visible rather than private, so other
     * classes in this package can reach them.
     */
    ImageView loadingImage;
    private Button commentButton;
    TextView emptyView;
    private TextView countView;
    private List comments;
    ListView commentList;

    /**
     * These stay null until the comment button is first clicked, so v == cancelButton and v ==
     * sendButton cannot match before the dialog exists.
     */
    private Dialog commentDialog;
    private Button sendButton;
    private Button cancelButton;
    private EditText commentInput;

    /**
     * Each request gets a fresh CommentsLoadingListener bound to this fragment.
     */
    private LoadingListener createCallback() {
        return new CommentsLoadingListener(this);
    }



    @Override
    public final void onError(int errorCode, String message) {
        PlayerApp.showShortToast(message);
        // 401 is the HTTP unauthorized status, so the user is sent to LoginActivity after the
        // toast.
        if (errorCode == 401) {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            hostActivity.startActivity(intent);
        }
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // matches("") is true only for an empty msg, which marks success; any other msg is
            // shown as a toast instead.
            if (response.getString("msg").matches("")) {
                // data holds a JSON string, so it is parsed a second time before reviews and
                // total_count are read; for example, a total_count of 7 is shown as "( 7 )".
                JSONObject tmp = new JSONObject(response.getString("data"));
                comments = ContentParser.parseReviews(tmp.getString("reviews"));

                countView.setText("( " + tmp.getString("total_count") + " )");
                // If parsing returns null, the old adapter stays in place even though the count
                // label has already changed.
                if (comments != null) {
                    ContentCommentAdapter adapter = new ContentCommentAdapter(hostActivity, comments);
                    commentList.setAdapter(adapter);
                }
            } else {
                PlayerApp.showToast(response.getString("msg"));
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (v == commentButton) {
            // A new Dialog is built on every click, and the send, cancel and input fields are
            // rebound to that dialog's views.
            commentDialog = new Dialog(hostActivity);
            commentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            commentDialog.getWindow().setBackgroundDrawableResource(R.color.White);
            commentDialog.setContentView(R.layout.dlg_comment);
            commentDialog.setCancelable(true);
            commentInput = (EditText) commentDialog.findViewById(R.id.edtComment);
            sendButton = (Button) commentDialog.findViewById(R.id.btnSend);
            cancelButton = (Button) commentDialog.findViewById(R.id.btnCancel);
            sendButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // Copying the current attributes first keeps the window's other settings while it is
            // made full width with a wrapped height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(commentDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            commentDialog.getWindow().setAttributes(lp);
            FontUtils.applyFont(commentInput, "yekan");
            FontUtils.applyFont(sendButton);
            FontUtils.applyFont(cancelButton);
            FontUtils.applyFont(commentDialog.findViewById(R.id.txtTitle));
            commentDialog.show();
        } else if (v == cancelButton) {
            commentDialog.dismiss();
        } else if (v == sendButton) {
            String text = commentInput.getText().toString();
            // Empty text is rejected with a toast and the dialog stays open; text made only of
            // spaces passes this check.
            if (text.length() == 0) {
                PlayerApp.showToast(FontUtils.getResourceText(R.string.product_lbl_fill_review));
                return;
            }

            // The dialog is dismissed as soon as postReview returns, not when the reply arrives.
            ContentApi.postReview(createCallback(), LocalContentDetailActivity.getProduct().getContentId(), text, this);
            commentDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Without a container or a current product, no view is built, nothing is fetched and null
        // is returned.
        if (container != null && LocalContentDetailActivity.getProduct() != null) {
            view = inflater.inflate(R.layout.frg_content_comment, container, false);
            commentList = (ListView) view.findViewById(R.id.lstComments);
            countView = (TextView) view.findViewById(R.id.txtCount);
            emptyView = (TextView) view.findViewById(R.id.txtEmpty);
            commentList.setCacheColorHint(0);
            // ListView shows emptyView while its adapter is absent or empty, which covers the time
            // before the first reply.
            commentList.setEmptyView(emptyView);
            loadingImage = (ImageView) view.findViewById(R.id.imgPageLoading);

            commentButton = (Button) view.findViewById(R.id.btnComment);
            commentButton.setOnClickListener(this);

            FontUtils.applyFont(commentButton, "yekan");
            FontUtils.applyFont(emptyView);
            FontUtils.applyFont(countView);

            // The fetch comes last, after every view field that onResponse updates has been
            // assigned.
            ContentApi.fetchReviews(createCallback(), LocalContentDetailActivity.getProduct().getContentId(), this);
        }
        return view;
    }
}
