package crypto.engine.base.params;

import lib.crypto.core.params.KeyMaterial;

public class DecryptKey extends KeyMaterial {
	public DecryptKey(byte[] key) {
		super(key);
	}
}
