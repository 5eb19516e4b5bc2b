/*
 * Posted by SaveCropTask when saving ends; reports RESULT_OK with the crop activity's own intent
 * and then finishes that activity.
 */
package com.taldedor.player.activity;

import android.app.Activity;

final class FinishWithResultTask implements Runnable
{
    final SaveCropTask saveTask;

    FinishWithResultTask(SaveCropTask savecroptask)
    {
        saveTask = savecroptask;
    }

    public final void run()
    {
        saveTask.activity.setResult(Activity.RESULT_OK, saveTask.activity.getIntent());
        saveTask.activity.finish();
    }
}
