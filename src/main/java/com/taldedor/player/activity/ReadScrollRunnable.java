/*
 * Restores the reading position: scrolls to the text page's offset, truncated to an int, and asks
 * the audio page view to scroll to its content; either view may be null.
 */
package com.taldedor.player.activity;

final class ReadScrollRunnable implements Runnable {

    final ReadActivity activity;

    ReadScrollRunnable(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.textPageView != null) {
            activity.scrollView.scrollTo(0, (int) activity.textPageView.getPageOffset());
        }

        if (activity.audioPageView != null) {
            activity.audioPageView.scrollToContent();
        }
    }
}
