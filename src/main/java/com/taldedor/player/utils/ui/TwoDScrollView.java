package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one child larger than itself and scrolls it both ways by dragging. In fit mode the child
 * fits the width, so only vertical drags scroll and horizontal ones stay with the child.
 */
public class TwoDScrollView extends FrameLayout
{
	private final int touchSlop;
	private float lastX, lastY;
	private boolean dragging;
	private boolean fitMode;

	public TwoDScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void scrollToPosition(int x, int y)
	{
		scrollTo(x, y);
	}

	public void enterFitMode()
	{
		fitMode = true;
	}

	public void exitFitMode()
	{
		fitMode = false;
	}

	/**
	 * Keeps the child's far edges inside the view.
	 */
	@Override
	public void scrollTo(int x, int y)
	{
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
		int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

	/**
	 * One finger moved past the touch slop starts a drag: vertically always, horizontally only
	 * outside fit mode and when the child is wider than the view.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
		}
		else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1)
		{
			boolean wide = !fitMode && getChildCount() > 0 && getChildAt(0).getWidth() > getWidth();
			dragging = Math.abs(ev.getY() - lastY) > touchSlop || (wide && Math.abs(ev.getX() - lastX) > touchSlop);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1)
			scrollTo(getScrollX() + (fitMode ? 0 : (int) (lastX - ev.getX())), getScrollY() + (int) (lastY - ev.getY()));
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}
}
