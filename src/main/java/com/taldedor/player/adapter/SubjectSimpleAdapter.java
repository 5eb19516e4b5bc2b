/*
 * Shows CategoryNode names in a flat list with one text view per row, and tags each row with its
 * node id as an Integer.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

public final class SubjectSimpleAdapter extends ArrayAdapter {
	private final ArrayList subjects;

	public SubjectSimpleAdapter(Context context, ArrayList subjects) {
		super(context, R.layout.row_subject_simple_list, subjects);
		this.subjects = subjects;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_subject_simple_list, parent, false);
		}

		// No holder is cached, so the text view is looked up on every bind, whether the row is
		// recycled or new.
		TextView subject = (TextView) rowView.findViewById(R.id.txtSubject);
		FontUtils.applyFont(subject, "roya");
		CategoryNode item = (CategoryNode) this.subjects.get(position);
		// The row tag carries the node id instead of a view holder; for example, id 7 is stored as
		// Integer 7.
		rowView.setTag(Integer.valueOf(item.id));
		subject.setText(new StringBuilder().append(item.name));
		return rowView;
	}
}
