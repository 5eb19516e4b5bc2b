/*
 * Turns touches on the rating view into a RatingDialog for the static content, with a
 * ShopContentRatingCallback to apply the result. Logged-out users get a login notice instead.
 */
package com.taldedor.player.activity;

import android.view.MotionEvent;
import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.RatingDialog;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

final class ShopContentTouchListener implements View.OnTouchListener {
    final ShopContentDetailActivity activity;
    final boolean longPress;
    public boolean armed;

    ShopContentTouchListener(ShopContentDetailActivity paramShopContentDetailActivity, boolean paramBoolean) {
        this.activity = paramShopContentDetailActivity;
        this.longPress = paramBoolean;
        this.armed = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent paramMotionEvent) {
        // Actions 1 and 0 are MotionEvent.ACTION_UP and ACTION_DOWN. The login check runs only on
        // release, so a press while logged out still arms the listener.
        if ((LoginSession.isLoggedOut()) && (paramMotionEvent.getAction() == 1)) {
            PlayerApp.showConfirmDialog(activity, activity.getString(R.string.public_lbl_notice), activity.getString(R.string.profile_err_login_is_required));
            return true;
        }
        // a press arms the listener; the following release opens the rating dialog
        if ((paramMotionEvent.getAction() == 0) && (this.longPress)) {
            // armed is never cleared here, so each later release opens a new dialog. With
            // longPress false it is never set, and no dialog opens.
            this.armed = true;
        } else if ((paramMotionEvent.getAction() == 1) && (this.armed)) {
            new RatingDialog(activity, ShopContentDetailActivity.content, new ShopContentRatingCallback(this)).show();
        }
        return true;
    }
}
