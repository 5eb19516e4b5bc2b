/*
 * Key sources with integer codes 0 to 2; fromCode returns the constant with a matching code, or
 * null when none matches.
 */
package com.taldedor.player.content;

public enum KeySource
{
	UnKnown(0), Server(1), Local(2);
	private int code;

	private KeySource(int code)
	{
		this.code = code;
	}

	public final int getCode()
	{
		return code;
	}

	public static KeySource fromCode(int code)
	{
		KeySource[] types = values();
		int length = types.length;
		for (int i = 0; i < length; ++i)
		{
			KeySource type = types[i];
			if (type.code == code)
				return type;
		}
		return null;
	}
}
