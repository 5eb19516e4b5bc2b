/*
 * Adapts a JCE Cipher to SymmetricCipher for decryption only. Every init overload funnels into
 * init(Key). Each processing call is a complete doFinal, which leaves the cipher ready for the
 * next independent operation.
 */
package app.crypto;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class JceCipher extends SymmetricCipher {

	Cipher cipher;
	
	public JceCipher(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
			// getInstance throws for an unknown transformation, so a bad name fails here rather
			// than at first use.
			cipher = Cipher.getInstance(algorithm);
	}

	@Override
	public final void init(Key key) {
		// The buffers hold the data to read, so the cipher decrypts.
		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			// Turns a rejected key into an unchecked exception, so init callers need no checked
			// handling.
			throw new IllegalArgumentException(e);
		}
	}
	
	@Override
	public final void init(SecretKey key) {
		init((Key) key);
	}

	@Override
	public final void init(SecretKeySpec key) {
		init((Key) key);
	}
	
	@Override
	public final void process(ByteBuffer in, ByteBuffer out) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
		cipher.doFinal(in, out);
	}

	@Override
	public final void reset() {
		// Each doFinal already returns the cipher to its initialised state.
	}
	
	@Override
	public final void update(byte[] src, int length, byte[] dest) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
		// Each call is a full doFinal over src[0, length), written into dest from index 0; a dest
		// that is too small raises ShortBufferException.
		cipher.doFinal(src, 0, length, dest);
	}

	@Override
	public final byte[] doFinal(byte[] bytes) throws BadPaddingException, IllegalBlockSizeException {
		return cipher.doFinal(bytes);
	}
}
