package com.taldedor.player.activity;

final class HideControlsTask implements Runnable
{
    final AudioHideTask hideTask;

    HideControlsTask(AudioHideTask audiohidetask)
    {
        hideTask = audiohidetask;
    }

    /**
     * Runs on the handler's thread. The animations start before the views go GONE so they play
     * out; the two activity callbacks come last.
     */
    public final void run()
    {
        hideTask.activity.actionBar.startAnimation(hideTask.animation);
        hideTask.activity.navigatorLayout.startAnimation(hideTask.animation);
        hideTask.activity.seekBarLayout.startAnimation(hideTask.animation);
        hideTask.activity.actionBar.setVisibility(8);
        hideTask.activity.navigatorLayout.setVisibility(8);
        hideTask.activity.seekBarLayout.setVisibility(8);
        hideTask.activity.controlsVisible = false;
        hideTask.activity.hideCountdown = 0;
    }
}
