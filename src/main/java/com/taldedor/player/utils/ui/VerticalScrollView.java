/*
 * A ScrollView without fading edges that takes a touch from its children only when both its own
 * gesture listener and the normal ScrollView check choose to intercept.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView
{

	private GestureDetector	gestureDetector;

	public VerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener(this));
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Both checks run for every event, so the detector and the ScrollView each track the whole
		// gesture.
		boolean gdResult = gestureDetector.onTouchEvent(ev);
		boolean faResult = super.onInterceptTouchEvent(ev);
		return gdResult && faResult;
	}

}
