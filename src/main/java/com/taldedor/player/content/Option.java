/*
 * Id, name and label triple with no setters, made through create; clone builds a new Option with
 * the same three values.
 */
package com.taldedor.player.content;

public final class Option
{
	private int id;
	private String name;
	private String label;

	public static Option create(int id, String name, String label)
	{
		Option option = new Option();
		option.id = id;
		option.name = name;
		option.label = label;
		return option;
	}

	public final int getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final String getLabel()
	{
		return label;
	}

	@Override
	public final Object clone()
	{
		Option option = new Option();
		option.id = id;
		option.name = name;
		option.label = label;
		return option;
	}
}
