package com.taldedor.player.utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The horizontal mirror of VerticalListView: lays out only the children that fit within the
 * view's width, left to right, and recycles views that scroll off either end.
 */
public class HorizontalListView extends CustomListView
{

	protected Scroller					scroller;
	protected int						lastOffset;
	protected int						scrollX;

	public boolean						enabled			= true;

	int									firstPosition	= -1;
	private int							lastPosition	= 0;
	private int							maxScroll		= Integer.MAX_VALUE;
	private int							scrolledWidth	= 0;
	private GestureDetector				gestureDetector;
	private Queue						recycleQueue	= new LinkedList();
	boolean								dataChanged		= false;
	private DataSetObserver				dataSetObserver	= new HorizontalListDataObserver(this);

	private GestureDetector.OnGestureListener	gestureListener	= new HorizontalGestureListener(this);
	AdapterView.OnItemSelectedListener	onItemSelectedListener;
	AdapterView.OnItemClickListener		onItemClickListener;
	AdapterView.OnItemLongClickListener	onItemLongClickListener;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		reset();
	}

	private void addMeasuredView(final View child, final int index)
	{
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addViewInLayout(child, index, params, true);
		final int widthSize = getWidth();
		final int heightSize = getHeight();
		child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
	}

	private synchronized void reset()
	{
		firstPosition = -1;
		lastPosition = 0;
		scrolledWidth = 0;
		lastOffset = 0;
		scrollX = 0;
		maxScroll = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	final synchronized void resetLayout()
	{
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public final void setListAdapter(final ListAdapter adapter)
	{
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		this.adapter = adapter;
		if (this.adapter != null)
			this.adapter.registerDataSetObserver(dataSetObserver);
		resetLayout();
	}

	protected final boolean stopScroll()
	{
		scroller.forceFinished(true);
		return true;
	}

	protected final boolean fling(final float velocityX)
	{
		synchronized (this)
		{
			scroller.fling(scrollX, 0, (int) -velocityX, 0, -10, maxScroll, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev)
	{
		final boolean handled = super.dispatchTouchEvent(ev);
		return handled | gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected synchronized void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (adapter != null)
		{
			if (dataChanged)
			{
				final int oldLastOffset = lastOffset;
				reset();
				removeAllViewsInLayout();
				scrollX = oldLastOffset;
				dataChanged = false;
			}
			if (scroller.computeScrollOffset())
				scrollX = scroller.getCurrX();

			if (scrollX <= 0)
			{
				scrollX = 0;
				scroller.forceFinished(true);
			}
			if (scrollX >= maxScroll)
			{
				scrollX = maxScroll;
				scroller.forceFinished(true);
			}
			final int dx = lastOffset - scrollX;

			View child = getChildAt(0);
			while (child != null && child.getRight() + dx <= 0)
			{
				scrolledWidth += child.getMeasuredWidth();
				recycleQueue.offer(child);
				removeViewInLayout(child);
				firstPosition++;
				child = getChildAt(0);
			}

			child = getChildAt(getChildCount() - 1);
			while (child != null && child.getLeft() + dx >= getWidth())
			{
				recycleQueue.offer(child);
				removeViewInLayout(child);
				lastPosition--;
				child = getChildAt(getChildCount() - 1);
			}

			child = getChildAt(getChildCount() - 1);
			int endEdge = (child != null) ? child.getRight() : 0;
			while (endEdge + dx < getWidth() && lastPosition < adapter.getCount())
			{
				final View newView = adapter.getView(lastPosition, (View) recycleQueue.poll(), this);
				addMeasuredView(newView, -1);
				endEdge += newView.getMeasuredWidth();
				if (lastPosition == adapter.getCount() - 1)
					maxScroll = lastOffset + endEdge - getWidth();
				if (maxScroll < 0)
					maxScroll = 0;
				lastPosition++;
			}

			child = getChildAt(0);
			int startEdge = (child != null) ? child.getLeft() : 0;
			while (startEdge + dx > 0 && firstPosition >= 0)
			{
				final View newView = adapter.getView(firstPosition, (View) recycleQueue.poll(), this);
				addMeasuredView(newView, 0);
				startEdge -= newView.getMeasuredWidth();
				firstPosition--;
				scrolledWidth -= newView.getMeasuredWidth();
			}

			if (getChildCount() > 0)
			{
				scrolledWidth += dx;
				int left = scrolledWidth;
				for (int i = 0; i < getChildCount(); i++)
				{
					child = getChildAt(i);
					final int measuredWidth = child.getMeasuredWidth();
					child.layout(left, 0, left + measuredWidth, child.getMeasuredHeight());
					left += measuredWidth;
				}
			}

			lastOffset = scrollX;
			if (!scroller.isFinished())
				post(new LayoutRunnable(this));
		}
	}

	@Override
	public void setAdapter(final Adapter adapter)
	{
		setListAdapter((ListAdapter) adapter);
	}

	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
	{
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener)
	{
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener)
	{
		onItemSelectedListener = listener;
	}
}
