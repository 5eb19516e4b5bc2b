/*
 * Feeds BASS the book's audio as a user file stream. The length is the book's data length, reads
 * return decrypted bytes from the read offset stored in the owning AudioManager, and a seek only
 * moves that offset.
 */
package com.taldedor.pageloader;

import android.util.Log;

import com.taldedor.book.format.BookFile;
import com.un4seen.bass.BASS;

import java.nio.ByteBuffer;

final class AudioFileProcs implements BASS.BASS_FILEPROCS {
    private final BookFile book;
    final AudioManager owner;

    public AudioFileProcs(AudioManager audio, BookFile _book) {
        super();
        owner = audio;
        book = _book;
    }

    @Override
    public final void FILECLOSEPROC(Object user) {
        String message = "close";
        Log.i("bass droid", message);
    }

    @Override
    public final long FILELENPROC(Object user) {
        return book.getDataLength();
    }

    @Override
    public final int FILEREADPROC(ByteBuffer buffer, int length, Object user) {
        // Reads continue from owner.filePosition and advance it by the bytes actually returned,
        // e.g. 4096 bytes read at 8192 leave it at 12288.
        int n = book.readDecrypted(buffer, owner.filePosition, length);
        owner.filePosition += n;
        return n;
    }

    @Override
    public final boolean FILESEEKPROC(long offset, Object user) {
        owner.filePosition = offset;

        return true;
    }
}
