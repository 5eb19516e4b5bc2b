package com.taldedor.player.activity;

/**
 * Final step, with no hint. It clears the bars off the text view, ends the tour, then clicks play/pause as
 * the user would.
 */
final class HelpTourFinishTextStep implements Runnable {
    final HelpTourTextStoryStep previous;

    HelpTourFinishTextStep(HelpTourTextStoryStep helpTourTextStoryStep) {
        previous = helpTourTextStoryStep;
    }

    @Override
    public final void run() {
        StoryActivity.prepareTextView(previous.previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity);
        previous.previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.finishHelpTour();
        previous.previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.playPauseButton.performClick();
    }
}
