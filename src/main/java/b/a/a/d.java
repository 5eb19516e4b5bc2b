package b.a.a;

import b.a.a.b.b_2;
import crypto.engine.base.Decryptor;

/** BookFileReader's name for the book cipher: a(params) keys it, a(byte) decrypts a byte. */
public interface d extends Decryptor {
	default void a(b_2 params) {
		init(params);
	}

	default byte a(byte b) {
		return decrypt(b);
	}
}
