/*
 * Runs on the camera handler thread, opening the front camera into CameraActivity's static field
 * and caching its supported preview sizes.
 */
package com.taldedor.player.activity;

final class CameraOpenRunnable implements Runnable {
    final CameraHandlerThread thread;

    CameraOpenRunnable(CameraHandlerThread cameraHandlerThread) {
        thread = cameraHandlerThread;
    }

    @Override
    public final void run() {
        try {
            CameraActivity.camera = CameraActivity.openFrontCamera();
            CameraActivity.pictureSizes = CameraActivity.camera.getParameters().getSupportedPreviewSizes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after a failure too, so the thread blocked in postAndWait is released either way.
        thread.wake();
    }
}
