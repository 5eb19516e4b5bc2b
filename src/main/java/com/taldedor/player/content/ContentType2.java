/*
 * Enumerates four content kinds with numeric codes 1 to 4; fromCode turns a stored code back into
 * a constant by scanning values().
 */
package com.taldedor.player.content;

public enum ContentType2
{

	BOOK(1), LECTURE(2), COURSE(3), RADIO(4);

	private final int code;

	private ContentType2(int code)
	{

		this.code = code;
	}

	// Unknown codes fall back to BOOK
	public static ContentType2 fromCode(int num)
	{

		ContentType2[] units = ContentType2.values();

		for (ContentType2 unit : units)
		{

			if (unit.code == num)
			{

				return unit;
			}
		}

		return BOOK;
	}
}
