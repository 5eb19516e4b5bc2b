/*
 * Plain holder for one parsed item: its id, name and flag bits.
 */
package com.taldedor.player.content;

public final class FlaggedItem
{
	public int id;
	public String name;
	public int flags;
}
