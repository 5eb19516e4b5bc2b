/*
 * Shows a table of contents as an ExpandableListView of TocEntry objects. Groups come from a list,
 * and each group's children come from a map keyed by the group entry itself; a missing key means
 * no children. A group with children shows an expander icon in place of its page number, while
 * leaf groups and all children show their position. Children are indented by level.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.book.format.TocEntry;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.HashMap;
import java.util.List;

public final class TocExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List groups;
	/**
	 * Keys are the group objects themselves, so lookups depend on those objects' equals and
	 * hashCode.
	 */
	private HashMap childrenMap;

	public TocExpandableAdapter(Context context, List groups, HashMap children_map) {
		this.context = context;
		this.groups = groups;
		this.childrenMap = children_map;
	}

	public final TocEntry getGroupItem(int groupPosition) {
		return (TocEntry) this.groups.get(groupPosition);
	}

	public final TocEntry getChildItem(int groupPosition, int childPosition) {
		// Looks up the child list by the group entry and returns null when the map has no list for
		// it.
		List children = (List) this.childrenMap.get(this.groups.get(groupPosition));
		if (children == null)
			return null;

		return ((TocEntry) children.get(childPosition));
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return (getChildItem(groupPosition, childPosition));
	}

	/**
	 * Child ids are positions within the group only; hasStableIds is false, so the list does not
	 * rely on them.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return (childPosition);
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView = convertView;
		TocViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_local_content_toc, parent, false);

			holder = new TocViewHolder(this);
			holder.title = (TextView) rowView.findViewById(R.id.txtTocHeading);
			holder.pageNumber = (TextView) rowView.findViewById(R.id.txtPageNumber);
			holder.indicator = (ImageView) rowView.findViewById(R.id.imgIndicator);

			rowView.setTag(holder);
		} else
			holder = (TocViewHolder) rowView.getTag();

		TocEntry child = getChildItem(groupPosition, childPosition);
		// This only happens when the group has no children list, and getChildrenCount then reports
		// 0, so the list normally never requests such a row.
		if (child == null) {
			return (null);
		}

		// Right padding grows by 50 pixels for each level below the first: level 1 gives 0, and
		// level 3 gives (3 - 1) * 50 = 100.
		int num = (child.level - 1) * 50;
		holder.title.setPadding(0, 0, num, 0);
		holder.title.setText(child.title);
		holder.pageNumber.setText(String.valueOf(child.position));
		// Child rows never show the expander; GONE also frees the space it would take.
		holder.indicator.setVisibility(View.GONE);

		FontUtils.applyFont(holder.title, "royaBold");
		FontUtils.applyFont(holder.pageNumber, "roya");
		return rowView;
	}

	public final int getChildrenCount(int groupPosition) {
		List children = (List) this.childrenMap.get(this.groups.get(groupPosition));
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
		TocViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_local_content_toc, parent, false);

			holder = new TocViewHolder(this);
			holder.title = (TextView) rowView.findViewById(R.id.txtTocHeading);
			holder.pageNumber = (TextView) rowView.findViewById(R.id.txtPageNumber);
			holder.indicator = (ImageView) rowView.findViewById(R.id.imgIndicator);
			rowView.setTag(holder);
		} else
			holder = (TocViewHolder) rowView.getTag();

		TocEntry item = getGroupItem(groupPosition);

		holder.title.setText(item.title);

		int children = getChildrenCount(groupPosition);
		// Visibility is set for both views on every bind, because rows are recycled between groups
		// with and without children. An expandable group hides its page number and shows the
		// expander.
		if (children > 0) {
			if (isExpanded)
				holder.indicator.setImageResource(R.drawable.expander_ic_maximized);
			else
				holder.indicator.setImageResource(R.drawable.expander_ic_minimized);

			holder.indicator.setVisibility(View.VISIBLE);
			holder.pageNumber.setVisibility(View.GONE);
		} else {
			holder.indicator.setVisibility(View.GONE);
			holder.pageNumber.setVisibility(View.VISIBLE);
			// Only leaf groups get their position written; the hidden page text of an expandable
			// group may still hold an older value.
			holder.pageNumber.setText(String.valueOf(item.position));
		}

		FontUtils.applyFont(holder.title, "royaBold");
		FontUtils.applyFont(holder.pageNumber, "roya");
		return rowView;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
