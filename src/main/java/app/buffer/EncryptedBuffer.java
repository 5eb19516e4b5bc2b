/*
 * Presents a ByteBuffer as a logical byte stream, either directly or as encrypted blocks whose
 * headers are skipped. In encrypted mode the raw data is split into blocks of blockSize bytes, and
 * each block starts with a 16-byte header that serves as the IV. get() maps the logical position
 * to a raw offset and decrypts the whole containing block once. It keeps that plaintext in a
 * shared LRU cache keyed by cacheOwner and block index. Multi-byte reads gather single bytes into
 * readBuf and decode them with a DataInputStream. Writes go straight to the ByteBuffer without
 * encryption, and array access is refused in encrypted mode.
 */
package app.buffer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;
import java.util.Arrays;

import lib.crypto.core.Decryptor;
import lib.crypto.core.params.KeyMaterial;
import lib.crypto.core.params.KeyWithIv;

public final class EncryptedBuffer extends SerialBuffer {

	/**
	 * Static state shared by all instances and set only by configure. configure must run before an
	 * encrypted buffer is built, because the constructor and physicalOffset divide by blockSize.
	 */
	private static int blockSize;
	private static byte[] key;
	private static LruCache2 cache;
	private static Decryptor decryptor;
	
	private ByteBuffer buffer;

	// Identifies the underlying data in the shared block cache
	private Object cacheOwner = new Object();

	boolean encrypted;
	
	/**
	 * Index of the block held in block; -1 means none is loaded yet.
	 */
	int blockIndex = -1;
	
	/**
	 * Logical offset that relative position 0 maps to; nonzero for slices.
	 */
	int base;
	/**
	 * Number of logical bytes; in encrypted mode the block headers are excluded.
	 */
	int size;
	
	byte[] block;
	byte[] headerBuf;
	byte[] readBuf;

	/**
	 * Offset in the underlying ByteBuffer of the next byte; equals pos when unencrypted.
	 */
	int rawPos;
	/**
	 * Logical offset of the next byte including base; getPosition subtracts base.
	 */
	int pos;
	/**
	 * Limit relative to base.
	 */
	int end;
	int mark;

	ByteOrder order = ByteOrder.BIG_ENDIAN;

	DataInputStream reader;
		
	private EncryptedBuffer(ByteBuffer buffer, int base, int size, boolean encrypted) {
		this.encrypted = encrypted;
		
		if(encrypted) {
			headerBuf = new byte[16];
			blockIndex = -1;
			readBuf = new byte[16];
			reader = new DataInputStream(new ByteArrayInputStream(readBuf));
			// Marks the start of readBuf so fillReadBuffer can rewind the stream before every
			// multi-byte read.
			reader.mark(16);
		}

		this.buffer = buffer;
		this.base = base;
		
		physicalBase = physicalOffset(base);
		
		if(size < 0) {
			size = buffer.capacity();
			if(encrypted) {
				// Subtracts one header per started block: capacity 60000 gives 60000 / 51216 + 1 =
				// 2 headers, so size is 59968.
				size -= (size / blockSize + 1) * (headerBuf.length);
			}
		}

		this.size = size;
		// setPosition moves the ByteBuffer only when unencrypted, so the next statement positions
		// it in both modes.
		setPosition(0);
		((Buffer) buffer).position(rawPos);
		
		// Set to unmarked
		mark = -1;
		
		// Limit is size
		end = this.size;
	}
	
	public EncryptedBuffer(ByteBuffer buffer, boolean encrypted) {
		this(buffer, 0, -1, encrypted);
	}

	public static EncryptedBuffer create(ByteBuffer buffer, boolean encrypted) {
		return new EncryptedBuffer(buffer, encrypted);
	}
	
	public static void configure(Decryptor dec, byte[] key) {
		// Replaces the cache too, dropping blocks decrypted under an earlier key.
		EncryptedBuffer.blockSize = 51216;
		EncryptedBuffer.decryptor = dec;
		EncryptedBuffer.key = key;
		EncryptedBuffer.cache = new LruCache2();
	}
	
	int physicalBase;

	// Maps a logical offset to the raw offset, skipping each block's header
	private int physicalOffset(int pos) {
		// Adds one header per full block, then steps across block boundaries until the raw offset
		// lies before the next one. With blockSize 51216, logical 0 becomes 16, and logical 51200,
		// the first byte of block 1, becomes 51232.
		if(encrypted) {
			int index = pos / blockSize;
			pos += index * headerBuf.length;
			index *= blockSize;
			
			while(index <= pos) {
				index += blockSize;
				pos += headerBuf.length;
			}
		}
		return pos;
	}

	private void fillReadBuffer(int size) {
		// For little-endian order the bytes are stored in reverse, so the big-endian
		// DataInputStream still decodes the right value. Each byte comes through get(), so
		// decryption and the limit check apply.
		if(order == ByteOrder.BIG_ENDIAN) {
			for(int i = 0; i < size; i++) {
				readBuf[i] = get();
			}
		} else {
			for(int i = size -1; i >= 0; i--) {
				readBuf[i] = get();
			}
		}

		try {
			// Rewinds the stream to readBuf[0]; without this, later reads would run past the
			// gathered bytes.
			reader.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final int getPosition() {
		return pos - base;
	}

	@Override
	public final void put(byte b) {
		// Writes land at the ByteBuffer's own position, and pos and rawPos advance in step with
		// it.
		buffer.put(b);
		pos++;
		rawPos++;
	}
	
	@Override
	public final void putChar(char c) {
		buffer.putChar(c);
		
		pos += 2;
		// Setting rawPos to pos matches physicalOffset, which leaves offsets unchanged when
		// unencrypted.
		rawPos = pos;
	}
	
	@Override
	public final void setPosition(int i) {
		pos = base + i;
		rawPos = physicalOffset(pos);
		
		// In encrypted mode the ByteBuffer is repositioned only when get() loads a block.
		if(!encrypted) {
			((Buffer) buffer).position(rawPos);
		}
	}
	
	@Override
	public final void putLong(long i) {
		buffer.putLong(i);
		
		pos += 8;
		rawPos = pos;
	}
	
	@Override
	public final void put(SerialBuffer buf) {
		buffer.put(buf.toByteBuffer());

		// put drained the first view, so a fresh toByteBuffer call supplies the count of bytes
		// copied.
		pos += buf.toByteBuffer().remaining();
		rawPos = pos;
	}
	
	@Override
	public final void putShort(short s) {
		buffer.putShort(s);
		
		pos += 2;
		rawPos = pos;
	}
	
	@Override
	public final void get(byte[] dst) {
		get(dst, 0, dst.length);
	}
	
	@Override
	public final void get(byte[] dst, int offset, int length) {
		int blen = dst.length;
		// The OR is negative if either offset or length is negative; both checks run before any
		// byte is read, so a failing call leaves position unchanged.
		if ((offset | length) < 0 || offset > blen || blen - offset < length)
			throw new ArrayIndexOutOfBoundsException(blen);
        if (length > remaining())
            throw new BufferUnderflowException();

		for(int i = offset; i < offset + length; i++) {
			dst[i] = get();
		}
	}
	
	@Override
	public final byte get() {
		byte b;
		
		if(!encrypted) {
			b = buffer.get();
			pos++;
			rawPos++;
		} else {
			// In encrypted mode the limit is checked here; unencrypted reads rely on the
			// ByteBuffer's own limit.
			if (getPosition() >= end) {
				throw new BufferUnderflowException();
			}
			
			int rawPos = this.rawPos;
			int index = rawPos / blockSize;

			if(blockIndex != index) {
				// Object equality is by identity, so only buffers sharing cacheOwner through slice
				// or duplicate reuse each other's decrypted blocks.
				block = (byte[]) cache.get(Arrays.asList(cacheOwner, Integer.valueOf(index)));
				if(block == null) {
					((Buffer) buffer).position(index * blockSize);
					buffer.get(headerBuf);

					// Size of block
					int bsize = Math.min(buffer.capacity() - (index * blockSize), blockSize) - headerBuf.length;

					// Init decryptor with key and block header
					KeyMaterial keyParam = new KeyMaterial(key);
					KeyWithIv params = new KeyWithIv(keyParam, headerBuf);
					// Re-initialising for every block with that block's header as IV lets blocks
					// decrypt independently and in any order.
					decryptor.init(params);

					// Decrypt contents
					block = new byte[bsize];
					buffer.get(block);
					// Decrypts in place into the same array.
					decryptor.processBytes(block, bsize, block);
					cache.put(Arrays.asList(cacheOwner, Integer.valueOf(index)), block);
				}
				blockIndex = index;
			}

			pos++;
			this.rawPos++;

			// After crossing into the next block, its header is skipped so rawPos again points at
			// data.
			if(this.rawPos % blockSize == 0) {
				this.rawPos += headerBuf.length;
			}
			// Uses the local copy taken before the increment; raw offset 16 in block 0 maps to
			// block[0].
			b = block[(rawPos % blockSize) - headerBuf.length];
		}
		return b;
	}

	@Override
	public final byte getByteAt(int index) {
		// Moves to the index, reads through get() so decryption applies, then restores the
		// previous position.
		int pos = getPosition();
		setPosition(index);
		byte b = get();
		setPosition(pos);
		return b;
	}

	@Override
	public final void put(byte[] bytes) {
		buffer.put(bytes);

		pos += bytes.length;
		rawPos += pos;
	}

	@Override
	public final int remaining() {
		return end - getPosition();
	}

	@Override
	public final void setLimit(int offset) {
		// Values outside 0 to size are ignored rather than rejected.
		if(offset >= 0 && offset <= size) {
			end = offset;
		}
	}
	
	@Override
	public final char getCharAt(int index) {
		int pos = getPosition();
		setPosition(index);
		char c = getChar();
		setPosition(pos);
		return c;
	}
	
	@Override
	public final SerialBuffer slice() {
		// The slice's base is the current logical offset and its size is the remaining byte count;
		// sharing cacheOwner lets it reuse blocks already decrypted.
		EncryptedBuffer slice = new EncryptedBuffer(buffer.duplicate(), pos, remaining(), encrypted);
		slice.cacheOwner = cacheOwner;
		return slice;
	}
	
	@Override
	public final void rewind() {
		mark = -1;
		setPosition(0);
	}
	
	@Override
	public final void putInt(int i) {
		buffer.putInt(i);

		pos += 4;
		rawPos = pos;
	}
	
	@Override
	public final int capacity2() {
		// Reports the current limit, not size.
		return end;
	}
	
	@Override
	public final boolean hasArray() {
		return !encrypted && buffer.hasArray();
	}
	
	@Override
	public final int arrayOffset() {
		if (encrypted)
			throw new UnsupportedOperationException();
		
		if (buffer.isReadOnly())
			throw new ReadOnlyBufferException();

		// Returning base makes getPosition() + arrayOffset() equal pos.
		return base;
	}
	
	@Override
	public final int hashCode() {
		return buffer.hashCode();
	}
	
	@Override
	public final byte[] array() {
		if (encrypted)
			throw new UnsupportedOperationException();
		
		if (buffer.isReadOnly())
			throw new ReadOnlyBufferException();
		
		return buffer.array();
	}
	
	@Override
	public final void flip() {
		mark = -1;
		end = getPosition();
		setPosition(0);
	}

	@Override
	public final SerialBuffer duplicate() {
		// The constructor resets limit and position, so both are copied across afterwards.
		EncryptedBuffer duplicate = new EncryptedBuffer(buffer.duplicate(), base, size, encrypted);
		duplicate.cacheOwner = cacheOwner;
		duplicate.setLimit(end);
		duplicate.setPosition(getPosition());
		return duplicate;
	}
	
	@Override
	public final int getInt() {
		int v = 0;
		
		if(!encrypted) {
			v = buffer.getInt();
			pos += 4;
			rawPos = pos;
		} else {
			// Gathers four bytes through get(); an IOException is only printed, leaving v as 0.
			fillReadBuffer(4);
			
			try {
				v = reader.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	@Override
	public final long getLong() {
		long v = 0L;
		
		if(!encrypted) {
			v = buffer.getLong();
			pos += 8;
			rawPos = pos;
		} else {
			fillReadBuffer(8);
			
			try {
				v = reader.readLong();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	@Override
	public final char getChar() {
		char v = 0;
		
		if(!encrypted) {
			v = buffer.getChar();
			pos += 2;
			rawPos = pos;
		} else {
			fillReadBuffer(2);
			
			try {
				v = reader.readChar();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	@Override
	public final short getShort() {
		short v = 0;
		
		if(!encrypted) {
			v = buffer.getShort();
			pos += 2;
			rawPos = pos;
		} else {
			fillReadBuffer(2);
			
			try {
				v = reader.readShort();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	@Override
	public final void mark() {
		mark = getPosition();
	}
	
	@Override
	public final void reset() {
		// Does nothing while no mark is set.
		if (mark >= 0) setPosition(mark);
	}
	
	@Override
	public final void clearHeader() {
		// Absolute put of an int zero clears bytes base + 8 to base + 11 without moving position.
		buffer.putInt(base + 8, 0);
	}

	@Override
	public final ByteBuffer toByteBuffer() {
		if (encrypted)
			throw new UnsupportedOperationException();

		// The view spans the whole logical region from base to base + size, whatever the current
		// position and limit are, and shares content with the underlying buffer.
		ByteBuffer ret = buffer.duplicate();
		((Buffer) ret).position(base);
		((Buffer) ret).limit(base + size);
		return ret.slice();
	}

	@Override
	public final boolean hasRemaining() {
		return getPosition() < end;
	}
	
	@Override
	public final String toString() {
		return buffer.toString();
	}
}
