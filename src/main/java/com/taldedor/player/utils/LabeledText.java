package com.taldedor.player.utils;

/**
 * code-title pair whose string form is its title.
 *
 */
public final class LabeledText
{
	public String code = "";
	public String title = "";

	@Override
	public final String toString()
	{
		return title;
	}
}
