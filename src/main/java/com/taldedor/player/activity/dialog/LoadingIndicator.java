/*
 * Shows the dialog's spinner image and turns off its charge button while a request runs, and
 * undoes both when the request ends.
 */
package com.taldedor.player.activity.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

final class LoadingIndicator implements LoadingListener {
    ImageView spinnerImage;
    final RechargeDialog dialog;

    LoadingIndicator(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void showProgress()
    {
        // Turning off the charge button during a request blocks a second tap from starting a
        // parallel payment call.
        dialog.chargeButton.setEnabled(false);
        spinnerImage = (ImageView)dialog.findViewById(R.id.imgLoading);
        spinnerImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable)spinnerImage.getDrawable()).start();
    }

    @Override
    public final void hideProgress()
    {
        // spinnerImage is set in showProgress(), so hideProgress() must follow a showProgress() call.
        dialog.chargeButton.setEnabled(true);
        spinnerImage.setVisibility(View.GONE);
    }
}
