/*
 * Abstract symmetric cipher with a factory that maps "RC4" to Rc4Cipher and hands any other name
 * to JceCipher; subclasses must be initialised with a key before processing.
 */
package app.crypto;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public abstract class SymmetricCipher {

	public static SymmetricCipher getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
		SymmetricCipher cipher = null;

		// The match is case-sensitive, so "rc4" takes the JCE path, where the provider lookup
		// decides whether it exists.
		if(algorithm.equals("RC4")) {
			cipher = new Rc4Cipher();
		} else {
			cipher = new JceCipher(algorithm);
		}

		return cipher;
}
	
	public abstract void init(Key key);
	public abstract void init(SecretKey key);
	public abstract void init(SecretKeySpec key);
	public abstract void process(ByteBuffer in, ByteBuffer out) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException;
	public abstract void reset();
	/**
	 * In both implementations, length bytes are read from src[0] and written to dest starting at
	 * index 0.
	 */
	public abstract void update(byte[] src, int length, byte[] dest)throws BadPaddingException,IllegalBlockSizeException, ShortBufferException;
	public abstract byte[] doFinal(byte[] chunk) throws BadPaddingException, IllegalBlockSizeException;
}
