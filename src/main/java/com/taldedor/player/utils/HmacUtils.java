/*
 * Derives a 32-byte key with HMAC-SHA256. Key and pad give a first MAC, and XORing it with a
 * second MAC of that result under the same pad gives the final bytes.
 */
package com.taldedor.player.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtils
{
	public static byte[] deriveKey(final String keyHex, final String padHex)
	{
		return deriveKey(ByteUtils.fromHex(keyHex), ByteUtils.fromHex(padHex));
	}

	public static byte[] deriveKey(final byte[] key, final byte[] pad)
	{
		byte[] bytes = hmacSha256(key, pad);
		// The loop body runs exactly once, for i = 1.
		for (int i = 1; i < 2; i++)
		{
			final byte[] hmac = hmacSha256(bytes, pad);
			bytes = ByteUtils.xor(bytes, hmac);
		}
		return bytes;
	}

	private static byte[] hmacSha256(final byte[] keyBytes, final byte[] bytes)
	{
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA256");

		// Both checked exceptions are swallowed here rather than declared.
		Mac mac = null;
		try
		{
			mac = Mac.getInstance("HmacSHA256");
		}
		catch (NoSuchAlgorithmException e) { /* Nothing to do here */ }

		try
		{
			mac.init(key);
		}
		catch (InvalidKeyException e) { /* Nothing to do here */ }
		return mac.doFinal(bytes);
	}
}
