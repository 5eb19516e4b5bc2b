/*
 * Wraps a PopupWindow tied to an anchor view: set a content layout first, optionally mark
 * clickable ids and a click listener, then show it at an offset from the anchor or placed around
 * another view. The show methods apply the window settings and throw IllegalStateException if no
 * content view was set. The helper is also the click listener for the marked views, forwarding
 * each click and then dismissing. It is the window's touch interceptor as well, dismissing on
 * outside touches.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;

/**
 * Helps with the creation and display of pop up windows.
 */
public final class PopupMenuHelper
		implements View.OnClickListener, View.OnTouchListener
{
	private View.OnClickListener clickListener;
	private Context context;
	private View anchor;
	private PopupWindow popupWindow;
	private View contentView;
	/**
	 * Optional background; when it is null, a plain BitmapDrawable is used.
	 */
	private Drawable background;

	public PopupMenuHelper(View anchor)
	{
		context = anchor.getContext();
		this.anchor = anchor;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(this);
	}

	private void applyPopupSettings()
	{
		if(contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		if(background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		else
		{
			popupWindow.setBackgroundDrawable(background);
		}
		// -2 is WRAP_CONTENT, so the window sizes to its content.
		popupWindow.setWidth(-2);
		popupWindow.setHeight(-2);
		popupWindow.setTouchable(true);
		// Not focusable but outside-touchable, so touches outside reach onTouch as ACTION_OUTSIDE.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
	}

	public final void dismissPopup()
	{
		popupWindow.dismiss();
	}

	public final void showAtOffset(int x, int y)
	{
		applyPopupSettings();
		int height = PlayerApp.getScreenHeight();
		int width = PlayerApp.getScreenWidth();
		int view[] = new int[2];
		anchor.getLocationOnScreen(view);
		Rect clip;
		clip = new Rect(view[0], view[1], view[0] + anchor.getWidth(), view[1] + anchor.getHeight());
		// Measures the content so its size can decide placement.
		contentView.measure(-2, -2);
		// If the popup would run past the screen bottom below the anchor, it is raised by its own
		// height plus the anchor's height, placing it above the anchor.
		if(clip.bottom + y + contentView.getMeasuredHeight() > height) {
			y -= contentView.getMeasuredHeight() + anchor.getHeight();
		}


		// If it would run past the right edge, x puts its right side on the edge, e.g. screen
		// 1080, anchor left 900, width 300 gives x = -120.
		if(clip.left + x + contentView.getMeasuredWidth() > width) {
			x = width - clip.left - contentView.getMeasuredWidth();
		}
		popupWindow.showAsDropDown(anchor, x, y);
	}

	/**
	 * Each listed id must be a TextView in the inflated layout; it gets the named font through
	 * FontUtils.
	 */
	public final void setContentLayout(int layoutId, int... textViewIds)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutId, null);
		popupWindow.setContentView(contentView);
		int textViewIdArray[] = textViewIds;
		int i = 0;
		for(int j = textViewIdArray.length; i < j; i++)
		{
			int textViewId = textViewIdArray[i];
			TextView textView;
			textView = (TextView) contentView.findViewById(textViewId);
			FontUtils.applyFont(textView, "yekan");
		}

	}

	public final void setClickListener(View.OnClickListener listener)
	{
		clickListener = listener;
	}

	/**
	 * Centers the popup horizontally on screen and by default places it just above the view. With
	 * returnToAnchor, y is the view's top plus 48; otherwise it goes below the view when the
	 * content is taller than the view's top.
	 */
	public final void showAtAnchor(View view, boolean returnToAnchor)
	{
		applyPopupSettings();
		int view1[] = new int[2];
		view.getLocationOnScreen(view1);
		Rect clip;
		clip = new Rect(view1[0], view1[1], view1[0] + view.getWidth(), view1[1] + view.getHeight());
		contentView.measure(-2, -2);
		int contentViewWidth = contentView.getMeasuredWidth();
		int contentViewHeight = contentView.getMeasuredHeight();
		int marginLeft = (PlayerApp.getScreenWidth() - contentViewWidth) / 2;
		int y = clip.top - contentViewHeight;
		if(returnToAnchor) {
			y = view.getTop() + 48;
		}
		else
		if(contentViewHeight > view.getTop()) {
			y = clip.bottom;
		}

		// Gravity 0 means x and y are used as the window position without alignment.
		popupWindow.showAtLocation(view, 0, marginLeft, y);
	}

	public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
	{
		popupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * setContentLayout must be called first, and each id must exist in the content view.
	 */
	public final void setClickableIds(int... ids)
	{
		int ids1[] = ids;
		int i = 0;
		for(int j = ids1.length; i < j; i++) {
			View v = contentView.findViewById(ids[i]);
			v.setOnClickListener(this);
		}

	}

	/**
	 * GONE removes the views from layout, so they take no space.
	 */
	public final void hideViews(int... ids)
	{
		int ids1[] = ids;
		int j = 0;
		for(int k = ids1.length; j < k; j++) {
			contentView.findViewById(ids[j]).setVisibility(View.GONE);
		}

	}

	@Override
	public final void onClick(View view)
	{
		// The listener is optional; any click on a marked view closes the popup.
		if(clickListener != null) {
			clickListener.onClick(view);
		}

		popupWindow.dismiss();
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		boolean handled = false;
		// Only outside touches are consumed; all others pass on to the window.
		if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			popupWindow.dismiss();
			handled = true;
		}
		return handled;
	}
}
