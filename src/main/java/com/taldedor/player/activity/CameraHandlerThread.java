/*
 * Opens the camera on its own looper thread while the caller blocks: postAndWait queues a
 * CameraOpenRunnable and waits on this object's monitor, and the runnable releases it by calling
 * wake.
 */
package com.taldedor.player.activity;

import android.os.Handler;
import android.os.HandlerThread;

import com.taldedor.player.PlayerApp;

final class CameraHandlerThread extends HandlerThread {
    Handler handler = null;

    CameraHandlerThread() {
        super("CameraHandlerThread");
        start();
        // start() must come first, since getLooper waits until the started thread has prepared its
        // looper.
        handler = new Handler(getLooper());
    }

    final synchronized void wake() {
        notify();
    }

    // Opens the camera on this thread and blocks until wake() is called.
    final synchronized void postAndWait() {
        handler.post(new CameraOpenRunnable(this));
        try {
            wait();
        } catch (InterruptedException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
