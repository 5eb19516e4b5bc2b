/*
 * Passes adapter notifications to a HorizontalListView: a change flags its children for rebuild,
 * an invalidation resets its layout, and both redraw and relayout it.
 */
package com.taldedor.player.utils.ui;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver
{
	final HorizontalListView owner;

	HorizontalListDataObserver(final HorizontalListView owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onChanged()
	{
		// the next layout pass rebuilds the children
		synchronized (owner)
		{
			owner.dataChanged = true;
		}
		owner.invalidate();
		owner.requestLayout();
	}

	@Override
	public final void onInvalidated()
	{
		owner.resetLayout();
		owner.invalidate();
		owner.requestLayout();
	}
}
