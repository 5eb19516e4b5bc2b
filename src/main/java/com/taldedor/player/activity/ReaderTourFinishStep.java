/*
 * Last link of the reader tour chain: ten outer hops lead back to ReadActivity. Its static
 * finishTour runs first and loadNotes second, and no further hint is shown.
 */
package com.taldedor.player.activity;

final class ReaderTourFinishStep implements Runnable {
    final ReaderTourPreviousPageStep outer;

    ReaderTourFinishStep(ReaderTourPreviousPageStep readerTourPreviousPageStep) {
        this.outer = readerTourPreviousPageStep;
    }

    @Override
    public final void run() {
        ReadActivity.finishTour(this.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer);
        this.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.loadNotes();
    }
}
