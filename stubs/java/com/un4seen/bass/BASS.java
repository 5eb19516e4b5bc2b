package com.un4seen.bass;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for BASS, the native audio library (a device), which can't be had. It makes no sound.
 * A stream is opened through the caller's BASS_FILEPROCS, which give its length and its first
 * bytes; the stream then keeps its state and a byte position that moves on with the clock while
 * it plays, at a fixed byte rate, and stops at the stream's length. Seconds and bytes convert at
 * that rate. The volume is kept for the whole output.
 */
public class BASS {
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_STALLED = 2;
    private static final int STOPPED = 0;
    private static final int PAUSED = 3;

    private static final int ERROR_FILEOPEN = 2;
    private static final int ERROR_HANDLE = 5;
    private static final int ERROR_POSITION = 7;
    private static final int ERROR_INIT = 8;
    private static final int ERROR_ALREADY = 14;

    /** Bytes a second: 128 kbit/s, a common rate for compressed speech. */
    private static final int BYTES_PER_SECOND = 16000;
    private static final int FIRST_READ = 4096;

    public interface BASS_FILEPROCS {
        void FILECLOSEPROC(Object user);

        long FILELENPROC(Object user);

        int FILEREADPROC(ByteBuffer buffer, int length, Object user);

        boolean FILESEEKPROC(long offset, Object user);
    }

    private static final class Stream {
        BASS_FILEPROCS procs;
        Object user;
        long length;
        int state = STOPPED;
        long position; // at time "since" while playing
        long since;
    }

    private static final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    private static boolean initialised;
    private static int lastHandle;
    private static int error;
    private static float volume = 1f;

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        if (initialised)
            return fail(ERROR_ALREADY);
        initialised = true;
        error = 0;
        return true;
    }

    public static synchronized boolean BASS_Free() {
        if (!initialised)
            return fail(ERROR_INIT);
        for (Stream s : streams.values())
            s.procs.FILECLOSEPROC(s.user);
        streams.clear();
        initialised = false;
        error = 0;
        return true;
    }

    /** Stops the output: every playing stream pauses where it is. */
    public static synchronized boolean BASS_Stop() {
        if (!initialised)
            return fail(ERROR_INIT);
        for (Stream s : streams.values())
            pause(s);
        error = 0;
        return true;
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    public static synchronized float BASS_GetVolume() {
        if (!initialised) {
            fail(ERROR_INIT);
            return -1f;
        }
        return volume;
    }

    public static synchronized boolean BASS_SetVolume(float value) {
        if (!initialised)
            return fail(ERROR_INIT);
        volume = Math.max(0f, Math.min(1f, value));
        error = 0;
        return true;
    }

    /** Returns the new stream's handle, or 0 when the procs give no length or no bytes. */
    public static synchronized int BASS_StreamCreateFileUser(int system, int flags, BASS_FILEPROCS procs, Object user) {
        if (!initialised) {
            fail(ERROR_INIT);
            return 0;
        }
        Stream s = new Stream();
        s.procs = procs;
        s.user = user;
        s.length = procs.FILELENPROC(user);
        ByteBuffer first = ByteBuffer.allocateDirect((int) Math.max(0, Math.min(FIRST_READ, s.length)));
        if (s.length <= 0 || procs.FILEREADPROC(first, first.capacity(), user) <= 0) {
            procs.FILECLOSEPROC(user);
            fail(ERROR_FILEOPEN);
            return 0;
        }
        streams.put(++lastHandle, s);
        error = 0;
        return lastHandle;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream s = streams.remove(handle);
        if (s == null)
            return fail(ERROR_HANDLE);
        s.procs.FILECLOSEPROC(s.user);
        error = 0;
        return true;
    }

    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream s = streams.get(handle);
        if (s == null)
            return fail(ERROR_HANDLE);
        if (restart)
            s.position = 0;
        else
            position(s);
        s.since = SystemClock.uptimeMillis();
        s.state = BASS_ACTIVE_PLAYING;
        error = 0;
        return true;
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Stream s = streams.get(handle);
        if (s == null)
            return fail(ERROR_HANDLE);
        pause(s);
        error = 0;
        return true;
    }

    public static synchronized int BASS_ChannelIsActive(int handle) {
        Stream s = streams.get(handle);
        if (s == null)
            return STOPPED;
        position(s);
        return s.state;
    }

    public static synchronized long BASS_ChannelGetPosition(int handle, int mode) {
        Stream s = streams.get(handle);
        if (s == null) {
            fail(ERROR_HANDLE);
            return -1;
        }
        error = 0;
        return position(s);
    }

    /** Moves to a byte position within the stream, seeking the procs there too. */
    public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Stream s = streams.get(handle);
        if (s == null)
            return fail(ERROR_HANDLE);
        if (pos < 0 || pos > s.length || !s.procs.FILESEEKPROC(pos, s.user))
            return fail(ERROR_POSITION);
        s.position = pos;
        s.since = SystemClock.uptimeMillis();
        error = 0;
        return true;
    }

    public static synchronized long BASS_ChannelSeconds2Bytes(int handle, double seconds) {
        if (!streams.containsKey(handle)) {
            fail(ERROR_HANDLE);
            return -1;
        }
        error = 0;
        return (long) (seconds * BYTES_PER_SECOND);
    }

    public static synchronized double BASS_ChannelBytes2Seconds(int handle, long pos) {
        if (!streams.containsKey(handle)) {
            fail(ERROR_HANDLE);
            return -1;
        }
        error = 0;
        return (double) pos / BYTES_PER_SECOND;
    }

    /** Brings a playing stream's position up to now; at the end it stops there. */
    private static long position(Stream s) {
        if (s.state == BASS_ACTIVE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            s.position += (now - s.since) * BYTES_PER_SECOND / 1000;
            s.since = now;
            if (s.position >= s.length) {
                s.position = s.length;
                s.state = STOPPED;
            }
        }
        return s.position;
    }

    private static void pause(Stream s) {
        if (s.state == BASS_ACTIVE_PLAYING) {
            position(s);
            s.state = PAUSED;
        }
    }

    private static boolean fail(int code) {
        error = code;
        return false;
    }
}
