/*
 * An adapter-backed vertical list that scrolls itself inside onLayout. scrollY is the wanted
 * offset, set by gestures or a Scroller fling, and lastOffset is the offset applied at the
 * previous layout. Each pass shifts the children by the difference between the two, recycles
 * children that leave either edge into a queue, fills gaps with adapter views built from recycled
 * ones, and stacks the children from scrolledHeight. While a fling runs, the list posts a runnable
 * to lay itself out again. The gesture listener and data observer share these fields under the
 * view's lock.
 */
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

public class VerticalListView extends CustomListView
{

	protected Scroller					scroller;
	protected int						lastOffset;
	protected int						scrollY;

	public boolean						enabled			= true;

	/**
	 * The adapter position just before the first child; -1 means child 0 is item 0.
	 */
	int									firstPosition	= -1;
	/**
	 * The adapter position just after the last child, which is the next item to add at the bottom.
	 */
	private int							lastPosition	= 0;
	/**
	 * The largest scroll offset; it stays at MAX_VALUE until the last item has been added.
	 */
	private int							maxScroll		= Integer.MAX_VALUE;
	/**
	 * The top of the first child in view coordinates; it goes negative as that child scrolls up.
	 */
	private int							scrolledHeight	= 0;
	private GestureDetector				gestureDetector;
	private Queue						recycleQueue	= new LinkedList();
	boolean								dataChanged		= false;
	private DataSetObserver				dataSetObserver	= new VerticalListDataObserver(this);

	private GestureDetector.OnGestureListener	gestureListener	= new VerticalListGestureListener(this);
	AdapterView.OnItemSelectedListener	onItemSelectedListener;
	AdapterView.OnItemClickListener		onItemClickListener;
	AdapterView.OnItemLongClickListener	onItemLongClickListener;

	public VerticalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		reset();
	}

	private void addMeasuredView(final View child, final int index)
	{
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Adding in layout does not request another layout pass; each child is measured to at most
		// the list's size.
		addViewInLayout(child, index, params, true);
		final int widthSize = getWidth();
		final int heightSize = getHeight();
		child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
	}

	private synchronized void reset()
	{
		firstPosition = -1;
		lastPosition = 0;
		scrolledHeight = 0;
		lastOffset = 0;
		scrollY = 0;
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
		// The old adapter is unregistered first, so its later changes no longer trigger rebuilds
		// here.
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

	protected final boolean fling(final float velocityY)
	{
		synchronized (this)
		{
			// The velocity is negated because an upward swipe raises the offset. The fling is
			// bounded between -10 and maxScroll, and onLayout clamps the result to 0 anyway.
			scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, -10, maxScroll);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev)
	{
		final boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event first, and the gesture detector sees every event whatever they
		// return.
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
				// Rebuilds from item 0 with lastOffset back at 0 and scrollY at the old offset.
				// The fill below then adds items down to the old offset plus the view height, and
				// the shift puts the view back where it was.
				final int oldLastOffset = lastOffset;
				reset();
				removeAllViewsInLayout();
				scrollY = oldLastOffset;
				dataChanged = false;
			}
			if (scroller.computeScrollOffset())
				scrollY = scroller.getCurrY();

			if (scrollY <= 0)
			{
				scrollY = 0;
				scroller.forceFinished(true);
			}
			if (scrollY >= maxScroll)
			{
				scrollY = maxScroll;
				scroller.forceFinished(true);
			}

			// With lastOffset 100 and scrollY 130, dy is -30 and every child moves up 30 px.
			final int dy = lastOffset - scrollY;

			View child = getChildAt(0);
			// Children whose bottom would pass the top edge are recycled, and their height is
			// added to scrolledHeight so that the next child keeps its place.
			while (child != null && child.getBottom() + dy <= 0)
			{
				scrolledHeight += child.getMeasuredHeight();
				recycleQueue.offer(child);
				removeViewInLayout(child);
				firstPosition++;
				child = getChildAt(0);
			}

			child = getChildAt(getChildCount() - 1);
			while (child != null && child.getTop() + dy >= getHeight())
			{
				recycleQueue.offer(child);
				removeViewInLayout(child);
				lastPosition--;
				child = getChildAt(getChildCount() - 1);
			}

			child = getChildAt(getChildCount() - 1);
			int endEdge = (child != null) ? child.getBottom() : 0;
			// Fills the bottom. When the last item is added, maxScroll becomes its content bottom
			// minus the view height, never below 0; for example, lastOffset 0, end edge 1500 and
			// height 1000 give 500.
			while (endEdge + dy < getHeight() && lastPosition < adapter.getCount())
			{
				final View newView = adapter.getView(lastPosition, (View) recycleQueue.poll(), this);
				addMeasuredView(newView, -1);
				endEdge += newView.getMeasuredHeight();
				if (lastPosition == adapter.getCount() - 1)
					maxScroll = lastOffset + endEdge - getHeight();
				if (maxScroll < 0)
					maxScroll = 0;
				lastPosition++;
			}

			child = getChildAt(0);
			int startEdge = (child != null) ? child.getTop() : 0;
			// Fills the top with earlier items, lowering scrolledHeight by each new item's height.
			while (startEdge + dy > 0 && firstPosition >= 0)
			{
				final View newView = adapter.getView(firstPosition, (View) recycleQueue.poll(), this);
				addMeasuredView(newView, 0);
				startEdge -= newView.getMeasuredHeight();
				firstPosition--;
				scrolledHeight -= newView.getMeasuredHeight();
			}

			if (getChildCount() > 0)
			{
				// Children are stacked without gaps from the first child's shifted top.
				scrolledHeight += dy;
				int top = scrolledHeight;
				for (int i = 0; i < getChildCount(); i++)
				{
					child = getChildAt(i);
					final int measuredHeight = child.getMeasuredHeight();
					child.layout(0, top, child.getMeasuredWidth(), top + measuredHeight);
					top += measuredHeight;
				}
			}

			lastOffset = scrollY;

			// Posts another layout for the next fling frame until the scroller finishes.
			if (!scroller.isFinished())
				post(new VerticalListLayoutRunnable(this));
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
