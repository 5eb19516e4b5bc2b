package crypto.engine.base.impl;

import crypto.engine.base.Decryptor;
import lib.crypto.core.params.KeyWithIv;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of "TALDEDOR4" and later books: AES-128 in counter mode, keyed with the first 16
 * key bytes, the IV being the first counter block.
 */
public class BlockDecryptor implements Decryptor {
	private Cipher cipher;
	private byte[] keystream;
	private int used;

	@Override
	public void init(KeyWithIv params) {
		try {
			cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(params.getKey().getKey(), 0, 16, "AES"),
					new IvParameterSpec(params.getIv()));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		used = 16;
	}

	@Override
	public byte decrypt(byte b) {
		if (used == 16) {
			// The counter-mode encryption of zeros is the keystream, one block at a time.
			keystream = cipher.update(new byte[16]);
			used = 0;
		}
		return (byte) (b ^ keystream[used++]);
	}
}
