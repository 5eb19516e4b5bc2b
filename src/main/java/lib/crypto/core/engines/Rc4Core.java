package lib.crypto.core.engines;

import lib.crypto.core.params.KeyMaterial;

/**
 * RC4: the key schedule fills the state from the key, and each byte is XORed with the next
 * keystream byte.
 */
public final class Rc4Core {
	private final int[] state = new int[256];
	private int x;
	private int y;

	public final void init(KeyMaterial params) {
		final byte[] key = params.getKey();
		for (int i = 0; i < 256; i++) {
			state[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			swap(i, j);
		}
		x = 0;
		y = 0;
	}

	public final byte processByte(byte b) {
		x = (x + 1) & 0xff;
		y = (y + state[x]) & 0xff;
		swap(x, y);
		return (byte) (b ^ state[(state[x] + state[y]) & 0xff]);
	}

	public final void processBytes(byte[] in, int length, byte[] out) {
		for (int i = 0; i < length; i++) {
			out[i] = processByte(in[i]);
		}
	}

	private void swap(int i, int j) {
		final int t = state[i];
		state[i] = state[j];
		state[j] = t;
	}
}
