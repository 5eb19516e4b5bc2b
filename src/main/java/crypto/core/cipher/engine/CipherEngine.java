package crypto.core.cipher.engine;

import crypto.engine.base.impl.BlockDecryptor;

/** CryptoUtils' name for the AES counter-mode cipher; process is processBytes. */
public class CipherEngine extends BlockDecryptor {
	public void process(byte[] in, int length, byte[] out) {
		processBytes(in, length, out);
	}
}
