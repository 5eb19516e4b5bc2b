/*
 * Presents a two-level tree of CategoryNode objects in an ExpandableListView. Top-level nodes come
 * from the groups list, and each group's children come from its children field, where null counts
 * as no children. Group and child rows share one layout and SubjectViewHolder but differ in
 * indent, indicator and background. Each group's indicator gets a GroupToggleListener that expands
 * or collapses that group when clicked.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class SubjectExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List groups;
	private SubjectCallback listener;

	public SubjectExpandableAdapter(Context context, List groups, SubjectCallback listener) {
		this.context = context;
		this.groups = groups;
		this.listener = listener;
	}

	public final CategoryNode getGroupItem(int groupPosition) {
		return ((CategoryNode) this.groups.get(groupPosition));
	}

	/**
	 * Returns null when the group has no children list, and getChildView checks for that.
	 */
	public final CategoryNode getChildItem(int groupPosition, int childPosition) {
		CategoryNode node = getGroupItem(groupPosition);
		List children = node.children;
		if (children == null)
			return null;
		return ((CategoryNode) children.get(childPosition));
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return (getChildItem(groupPosition, childPosition));
	}

	/**
	 * Ids are plain positions, so they are unique only within one group. hasStableIds returns
	 * false, so the list does not rely on them.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return (childPosition);
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView = convertView;
		SubjectViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_subjects, parent, false);

			holder = new SubjectViewHolder(this);
			holder.title = (TextView) rowView.findViewById(R.id.txtSubject);
			holder.indicator = (ImageView) rowView.findViewById(R.id.imgIndicator);
			holder.parentLayout = (RelativeLayout) rowView.findViewById(R.id.lytRowParent);

			rowView.setTag(holder);
		} else
			holder = (SubjectViewHolder) rowView.getTag();

		CategoryNode child = getChildItem(groupPosition, childPosition);
		// With a null children list, getChildrenCount reports 0, so the list normally never asks
		// for this row.
		if (child == null)
			return (null);

		holder.title.setText(child.name);
		// Children get 50 pixels of right padding against 25 for groups, which pushes them one
		// step further from the right edge. The indicator is INVISIBLE, so it still takes up
		// space.
		holder.title.setPadding(0, 0, 50, 0);
		holder.indicator.setVisibility(View.INVISIBLE);
		holder.parentLayout.setBackgroundResource(0);

		FontUtils.applyFont(holder.title, "royaBold");
		return rowView;
	}

	public final int getChildrenCount(int groupPosition) {
		CategoryNode node = getGroupItem(groupPosition);

		List children = node.children;
		if (children == null)
			return (0);
		return (children.size());
	}

	public final Object getGroup(int groupPosition) {
		return (getGroupItem(groupPosition));
	}

	public final int getGroupCount() {
		return (this.groups.size());
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View rowView = convertView;
		SubjectViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_subjects, parent, false);

			holder = new SubjectViewHolder(this);
			holder.title = (TextView) rowView.findViewById(R.id.txtSubject);
			holder.indicator = (ImageView) rowView.findViewById(R.id.imgIndicator);
			rowView.setTag(holder);
		} else
			holder = (SubjectViewHolder) rowView.getTag();

		CategoryNode item = getGroupItem(groupPosition);

		StringBuilder group_name = new StringBuilder();
		group_name.append(item.name);
		holder.title.setText(group_name);
		holder.title.setPadding(0, 0, 25, 0);

		// A group with children shows an up chevron when expanded and a down chevron when
		// collapsed. A childless group shows a left chevron.
		if (getChildrenCount(groupPosition) > 0) {
			if (isExpanded)
				holder.indicator.setImageResource(R.drawable.ic_chevron_up);
			else
				holder.indicator.setImageResource(R.drawable.ic_chevron_down);
		} else
			holder.indicator.setImageResource(R.drawable.ic_chevron_left);
		// A new listener is attached on every bind, so the isExpanded it captures matches the
		// state this row was drawn with. The list itself is passed as parent so the listener can
		// toggle the group.
		holder.indicator.setOnClickListener(new GroupToggleListener(this, isExpanded, parent, groupPosition));

		FontUtils.applyFont(holder.title, "royaBold");
		return rowView;
	}

	public final boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child is selectable, so the list delivers child clicks.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
