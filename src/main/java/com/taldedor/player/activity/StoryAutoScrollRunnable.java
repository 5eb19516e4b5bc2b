/*
 * Scrolls the story view one pixel at a time in a loop that sleeps between steps. Each pass posts
 * a StoryScrollStepRunnable, until a counter walks from targetPosition to 250 or scrollingToPage
 * becomes true elsewhere.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;

final class StoryAutoScrollRunnable implements Runnable {
    final StoryActivity storyActivity;
    final int targetPosition;

    StoryAutoScrollRunnable(StoryActivity paramStoryActivity, int paramInt) {
        this.storyActivity = paramStoryActivity;
        this.targetPosition = paramInt;
    }

    @Override
    public final void run() {
        storyActivity.scrollingToPage = false;
        int step = targetPosition;

        while ((step != 250) && (!storyActivity.scrollingToPage)) {
            if (step > 250) {
                step--;
            } else {
                step++;
            }
            storyActivity.scrollView.post(new StoryScrollStepRunnable(this));
            try {
                int sleepInterval = 0;
                // The delay is 500 / targetPosition ms, clamped to 1..10. Example: target 100
                // gives 5 ms over 150 steps, each scrolling up one pixel; target 30 gives 16,
                // capped to 10; target 0 gives 1.
                if (targetPosition != 0) {
                    sleepInterval = (int) (500 / targetPosition);
                }
                if (sleepInterval <= 0)
                    sleepInterval = 1;
                else if (sleepInterval > 10)
                    sleepInterval = 10;
                Thread.sleep(sleepInterval);
            } catch (InterruptedException localInterruptedException) {
                String str = localInterruptedException.getMessage();
                localInterruptedException.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        storyActivity.scrollingToPage = true;
    }
}
