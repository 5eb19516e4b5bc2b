package app.crypto;

import static org.junit.Assert.assertArrayEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SymmetricCipherTest {

	@Test(timeout = 10000)
	public void aBlockCipherDecryptsWhatWasEncryptedWithItsKey() throws Exception {
		final SecretKeySpec key = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");
		final Cipher jdk = Cipher.getInstance("AES/ECB/NoPadding");
		jdk.init(Cipher.ENCRYPT_MODE, key);
		final byte[] text = "sixteen byte txt".getBytes();
		final SymmetricCipher cipher = SymmetricCipher.getInstance("AES/ECB/NoPadding");
		cipher.init(key);
		assertArrayEquals(text, cipher.doFinal(jdk.doFinal(text)));
		cipher.reset();
		assertArrayEquals(text, cipher.doFinal(jdk.doFinal(text)));
	}
}
