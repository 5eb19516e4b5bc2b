/*
 * Converts between byte arrays and lowercase hex strings, and XORs arrays of unequal length by
 * zero-padding the shorter one to the longer length.
 */
package com.taldedor.player.utils;

import java.util.Arrays;

public final class ByteUtils
{
	public static String toHex(final byte[] bytes)
	{
		String s    = "";
		String t    = "0123456789abcdef";
		char[] hex  = t.toCharArray();
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 255 maps a signed byte to 0–255, so byte -1 becomes 255 and yields "ff"
			// instead of a negative index.
			int b = bytes[i] & 255;
			s += hex[b >> 4] + "" + hex[b & 15];
		}
		return s;
	}

	public static byte[] fromHex(final String string)
	{
		// An odd trailing character is dropped, and any non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] bytes = new byte[string.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)(Integer.parseInt(string.substring(i * 2, (i * 2) + 2), 16));
		return bytes;
	}

	private static byte[] padBytes(final byte[] bytes, final int len)
	{
		byte[] result = bytes;
		if (bytes.length < len)
		{
			byte[] newBytes = new byte[len];
			Arrays.fill(newBytes, (byte) 0);
			System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
			result = newBytes;
		}
		return result;
	}

	public static byte[] xor(final byte[] array1, final byte[] array2)
	{
		// Example: {0x0f} xor {0xff, 0x01} pads the first array to {0x0f, 0x00} and gives {0xf0,
		// 0x01}.
		int len = (array1.length > array2.length) ? array1.length : array2.length;
		byte[] a = padBytes(array1, len);
		byte[] b = padBytes(array2, len);

		int i = 0;
		byte[] xor = new byte[a.length];
		for (byte bytea : a)
			xor[i] = (byte) (bytea ^ b[i++]);
		return xor;
	}
}
