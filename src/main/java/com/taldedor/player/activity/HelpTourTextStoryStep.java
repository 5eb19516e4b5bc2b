/*
 * Last hinted step of the story tour: shows the show-text hint on showTextButton with
 * HelpTourFinishTextStep as its action. Five previous links reach
 * StoryPageNavigationBackHelpRunnable, then five previousStep links reach the activity, so
 * inserting a step lengthens every later path by one.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourTextStoryStep implements Runnable {
    final HelpTourPrevPageStep previous;

    HelpTourTextStoryStep(HelpTourPrevPageStep helpTourPrevPageStep) {
        previous = helpTourPrevPageStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.showTextButton, previous.previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.product_hlp_show_text_story), new HelpTourFinishTextStep(this));
    }
}
