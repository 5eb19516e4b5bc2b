/*
 * Runs on the handler thread twice a second. While audio plays and no seek is flagged, it converts
 * the BASS byte position to milliseconds. Only when that value changed does it store it in
 * AudioManager and pass it to onPlaybackPosition. For audio-type books it also moves the progress
 * bar to that value.
 */
package com.taldedor.pageloader;

import com.un4seen.bass.BASS;

final class PositionUpdater implements Runnable {
    final AudioManager owner;

    PositionUpdater(AudioManager audio) {
        owner = audio;
    }

    public final void run() {
        if (owner.isPlaying() && !owner.isSeeking()) {
            long pos = BASS.BASS_ChannelGetPosition(owner.streamHandle, BASS.BASS_POS_BYTE); // position
            // in bytes
            double positionMillis = BASS.BASS_ChannelBytes2Seconds(owner.streamHandle, pos) * 1000; // the elapsed Time position
            if (positionMillis != owner.positionMillis) {
                owner.positionMillis = positionMillis;
                PlaybackController.getInstance().onPlaybackPosition((long) owner.positionMillis);
                if (PlaybackController.getInstance().book.getMetadata().getViewType().compareTo("audio") == 0) {
                    owner.controls.updateProgress((int) owner.positionMillis);
                }
            }
        }
    }
}
