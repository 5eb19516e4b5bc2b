/*
 * Singleton around the one BASS stream that plays the book's audio. loadBookAudio initialises BASS
 * and opens a user file stream through AudioFileProcs, which reads from and advances filePosition.
 * seekTo turns milliseconds into a byte position, starts playback and, if none is alive, a
 * PositionPoller thread that posts a PositionUpdater every 500 ms; the updater stores
 * positionMillis and passes it to PlaybackController. The seeking flag, raised by SearchTask and
 * by PlaybackController at a page end, makes openPage skip pausing and PositionUpdater skip
 * updates. Playback methods do nothing while streamHandle is 0.
 */
package com.taldedor.pageloader;

import android.os.Handler;

import com.taldedor.book.format.BookFile;
import com.taldedor.book.format.BookIndex;
import com.taldedor.player.PlayerApp;
import com.un4seen.bass.BASS;

public final class AudioManager {
    private static AudioManager instance = new AudioManager();
    /**
     * Byte offset for the next AudioFileProcs read, set back to 0 before each stream is created.
     */
    long filePosition = 0; // current position in the file
    int streamHandle = 0; // stream handle
    /**
     * Last playback time in milliseconds, written by PositionUpdater and savePosition and read by
     * saveProgress.
     */
    double positionMillis = 0; // last position
    private boolean seeking = false;
    private Thread playerThread;
    PlaybackListener controls;

    public static AudioManager getInstance() {
        return instance;
    }

    public final void seekTo(double positionMillis) {
        try {
            if (streamHandle != 0) {
                // BASS positions are in seconds, so milliseconds are divided by 1000; e.g. 2500 ms
                // becomes 2.5 s, which BASS turns into a byte offset for this stream's format.
                double second = positionMillis / 1000;
                long pos =
                        BASS.BASS_ChannelSeconds2Bytes(streamHandle, second);
                BASS.BASS_ChannelSetPosition(streamHandle, pos, 0);

                // A seek also resumes a paused or stopped stream; false continues from the new
                // position instead of restarting.
                if (!isPlaying()) {
                    BASS.BASS_ChannelPlay(streamHandle, false);
                }

                // Only one poller runs at a time; new Handler() binds to the calling thread's
                // Looper, so position updates are posted back to this thread.
                if (playerThread == null || !playerThread.isAlive()) {
                    Handler timer = new Handler();
                    Runnable timerTask = new PositionUpdater(this);
                    playerThread = new Thread(new PositionPoller(this, timer, timerTask));
                    playerThread.start();
                }
                // controls must be set beforehand; any exception in this block, including one from
                // the BASS calls, ends in onSafeIoError.
                controls.onPlaybackStarted();
            }
        } catch (Exception ex) {
            String message = "E:" + BASS.BASS_ErrorGetCode() + "\n"
                    + ex.getMessage();
            PlayerApp.onSafeIoError();
        }
    }

    public final void searchAt(final long position, final long label) {
        new SearchTask(this).execute(new Long[]{position, label});
    }

    public final void setControls(PlaybackListener ctrl) {
        controls = ctrl;
    }

    public final void loadSentenceAudio(final BookIndex sentence) {
        seekTo(sentence.getOffset());
    }

    /**
     * Replaces any existing stream. The read offset goes back to 0 so BASS reads the data from its
     * start, the old handle is freed, and a new stream is created over AudioFileProcs. A failed
     * create leaves streamHandle 0, so isLoaded reports false.
     */
    public final void loadBookAudio(BookFile book) {
        String dummy = "loadBookAudio " + book.getDataLength();
        PlayerApp.onSafeIoError();
        try {
            dummy = "current audio position " + filePosition;
            PlayerApp.onSafeIoError();
            filePosition = 0;
            // Default output device at 44100 Hz.
            BASS.BASS_Init(-1, 44100, 0);
            BASS.BASS_FILEPROCS proc = new AudioFileProcs(this, book);
            Object user = new Object(); // user instance data
            BASS.BASS_StreamFree(streamHandle);
            streamHandle = BASS.BASS_StreamCreateFileUser(0, 0, proc, user);

            dummy = "audioHandle: " + streamHandle;
            PlayerApp.onSafeIoError();
        } catch (Exception e) {
            dummy = "Error in AudioManager.loadBookAudio()" + e.getMessage();
            PlayerApp.onSafeIoError();
        }

    }

    public final void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public final boolean isLoaded() {
        return streamHandle != 0;
    }

    public final double getPositionMillis() {
        return positionMillis;
    }

    public final boolean isAudible() {
        return streamHandle != 0 && BASS.BASS_GetVolume() > 0f;
    }

    public final void mute() {
        if (streamHandle != 0)
            BASS.BASS_SetVolume(0f);
    }

    public final void unmute() {
        if (streamHandle != 0)
            BASS.BASS_SetVolume(1f);
    }

    /**
     * A stalled stream, which is waiting for data, still counts as playing.
     */
    public final boolean isPlaying() {
        if (streamHandle != 0) {
            int state = BASS.BASS_ChannelIsActive(streamHandle);
            return state == BASS.BASS_ACTIVE_PLAYING || state == BASS.BASS_ACTIVE_STALLED;
        }

        return false;
    }

    public final void pause() {
        if (streamHandle != 0) {
            BASS.BASS_ChannelPause(streamHandle);
            String dummy = "paused at : " + positionMillis;
            PlayerApp.onSafeIoError();
            controls.onPlaybackPaused();
        }
    }

    public final void resetPosition() {
        if (streamHandle != 0) {
            positionMillis = 0;
            if (controls != null) {
            }
        }
    }

    public final boolean isSeeking() {
        return seeking;
    }

    /**
     * Frees BASS entirely, so a later loadBookAudio must initialise it again; the handle and
     * positionMillis return to 0.
     */
    public final void release() {
        if (streamHandle != 0) {
            BASS.BASS_Stop();
            BASS.BASS_Free();
            streamHandle = 0;
            positionMillis = 0;
            playerThread = null;

            PlayerApp.onSafeIoError();
        }
    }

    /**
     * Reads the byte position, converts it to milliseconds, stores it, then seeks there, which
     * also starts playback and a poller if none is alive.
     */
    public final void savePosition() {
        if (streamHandle != 0) {
            long pos = BASS.BASS_ChannelGetPosition(streamHandle, BASS.BASS_POS_BYTE); // position
            // in bytes
            positionMillis = BASS.BASS_ChannelBytes2Seconds(streamHandle, pos) * 1000; // the elapsed Time position
            // in milli second
            String message = "lastTimePositionMillisecond: " + positionMillis;
            PlayerApp.onSafeIoError();

            seekTo(positionMillis);
        }
    }

}
