package crypto.core.cipher.param;

import lib.crypto.core.params.KeyWithIv;

public class CipherKeyWithIv extends KeyWithIv {
	public CipherKeyWithIv(CipherKey key, byte[] iv) {
		super(key, iv);
	}
}
