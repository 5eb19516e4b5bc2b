package crypto.core.cipher.param;

import lib.crypto.core.params.KeyMaterial;

public class CipherKey extends KeyMaterial {
	public CipherKey(byte[] key) {
		super(key);
	}
}
