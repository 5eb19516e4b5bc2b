/*
 * Shows the user's profile counters and credit, and links to recharge, profile editing, logout,
 * transactions and other user screens. loadProfile binds the views, resets the static currentUser
 * to an empty UserProfile and issues a GET for path segments "1" and "user" with the session
 * ticket; ProfileResponseHandler receives the reply. The static showProfile copies currentUser
 * into views bound by onCreate and loadProfile, so it needs both to have run. Because onCreate and
 * onResume both call loadProfile, a fresh start runs it twice.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.dialog.LogoutDialog;
import com.taldedor.player.activity.dialog.ProfileDialog;
import com.taldedor.player.activity.dialog.RechargeDialog;
import com.taldedor.player.content.UserProfile;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProfileActivity extends AvaaActivity {

    private RelativeLayout completeProfileLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout transactionLayout;

    /**
     * Static, so it is shared across instances; it is read by the static showProfile and passed to
     * ProfileDialog.
     */
    public static UserProfile currentUser;

    TextView userNameText;
    TextView booksCountText;
    TextView notificationsCountText;
    TextView commentsCountText;
    TextView likesCountText;
    RelativeLayout rechargeLayout;

    /**
     * Rebinds the counter views and click listeners on every call, reassigning the same views each
     * time.
     */
    final void loadProfile() {
        booksCountText = (TextView) findViewById(R.id.txtBooksCount);
        notificationsCountText = (TextView) findViewById(R.id.txtNotificationsCount);
        likesCountText = (TextView) findViewById(R.id.txtLikesCount);
        commentsCountText = (TextView) findViewById(R.id.txtCommentsCount);

        FontUtils.applyFont(booksCountText, "royaBold");
        FarsiText.applyDefaultFont(notificationsCountText);
        FarsiText.applyDefaultFont(likesCountText);
        FarsiText.applyDefaultFont(commentsCountText);

        rechargeLayout = (RelativeLayout) findViewById(R.id.lytRecharge);
        completeProfileLayout = (RelativeLayout) findViewById(R.id.lytCompleteProfile);
        logoutLayout = (RelativeLayout) findViewById(R.id.lytLogout);
        transactionLayout = (RelativeLayout) findViewById(R.id.lytTransaction);

        rechargeLayout.setOnClickListener(this);
        completeProfileLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        transactionLayout.setOnClickListener(this);

        FontUtils.applyFont((TextView) findViewById(R.id.txtAccount), "royaBold");
        FontUtils.applyFont(rechargeLayout, "royaBold");
        FarsiText.applyDefaultFont(completeProfileLayout);
        FarsiText.applyDefaultFont(logoutLayout);
        FarsiText.applyDefaultFont(transactionLayout);


        // Replaced before each request, so data from an earlier load is dropped before the new one
        // arrives.
        currentUser = new UserProfile();
        ProfileLoadingListener loadingListener = new ProfileLoadingListener(this);
        ProfileResponseHandler responseHandler = new ProfileResponseHandler(this);
        List<String> pathSegments = new ArrayList<>();
        pathSegments.add("1");
        pathSegments.add("user");
        Map<String, String> params = new HashMap<>();
        // The session ticket from LoginSession goes along as the "ticket" parameter.
        params.put("ticket", LoginSession.getTicket());
        try {
            if (false) {
                throw (JSONException) null;
            }
            ServerRequest.get(loadingListener, pathSegments, params, responseHandler);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    // Fills the user name, counters and recharge label from currentUser
    static void showProfile(ProfileActivity activity) {
        if (currentUser != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getString(R.string.profile_lbl_username)).append(": ");
            // matches("") is true only for the empty string, so a non-empty username wins;
            // otherwise the first and last names are joined. Example: an empty username with first
            // "X" and last "Y" gives "label: X Y"; with only a last name the text gets " Y" with a
            // leading space.
            if (currentUser.username != null && !currentUser.username.matches("")) {
                builder.append(currentUser.username);
            } else {
                if (currentUser.firstName != null && !currentUser.firstName.matches("")) {
                    builder.append(currentUser.firstName);
                }
                if (currentUser.lastName != null && !currentUser.lastName.matches("")) {
                    builder.append(" ").append(currentUser.lastName);
                }
            }
            activity.userNameText.setText(builder);
        }
        // With no profile every counter shows "0" except notifications, which is left blank.
        if (currentUser != null) {
            activity.booksCountText.setText(Integer.toString(currentUser.buyCount));
            activity.notificationsCountText.setText(Integer.toString(currentUser.unreadCount));
            activity.likesCountText.setText(Integer.toString(currentUser.rateCount));
            activity.commentsCountText.setText(Integer.toString(currentUser.reviewCount));
        } else {
            activity.booksCountText.setText("0");
            activity.notificationsCountText.setText("");
            activity.likesCountText.setText("0");
            activity.commentsCountText.setText("0");
        }
        TextView rechargeText = (TextView) activity.rechargeLayout.findViewById(R.id.txtRecharge);
        // The selected state is what lets a marquee-ellipsized TextView scroll.
        rechargeText.setSelected(true);
        // Credit falls back to "0" when the profile or credit is missing or holds the text "null";
        // translate puts it and the rial label into the price and currency placeholders.
        String credit = currentUser != null && currentUser.credit != null && !currentUser.credit.matches("null") ? currentUser.credit : "0";
        rechargeText.setText(PlayerApp.translate(activity.getString(R.string.shop_lbl_add_charging), new String[]{"price", "currency"},
                new String[]{credit, activity.getString(R.string.payment_lbl_rial)}));
    }

    @Override
    public void onBackPressed() {
        // Hides any PlayerApp progress indicator before leaving.
        PlayerApp.hideProgress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rechargeLayout) {
            RechargeDialog dialog = new RechargeDialog(this, new ProfilePaymentCallback(this));
            dialog.show();
        } else if (v == completeProfileLayout) {
            ProfileDialog dialog = new ProfileDialog(this, currentUser);
            dialog.show();
            dialog.setOnDismissListener(new ProfileDismissListener(this));
        } else if (v == logoutLayout) {
            LogoutDialog dialog = new LogoutDialog(this);
            dialog.show();
            dialog.setOnDismissListener(new ProfileFinishListener(this));
        } else if (v == transactionLayout) {
            Intent intent = new Intent(this, TransactionActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnRefresh) {
            // Refresh drops the shared profile first, then loadProfile rebinds and requests it
            // again.
            currentUser = null;
            loadProfile();
        } else if (v.getId() == R.id.imgCloudLibrary) {
            startActivity(new Intent(this, CloudLibraryActivity.class));
        } else if (v.getId() == R.id.imgNotification) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (v.getId() == R.id.imgRates) {
            startActivity(new Intent(this, UserRateListActivity.class));
        } else if (v.getId() == R.id.imgComments) {
            startActivity(new Intent(this, UserCommentListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        userNameText = (TextView) findViewById(R.id.txtUserName);
        FontUtils.applyFont(userNameText, "royaBold");

        loadProfile();
    }

    @Override
    protected void onResume() {
        // Reloading before super.onResume means every return from a dialog or another screen
        // fetches the profile again.
        loadProfile();
        super.onResume();
    }
}
