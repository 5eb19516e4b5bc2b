/*
 * Abstract byte buffer with positions relative to its own start, plus factories that choose the
 * implementation. Both implementations read and write multi-byte values big-endian. Callers use
 * relative offsets throughout and can copy between buffers or export a ByteBuffer view.
 */
package app.buffer;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public abstract class SerialBuffer {
	/**
	 * When true, wrapArray and allocate return an unencrypted EncryptedBuffer over a heap
	 * ByteBuffer; when false, they return an ArrayBuffer. The flag is read at each call, so a
	 * change affects only buffers created afterwards.
	 */
	public static boolean useEncryptedBuffers = true;
	
	public static SerialBuffer wrap(ByteBuffer buf) {
		// Always unencrypted, whatever useEncryptedBuffers says.
		return EncryptedBuffer.create(buf, false);
	}
	
	/**
	 * The only factory that can yield an encrypted buffer; that requires EncryptedBuffer.configure
	 * to have run.
	 */
	public static SerialBuffer wrap(MappedByteBuffer buf, boolean encrypted) {
		return EncryptedBuffer.create(buf, encrypted);
	}

	public static SerialBuffer wrapArray(byte[] array) {
		if(useEncryptedBuffers) {
			return new EncryptedBuffer(ByteBuffer.wrap(array), false);
		}
		return new ArrayBuffer(array);
	}

	public static SerialBuffer allocate(int size) {
		if(useEncryptedBuffers) {
			return new EncryptedBuffer(ByteBuffer.allocate(size), false);
		}
		return new ArrayBuffer(new byte[size]);
	}
	
	public abstract void put(byte b);
	public abstract void putChar(char c);
	public abstract void putInt(int i);
	public abstract void putShort(short s);
	public abstract void putLong(long l);
	public abstract void put(byte[] b);
	public abstract void put(SerialBuffer buffer);
	public abstract void get(byte[] b);
	public abstract void get(byte[] dst, int offset, int length);
	public abstract byte get();
	public abstract byte getByteAt(int index);
	public abstract int getInt();
	public abstract char getChar();
	public abstract short getShort();
	public abstract long getLong();
	public abstract char getCharAt(int index);
	public abstract void setPosition(int position);
	/**
	 * Both implementations return the current limit as a relative offset.
	 */
	public abstract int capacity2();
	public abstract int arrayOffset();
	public abstract void mark();
	public abstract void reset();
	public abstract void setLimit(int offset);
	public abstract int remaining();
	public abstract void flip();
	public abstract void rewind();
	public abstract SerialBuffer duplicate();
	public abstract SerialBuffer slice();
	public abstract ByteBuffer toByteBuffer(); 
	public abstract int getPosition();
	public abstract byte[] array();
	public abstract boolean hasArray();
	public abstract boolean hasRemaining();
	/**
	 * Both implementations zero the four bytes at relative offsets 8 to 11 without moving the
	 * position.
	 */
	public abstract void clearHeader();
}
