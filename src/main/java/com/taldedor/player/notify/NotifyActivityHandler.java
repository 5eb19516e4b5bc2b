/*
 * Activity with no layout that performs the one playback command named by the intent extra
 * perform_notification_button, then finishes at once. Play/pause pauses when audio is playing and
 * otherwise only saves the position. Next and previous move by one sentence. Close resets the
 * position and removes the player notification. A null or unknown action just finishes.
 */
package com.taldedor.player.notify;

import android.app.Activity;
import android.os.Bundle;

import com.taldedor.pageloader.AudioManager;
import com.taldedor.pageloader.PlaybackController;

public class NotifyActivityHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String action = (String) this.getIntent().getExtras().get("perform_notification_button");

        if (action != null) {
            if (action.equals("play_pause_taldedor")) {
                if (AudioManager.getInstance().isPlaying()) {
                    AudioManager.getInstance().pause();
                } else {
                    AudioManager.getInstance().savePosition();
                }
            } else if (action.equals("next_sentence")) {
                PlaybackController.getInstance().goToNextSentence();
            } else if (action.equals("prev_sentence")) {
                PlaybackController.getInstance().goToPreviousSentence();
            } else if (action.equals("close_taldedor_notification")) {
                AudioManager.getInstance().resetPosition();
                PlayerNotifier.cancelPlayerNotification();
            }
        }

        this.finish();
    }
}
