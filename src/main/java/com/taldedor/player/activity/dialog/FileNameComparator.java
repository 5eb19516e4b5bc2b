/*
 * Orders File objects by name, ignoring case, by lowercasing both names before comparing; for
 * example "b.txt" sorts after "A.txt".
 */
package com.taldedor.player.activity.dialog;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
	final FileDialog dialog;

	FileNameComparator(FileDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Both arguments must be File instances; anything else fails the cast.
	 */
	public final int compare(Object o1, Object o2)
	{
		File one = (File) o1;
		File two = (File) o2;
		return one.getName().toLowerCase().compareTo(two.getName().toLowerCase());
	}
}
