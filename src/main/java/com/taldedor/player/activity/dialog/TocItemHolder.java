/*
 * Keeps a table-of-contents row's layout and title views so that TocAdapter can skip the lookups
 * when the row is recycled.
 */
package com.taldedor.player.activity.dialog;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class TocItemHolder
{
	final TocAdapter adapter;

	public RelativeLayout rowLayout;
	public TextView titleView;

	TocItemHolder(TocAdapter adapter)
	{
		this.adapter = adapter;
	}
}
