/*
 * Shows the signed-in user's reviews. onCreate sets up the list, its empty view and fonts. On
 * every onPostResume, a GET with the path parts "1" and "review" and the login ticket is handed to
 * UserCommentLoadingListener and UserCommentResponseHandler.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserCommentListActivity extends AvaaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_comments);
        commentList = findViewById(R.id.lstComments);
        final TextView titleLabel = findViewById(R.id.txtActionBar);
        emptyText = findViewById(R.id.txtEmpty);
        loadingImage = findViewById(R.id.imgLoading);
        commentList.setCacheColorHint(0);
        commentList.setEmptyView(emptyText);
        // Only the empty text and the title get custom fonts here.
        FontUtils.applyFont(emptyText, "yekan");
        FontUtils.applyFont(titleLabel, "royaBold");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The request is sent on every resume, so the comments are refetched after returning to
        // this screen.
        UserCommentLoadingListener indicator = new UserCommentLoadingListener(this);
        UserCommentResponseHandler listener = new UserCommentResponseHandler(this);
        ArrayList names = new ArrayList();
        names.add("1");
        names.add("review");
        Map<String, String> params = new HashMap();
        // The login ticket is sent as the "ticket" parameter.
        params.put("ticket", LoginSession.getTicket());
        try {
            // keeps the JSONException handler reachable for the compiler
            if (false) {
                throw (JSONException) null;
            }
            ServerRequest.get(indicator, names, params, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    ImageView loadingImage;
    ListView commentList;
    TextView emptyText;
    /**
     * Static, so it is shared by every instance of this activity.
     */
    static ArrayList comments;
}
