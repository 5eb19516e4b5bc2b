/*
 * Builds keys and encrypts or decrypts short strings in two ways. The first is AES with a 16-byte
 * key taken from an HMAC derivation seeded by a device identifier, with hex in and hex out. The
 * second is CipherEngine with a key and IV taken from fixed hex constants, with Base64 for the
 * ciphertext. Every key path runs through HmacUtils.deriveKey, and ByteUtils does the hex
 * conversions.
 */
package com.taldedor.player.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.taldedor.player.PlayerApp;

import crypto.core.cipher.engine.CipherEngine;
import crypto.core.cipher.param.CipherKey;
import crypto.core.cipher.param.CipherKeyWithIv;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils
{
	private static final char[] HEX_DIGITS;

	static
	{
		final StringBuilder hexDigits = new StringBuilder();
		for (char ch = '0'; ch <= '9'; ++ch) { hexDigits.append(ch); }
		for (char ch = 'a'; ch <= 'f'; ++ch) { hexDigits.append(ch); }
		HEX_DIGITS = hexDigits.toString().toCharArray();
	}

	public static String randomHexKey()
	{
		final Random rnd    = new SecureRandom();
		// The key is 32 characters from the 16-symbol alphabet, each drawn independently from
		// SecureRandom.
		final char[] hexKey = new char[16 * 2];
		for (int i = 0; i < hexKey.length; i++)
			hexKey[i] = HEX_DIGITS[rnd.nextInt(HEX_DIGITS.length)];
		return new String(hexKey);
	}

	/**
	 * The iv parameter is used as the AES key itself. ECB with NoPadding needs input that is a
	 * whole number of 16-byte blocks. On any failure it reports to PlayerApp.onSafeError and
	 * hex-encodes an empty byte array instead.
	 */
	private static String aesCrypt(final int cryptMode, final byte[] iv, final byte[] input)
	{
		final SecretKeySpec k = new SecretKeySpec(iv, "AES");
		byte[] result = new byte[0];
		try
		{
			final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(cryptMode, k);
			result = cipher.doFinal(input);
		}
		catch (Exception excp)
		{
			excp.getMessage();
			excp.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		return ByteUtils.toHex(result);
	}

	public static String encryptHex(final String input)
	{
		return encrypt(ByteUtils.fromHex(input));
	}

	public static String decryptBase64(final String iv, final String input) throws UnsupportedEncodingException
	{
		final byte[] encryptedBytes = Base64.decode(input, Base64.DEFAULT);
		final byte[] derivedKey     = HmacUtils.deriveKey(ByteUtils.fromHex("YOUR_KEY_HEX"), ByteUtils.fromHex("YOUR_SALT_HEX"));

		final CipherEngine c   = new CipherEngine();
		final byte[] x = new byte[16];
		// Only the first 16 bytes of the 32-byte derived key become the cipher key.
		System.arraycopy(derivedKey, 0, x, 0, 16);
		final CipherKey e = new CipherKey(x);
		final CipherKeyWithIv b = new CipherKeyWithIv(e, ByteUtils.fromHex(iv));
		c.init(b);

		// The output buffer has the same length as the ciphertext, and all of it is decoded as
		// UTF-8.
		final byte[] result = new byte[encryptedBytes.length];
		c.process(encryptedBytes, encryptedBytes.length, result);
		return new String(result, "UTF-8");
	}

	public static String encrypt(final byte[] input)
	{
		// The key bytes are the ASCII codes of the first 16 hex characters of the derived key.
		// That gives 16 bytes for AES-128, not 16 raw key bytes.
		return aesCrypt(Cipher.ENCRYPT_MODE, ByteUtils.toHex(HmacUtils.deriveKey("YOUR_HMAC_KEY_HEX", deviceKeySeed())).substring(0, 16).getBytes(), input);
	}

	private static String deviceKeySeed()
	{
		final Context me   = PlayerApp.getAppContext();
		final TelephonyManager tm = ((TelephonyManager)me.getSystemService(Context.TELEPHONY_SERVICE));
		String deviceId   = tm.getDeviceId();

		//if we couldn't get the deviceId of phone, we will instead query its Android Id.
		if ((deviceId == null) || (deviceId.length() == 0))
			deviceId = Settings.Secure.getString(me.getContentResolver(), Settings.Secure.ANDROID_ID);

		//fallback when no id is available at all
		if ((deviceId == null) || (deviceId.length() == 0))
			deviceId = "296286339983017";

		//limiting the deviceId to 15 characters and padding short ones with '0'
		if (deviceId.length() > 15)
			deviceId = deviceId.substring(0, 15);
		if (deviceId.length() < 15)
			for (int i = 0; i < 16 - deviceId.length(); i++)
				deviceId += "0";
		// A leading "1" is prepended to the adjusted id before it serves as the HMAC input.
		return new StringBuilder("1").append(deviceId).toString();
	}

	public static String decryptHex(final String input)
	{
		// Mirrors encrypt with the same device-derived key, but it decodes the hex input first and
		// returns the decrypted bytes as hex.
		return aesCrypt(Cipher.DECRYPT_MODE, ByteUtils.toHex(HmacUtils.deriveKey("YOUR_HMAC_KEY_HEX", deviceKeySeed())).substring(0, 16).getBytes(), ByteUtils.fromHex(input));
	}

	public static String encryptToBase64(final String randomKey)
	{
		// Uses the platform default charset. The IV here is a fixed constant, whereas
		// decryptBase64 takes its IV from the caller.
		final byte[] encryptedBytes = randomKey.getBytes();
		final byte[] derivedKey     = HmacUtils.deriveKey(ByteUtils.fromHex("YOUR_KEY_HEX"), ByteUtils.fromHex("YOUR_SALT_HEX"));

		final CipherEngine c   = new CipherEngine();
		final byte[] x = new byte[16];
		System.arraycopy(derivedKey, 0, x, 0, 16);
		final CipherKey e = new CipherKey(x);
		final CipherKeyWithIv b = new CipherKeyWithIv(e, ByteUtils.fromHex("YOUR_IV_HEX"));
		c.init(b);

		final byte[] result = new byte[encryptedBytes.length];
		c.process(encryptedBytes, encryptedBytes.length, result);
		return Base64.encodeToString(result, Base64.DEFAULT);
	}
}
