package com.taldedor.player.activity;

/**
 * Final step, with no hint. It clears the bars off the text view, ends the tour, then clicks play/pause as
 * the user would.
 */
final class HelpTourAudioShowTextStep implements Runnable {
    final HelpTourPrevSentenceStep previous;

    HelpTourAudioShowTextStep(HelpTourPrevSentenceStep helpTourPrevSentenceStep) {
        previous = helpTourPrevSentenceStep;
    }

    @Override
    public final void run() {
        AudioPlayerActivity.prepareTextView(previous.previous.previous.previous.previous.previous.previous.helpChain.outer.outer);
        previous.previous.previous.previous.previous.previous.previous.helpChain.outer.outer.finishHelpTour();
        previous.previous.previous.previous.previous.previous.previous.helpChain.outer.outer.playPauseButton.performClick();
    }
}
