/*
 * Serial buffer over a plain byte array that reads and writes multi-byte values in big-endian
 * order, building or splitting them one byte at a time. The position and limit fields hold
 * absolute indexes into data. The public methods take and return offsets relative to start, so
 * setPosition, setLimit, getPosition and capacity2 add or subtract start. slice, duplicate and
 * toByteBuffer all produce views over the same array, so writes through any of them are visible in
 * the others.
 */
package app.buffer;

import java.nio.ByteBuffer;

public final class ArrayBuffer extends SerialBuffer {

	/**
	 * Backing storage shared with every slice, duplicate and ByteBuffer made from this buffer;
	 * array() returns this same array.
	 */
	private final byte[] data;
	/**
	 * Absolute index one past the last readable byte.
	 */
	private int limit;
	private int mark;
	private int position;
	/**
	 * Absolute index of relative offset 0; the public constructor uses 0, slice sets it from the
	 * current position and duplicate copies it.
	 */
	private int start;

	public ArrayBuffer(byte[] b) {
		// Wraps the whole array with position 0 and limit equal to its length; a null array gives
		// limit 0.
		this(b, 0, 0, b == null ? 0 : b.length);
	}
	
	private ArrayBuffer(byte[] data, int start, int offset, int size) {
		super();
		this.data = data;
		this.start = start;
		this.position = offset;
		this.limit = size;
	}

	/**
	 * n is relative to start, so the same header offsets hold inside a slice.
	 */
	private void clearByte(int n) {
		data[start + n] = 0x0;
	}

	@Override
	public final int getPosition() {
		return position - start;
	}
	
	@Override
	public final void put(byte b) {
		data[position++] = b;
	}
	
	@Override
	public final void putChar(char c) {
		// High byte first: 'A' (0x0041) is stored as 0x00 then 0x41.
		put((byte) ((c >> 8) & 0xFF));
		put((byte) (c & 0xFF));
	}

	@Override
	public final void setPosition(int offset) {
		position = start + offset;
	}
	
	@Override
	public final void putLong(long l) {
		// Most significant byte first, so 1L is stored as seven zero bytes followed by 0x01.
		put((byte) ((l >> 56) & 0xFF));
		put((byte) ((l >> 48) & 0xFF));
		put((byte) ((l >> 40) & 0xFF));
		put((byte) ((l >> 32) & 0xFF));
		put((byte) ((l >> 24) & 0xFF));
		put((byte) ((l >> 16) & 0xFF));
		put((byte) ((l >> 8) & 0xFF));
		put((byte) (l & 0xFF));
	}

	@Override
	public final void put(SerialBuffer buffer) {
		// Copies the source's remaining bytes straight from its backing array, starting at its
		// relative position plus its array offset, so the source must expose an array; the
		// source's own position is not moved.
		int rem = buffer.remaining();
		System.arraycopy(buffer.array(), buffer.getPosition() + buffer.arrayOffset(), data, position, rem);
		position += rem;
	}
	
	@Override
	public final void putShort(short s) {
		put((byte) ((s >> 8) & 0xFF));
		put((byte) (s & 0xFF));
	}

	@Override
	public final void get(byte[] dest) {
		System.arraycopy(data, position, dest, 0, dest.length);
		position += dest.length;
	}

	@Override
	public final void get(byte[] dest, int offset, int length) {
		System.arraycopy(data, position, dest, offset, length);
		position += length;
	}
	
	@Override
	public final byte get() {
		return data[position++];
	}
	
	@Override
	public final byte getByteAt(int index) {
		return data[start + index];
	}
	
	@Override
	public final void put(byte[] b) {
		int rem = b.length;
		System.arraycopy(b, 0, data, position, rem);
		position += rem;
	}
	
	@Override
	public final int remaining() {
		// Both fields are absolute, so no adjustment for start is needed.
		return limit - position;
	}

	@Override
	public final void setLimit(int limit) {
		// Converts a relative limit to an absolute index: with start 4, setLimit(10) stores 14.
		this.limit = start + limit;
	}

	@Override
	public final SerialBuffer slice() {
		// The view starts at the current position, so its relative position is 0, while it keeps
		// the same absolute limit and array.
		return new ArrayBuffer(data, position, position, limit);
	}

	@Override
	public final char getCharAt(int index) {
		// Reads relative to start without moving position; bytes 0x12 0x34 give char 0x1234.
		return (char) (((getByteAt(index) & 0xFF) << 8) + (getByteAt(index + 1) & 0xFF));
	}
	
	@Override
	public final SerialBuffer duplicate() {
		// Copies start, position and limit, but not the mark.
		return new ArrayBuffer(data, start, position, limit);
	}
	
	@Override
	public final void rewind() {
		position = start;
	}
	
	@Override
	public final void putInt(int i) {
		put((byte) ((i >> 24) & 0xFF));
		put((byte) ((i >> 16) & 0xFF));
		put((byte) ((i >> 8) & 0xFF));
		put((byte) (i & 0xFF));
	}
	
	@Override
	public final int capacity2() {
		// Returns the limit as a relative offset rather than the array length.
		return limit - start;
	}
	
	@Override
	public final boolean hasArray() {
		return true;
	}
	
	@Override
	public final int arrayOffset() {
		return start;
	}
	
	@Override
	public final byte[] array() {
		return data;
	}
	
	@Override
	public final void flip() {
		// Ends the readable window at what was just written and restarts reading from relative
		// offset 0.
		limit = position;
		position = start;
	}
	
	@Override
	public final int getInt() {
		int offset = position;
		byte[] data = this.data;
		
		// Reads four bytes at the current index straight from the array, then advances by four;
		// bytes 00 00 01 02 yield 258.
		int c1 = ((data[offset] & 0xFF) << 24);
		int c2 = ((data[offset + 1] & 0xFF) << 16);
		int c3 = ((data[offset + 2] & 0xFF) << 8);
		int c4 = (data[offset + 3] & 0xFF);

		int ret = c4 + c3 + c2 + c1;
		position += 4;
		return ret;
	}
	
	@Override
	public final long getLong() {
		// Because + binds tighter than <<, each step is (accumulated + next byte) << 8, so the
		// first byte ends up shifted 56 bits and the last is added unshifted; left-to-right
		// evaluation keeps the get() calls in byte order.
		return ((((((((long) (get() & 0xFF) << 8) + (get() & 0xFF) << 8) + (get() & 0xFF) << 8) + (get() & 0xFF) << 8)
				+ (get() & 0xFF) << 8) + (get() & 0xFF) << 8) + (get() & 0xFF) << 8)
				+ (get() & 0xFF);
	}
	
	@Override
	public final char getChar() {
		// Left-to-right evaluation makes the first get() the high byte.
		return (char) (((get() & 0xFF) << 8) + (get() & 0xFF));
	}
	
	@Override
	public final short getShort() {
		int offset = position;
		byte[] data = this.data;
		
		int c1 = ((data[offset] & 0xFF) << 8);
		int c2 = (data[offset + 1] & 0xFF);

		// Bytes 0xFF 0xFE give 65534, and the cast to short turns that into -2.
		int ret = c2 + c1;
		position += 2;
		return (short) ret;
	}
	
	@Override
	public final void mark() {
		mark = position;
	}
	
	@Override
	public final void reset() {
		position = mark;
	}
	
	@Override
	public final void clearHeader() {
		// Zeroes relative bytes 8 to 11 in place without moving position.
		clearByte(8);
		clearByte(9);
		clearByte(10);
		clearByte(11);
	}

	@Override
	public final ByteBuffer toByteBuffer() {
		// The ByteBuffer shares data and covers position to limit as they stand at the time of the
		// call.
		return ByteBuffer.wrap(data, position, limit - position);
	}

	@Override
	public final boolean hasRemaining() {
		return remaining() > 0;
	}
}
