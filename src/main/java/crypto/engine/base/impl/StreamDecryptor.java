package crypto.engine.base.impl;

import crypto.engine.base.Decryptor;
import lib.crypto.core.engines.Rc4Core;
import lib.crypto.core.params.KeyMaterial;
import lib.crypto.core.params.KeyWithIv;

/**
 * The cipher of books before "TALDEDOR4": RC4 keyed with the key followed by the IV.
 */
public class StreamDecryptor implements Decryptor {
	private final Rc4Core engine = new Rc4Core();

	@Override
	public void init(KeyWithIv params) {
		final byte[] key = params.getKey().getKey();
		final byte[] iv = params.getIv();
		final byte[] material = new byte[key.length + iv.length];
		System.arraycopy(key, 0, material, 0, key.length);
		System.arraycopy(iv, 0, material, key.length, iv.length);
		engine.init(new KeyMaterial(material));
	}

	@Override
	public byte decrypt(byte b) {
		return engine.processByte(b);
	}
}
