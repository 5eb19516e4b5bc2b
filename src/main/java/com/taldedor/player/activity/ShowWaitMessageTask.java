/*
 * Locks the help popup against dismissal before showing a fixed wait message anchored on the
 * update panel, so the hint appears already locked.
 */
package com.taldedor.player.activity;

final class ShowWaitMessageTask implements Runnable {
    final HomeActivity activity;

    ShowWaitMessageTask(HomeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.helpPopup.setDismissable(false);
        activity.helpPopup.showHint(
                activity.updatePanel,
                "لطفا تا زمان اتمام بروز رسانی صبر کنید"
        );
    }
}
