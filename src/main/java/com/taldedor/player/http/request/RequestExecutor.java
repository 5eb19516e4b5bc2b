package com.taldedor.player.http.request;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a request job on the main thread, where the requests' AsyncTasks are started.
 */
public final class RequestExecutor
{
    public static void execute(Runnable task)
    {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
