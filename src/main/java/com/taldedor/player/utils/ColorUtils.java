/*
 * Holds a background RGB color and forces any color's alpha to opaque.
 */
package com.taldedor.player.utils;

/**
 * Color constants and helpers.
 *
 */
public final class ColorUtils
{
	public static int BACKGROUND = 0xF0F8FF;

	public static int withOpaqueAlpha(final int color)
	{
		return color | 0xFF000000;
	}
}
