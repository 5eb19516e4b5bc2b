/*
 * Starts the guide tour: resets the hide countdown so the bars stay visible, then shows a hint on
 * the bookmark button whose action runs HelpTourStep2.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep1 implements Runnable {

    final ReadActivity activity;

    HelpTourStep1(ReadActivity readActivity) {
        activity = readActivity;
    }

    @Override
    public final void run() {
        activity.resetHideCountdown();
        activity.guideOverlay.showHintWithAction(activity.bookmarkButton, activity.getString(R.string.player_hlp_bookmark),
                new HelpTourStep2(this));
    }
}
