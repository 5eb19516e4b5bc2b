/*
 * Moves the story scroll view one pixel per run: down when targetPosition is above 250, up when it
 * is below, and not at all when it equals 250.
 */
package com.taldedor.player.activity;

final class StoryScrollStepRunnable implements Runnable {
    final StoryAutoScrollRunnable scrollTask;

    StoryScrollStepRunnable(StoryAutoScrollRunnable paramStoryAutoScrollRunnable) {
        this.scrollTask = paramStoryAutoScrollRunnable;
    }

    @Override
    public final void run() {
        if (scrollTask.targetPosition > 250)
            scrollTask.storyActivity.scrollView.scrollBy(0, 1);
        else if (scrollTask.targetPosition < 250)
            scrollTask.storyActivity.scrollView.scrollBy(0, -1);
    }
}
