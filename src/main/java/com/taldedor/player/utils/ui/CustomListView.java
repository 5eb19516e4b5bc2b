package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Base of the self-scrolling lists: holds the adapter, which each list lays out itself.
 */
public abstract class CustomListView extends AdapterView
{
	protected ListAdapter adapter;

	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public abstract void setListAdapter(ListAdapter adapter);

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}
}
