/*
 * Plain record of sort order, name, value and description with public fields.
 */
package com.taldedor.player.content;

public final class ContentOption
{
	public int		sortOrder;
	public String	name;
	public String	value;
	public String	description;
}
