package lib.crypto.core;

import lib.crypto.core.params.KeyWithIv;

/**
 * A synchronous keystream cipher: the keystream depends only on the key and the IV and is XORed
 * onto the data, so the same calls encrypt and decrypt.
 */
public interface Decryptor {
	void init(KeyWithIv params);
	void processBytes(byte[] in, int length, byte[] out);
}
