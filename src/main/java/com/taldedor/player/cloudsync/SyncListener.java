/*
 * Reports sync failures with a code, and server messages, to the caller.
 */
package com.taldedor.player.cloudsync;

public interface SyncListener {
    void onError(int code, String message);

    void onMessage(String message);
}
