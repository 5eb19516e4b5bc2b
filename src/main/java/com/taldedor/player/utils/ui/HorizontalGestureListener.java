/*
 * Turns touch gestures on a HorizontalListView into actions on it. Taps and long presses locate
 * the child under the finger by its screen bounds and report it to the owner's item listeners.
 * Scrolls add to the owner's scrollX and request a layout, while flings and touch-downs go to the
 * owner's fling and stopScroll. Positions are reported as firstPosition + 1 + child index, so
 * child 0 stands for the adapter item after firstPosition.
 */
package com.taldedor.player.utils.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final HorizontalListView	owner;
	private View				selectedChild;
	private int					selectedIndex;

	HorizontalGestureListener(final HorizontalListView owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Hit-tests with raw screen coordinates and clears every child's selection. If no child is
	 * hit, selectedChild is null.
	 */
	private void findTouchedChild(MotionEvent event)
	{
		selectedChild = null;
		int count = owner.getChildCount();
		// Every child is tested, so when bounds overlap, the last child containing the point wins.
		for (int i = 0; i < count; i++)
		{
			View child = owner.getChildAt(i);
			child.setSelected(false);

			Rect viewRect = new Rect();
			int[] childPosition = new int[2];
			child.getLocationOnScreen(childPosition);
			int left = childPosition[0];
			int right = left + child.getWidth();
			int top = childPosition[1];
			int bottom = top + child.getHeight();
			viewRect.set(left, top, right, bottom);

			if (viewRect.contains((int) event.getRawX(), (int) event.getRawY()))
			{
				selectedChild = child;
				selectedIndex = i;
			}
		}
	}

	@Override
	public final boolean onDown(final MotionEvent event)
	{
		findTouchedChild(event);
		if (selectedChild != null)
			selectedChild.setSelected(true);
		// A touch stops any running scroll, and the owner's answer tells the detector whether the
		// gesture is taken.
		return owner.stopScroll();
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
	{
		return owner.fling(velocityX);
	}

	@Override
	public final void onLongPress(final MotionEvent e)
	{
		findTouchedChild(e);
		if (selectedChild == null)
			return;
		if (owner.onItemLongClickListener != null)
			owner.onItemLongClickListener.onItemLongClick(owner, selectedChild, owner.firstPosition + 1 + selectedIndex, owner.adapter.getItemId(owner.firstPosition + 1 + selectedIndex));
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY)
	{
		// The hit test clears the selection that onDown set, since this touch is a scroll rather
		// than a tap.
		findTouchedChild(e1);
		// Holding the owner's lock keeps this update apart from other code that synchronizes on
		// the owner.
		synchronized (owner)
		{
			owner.scrollX += (int) distanceX;
		}
		owner.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent event)
	{
		findTouchedChild(event);
		if (selectedChild == null)
			return true;
		if (owner.onItemClickListener != null)
			owner.onItemClickListener.onItemClick(owner, selectedChild, owner.firstPosition + 1 + selectedIndex, owner.adapter.getItemId(owner.firstPosition + 1 + selectedIndex));
		if (owner.onItemSelectedListener != null)
			owner.onItemSelectedListener.onItemSelected(owner, selectedChild, owner.firstPosition + 1 + selectedIndex, owner.adapter.getItemId(owner.firstPosition + 1 + selectedIndex));
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event)
	{
		// Only the hit test is refreshed here; the item click is reported from
		// onSingleTapConfirmed.
		findTouchedChild(event);
		return false;
	}
}
