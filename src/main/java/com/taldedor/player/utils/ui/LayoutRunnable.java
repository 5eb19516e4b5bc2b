/*
 * Asks the owner list for another layout pass each time it runs.
 */
package com.taldedor.player.utils.ui;

final class LayoutRunnable implements Runnable
{

	final HorizontalListView	owner;

	LayoutRunnable(final HorizontalListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.requestLayout();
	}
}
