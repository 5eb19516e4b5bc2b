package crypto.engine.base;

import crypto.engine.base.params.DecryptKey;
import lib.crypto.core.params.KeyWithIv;

/**
 * The book file's cipher, one byte at a time. Bytes are taken in order from one keystream, so
 * skipping n bytes is decrypting n zeros.
 */
public interface Decryptor extends lib.crypto.core.Decryptor {
	byte decrypt(byte b);

	/** Keys the cipher with no IV given: the IV is 16 zero bytes. */
	default void setKey(DecryptKey key) {
		init(new KeyWithIv(key, new byte[16]));
	}

	@Override
	default void processBytes(byte[] in, int length, byte[] out) {
		for (int i = 0; i < length; i++) {
			out[i] = decrypt(in[i]);
		}
	}
}
