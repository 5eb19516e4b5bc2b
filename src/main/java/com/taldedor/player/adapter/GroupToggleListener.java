/*
 * Click handler that toggles one group of an ExpandableListView: it collapses the group if it was
 * expanded when the row was bound, and expands it otherwise.
 */
package com.taldedor.player.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

final class GroupToggleListener implements View.OnClickListener {
	final SubjectExpandableAdapter owner;
	final boolean expanded;
	final ViewGroup parent;
	final int groupPosition;

	GroupToggleListener(SubjectExpandableAdapter adapter, boolean expanded, ViewGroup parent, int groupPosition) {
		owner = adapter;
		this.expanded = expanded;
		this.parent = parent;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onClick(View view) {
		// parent must be the ExpandableListView itself, or the cast throws.
		if (expanded)
			((ExpandableListView) parent).collapseGroup(groupPosition);
		else
			((ExpandableListView) parent).expandGroup(groupPosition);
	}
}
