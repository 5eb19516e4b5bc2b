/*
 * Arranges child views in wrapped lines: left-to-right rows when orientation is horizontal,
 * otherwise top-to-bottom columns. A child starts a new line when it would overflow the available
 * length or when its breakAfter flag is set. onMeasure does all the placement: it measures each
 * visible child, works out its position and stores that position in the child's LayoutParams.
 * onLayout then only applies the stored positions, so it depends on a prior measure pass. The gap
 * after a child comes from the child's own margin attributes when present, otherwise from the
 * container's spacing attributes, and drawChild can overlay markers that show those gaps and the
 * breaks.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ui.styleable.Styleables;

public class FlowLayout extends ViewGroup
{
	private int horizontalSpacing = 0;
	/**
	 * Compared against LinearLayout.HORIZONTAL; any other value makes the flow vertical.
	 */
	private int orientation = 0;
	/**
	 * When true, drawChild draws the spacing and break overlay after each child.
	 */
	private boolean drawMarkers = false;
	private int verticalSpacing = 0;
	
	public FlowLayout(Context context)
	{
		super(context);
		readAttributes(context, null);
	}
	
	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private static Paint createPaint(int color)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2);
		return paint;
	}
	
	/**
	 * Reads indices 0 to 3 of Styleables.tabAttrs; absent attributes leave zero spacing,
	 * horizontal flow and no markers. The TypedArray is recycled in finally so it is released even
	 * if a read throws.
	 */
	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.tabAttrs);
		try
		{
			horizontalSpacing = a.getDimensionPixelSize(0, 0);
			verticalSpacing = a.getDimensionPixelSize(1, 0);
			orientation = a.getInteger(2, LinearLayout.HORIZONTAL);
			drawMarkers = a.getBoolean(3, false);
		}
		finally
		{
			a.recycle();
		}
	}
	
	/**
	 * Only this class's LayoutParams pass; other params are converted by
	 * generateLayoutParams(ViewGroup.LayoutParams), which matters because onMeasure, onLayout and
	 * drawChild cast without checking.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime)
	{
		// The child is drawn first so the markers sit on top of it.
		boolean draw = super.drawChild(canvas, child, drawingTime);
		if(drawMarkers)
		{
			// Debug overlay: spacing arrows and line-break markers.
			Paint horizontal = createPaint(0xffffff00);
			Paint vertical = createPaint(0xff00ff00);
			Paint breaks = createPaint(0xffff0000);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Explicit margins use one paint and container spacing another, so the overlay shows
			// which source supplied each gap; each arrow is a line across the gap plus two 4-pixel
			// strokes forming the head.
			if(lp.rightMargin > 0)
			{
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + lp.rightMargin, y, horizontal);
				canvas.drawLine(x + lp.rightMargin - 4, y - 4, x + lp.rightMargin, y, horizontal);
				canvas.drawLine(x + lp.rightMargin - 4, y + 4, x + lp.rightMargin, y, horizontal);
			}
			else if(horizontalSpacing > 0)
			{
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + horizontalSpacing, y, vertical);
				canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, vertical);
				canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, vertical);
			}
			if(lp.bottomMargin > 0)
			{
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + lp.bottomMargin, horizontal);
				canvas.drawLine(x - 4, y + lp.bottomMargin - 4, x, y + lp.bottomMargin, horizontal);
				canvas.drawLine(x + 4, y + lp.bottomMargin - 4, x, y + lp.bottomMargin, horizontal);
			}
			else if(verticalSpacing > 0)
			{
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + verticalSpacing, vertical);
				canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, vertical);
				canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, vertical);
			}
			// The break marker is a 12-pixel tick across the child's leading edge, where its new
			// line begins.
			if(lp.breakAfter)
				if(orientation == LinearLayout.HORIZONTAL)
				{
					float x = child.getLeft();
					float y = child.getTop() + child.getHeight() / 2.0f;
					canvas.drawLine(x, y - 6, x, y + 6, breaks);
				}
				else
				{
					float x = child.getLeft() + child.getWidth() / 2.0f;
					float y = child.getTop();
					canvas.drawLine(x - 6, y, x + 6, y, breaks);
				}
		}
		return draw;
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams();
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new LayoutParams(p);
	}
	
	/**
	 * Applies the positions computed in onMeasure and sizes each child from its measured size; the
	 * bounds l, t, r and b are not consulted.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int n = getChildCount();
		for(int i = 0; i < n; i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.layout(lp.posX, lp.posY, lp.posX + child.getMeasuredWidth(), lp.posY + child.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Available size after padding, used both as the child measure limit and as the wrap
		// length.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only the mode along the flow direction decides wrapping: with UNSPECIFIED there is no
		// length limit, so lines break only on breakAfter.
		int rowLimit = orientation == LinearLayout.HORIZONTAL ? widthMode : heightMode;
		int rowWidth = orientation == LinearLayout.HORIZONTAL ? maxWidth : maxHeight;
		// "Length" runs along the flow direction, "thickness" across it.
		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;
		int totalLength = 0;
		int n = getChildCount();
		int totalThickness = 0;
		for(int i = 0; i < n; i++)
		{
			View child = getChildAt(i);
			if(child.getVisibility() == GONE)
				continue;
			// EXACTLY is relaxed to AT_MOST so a child may take less than the container's size
			// instead of being forced to fill it.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
					MeasureSpec.makeMeasureSpec(maxHeight, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A margin explicitly set to zero still overrides the container spacing; only an
			// absent margin (UNSET) falls back to it.
			int childHorizontalSpacing = lp.hasRightMargin() ? lp.rightMargin : horizontalSpacing;
			int childVerticalSpacing = lp.hasBottomMargin() ? lp.bottomMargin : verticalSpacing;
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int childLength = orientation == LinearLayout.HORIZONTAL ? childWidth : childHeight;
			int childThickness = orientation == LinearLayout.HORIZONTAL ? childHeight : childWidth;
			int spacingThickness = orientation == LinearLayout.HORIZONTAL ? childVerticalSpacing : childHorizontalSpacing;
			int spacingLength = orientation == LinearLayout.HORIZONTAL ? childHorizontalSpacing : childVerticalSpacing;
			// lineLength ends at this child's far edge, and lineLengthWithSpacing adds the gap
			// before the next child. Example, horizontal, width 100, spacing 10, widths 40, 40,
			// 40: the first child gets x 0 and a running total of 50, the second x 50 and a total
			// of 100, and the third would reach 140 > 100, so it breaks to a new line at x 0.
			int lineLength = lineLengthWithSpacing + childLength;
			lineLengthWithSpacing = lineLength + spacingLength;
			// The flag is read from the current child, so that child itself moves to the start of
			// a new line; on the first child nothing shifts, because no line thickness has built
			// up yet.
			boolean breakRow = lp.breakAfter || (rowLimit != MeasureSpec.UNSPECIFIED && lineLength > rowWidth);
			if(breakRow)
			{
				// The new line is offset by the previous line's thickest child plus that child's
				// cross spacing.
				prevLinePosition += lineThicknessWithSpacing;
				lineThickness = childThickness;
				lineThicknessWithSpacing = childThickness + spacingThickness;
				lineLengthWithSpacing = spacingLength + childLength;
				lineLength = childLength;
			}
			// Thickness tracks the largest child on the line, both with and without spacing,
			// because children of different sizes share a line.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
			lineThickness = Math.max(lineThickness, childThickness);
			// Positions are stored in the child's params for onLayout; lineLength minus
			// childLength is the child's leading edge along the line.
			if(orientation == LinearLayout.HORIZONTAL)
				lp.setPosition(getPaddingLeft() + lineLength - childLength, getPaddingTop() + prevLinePosition);
			else
				lp.setPosition(getPaddingLeft() + prevLinePosition, getPaddingTop() + lineLength - childHeight);
			// Totals leave out trailing spacing: totalLength is the furthest line end, and
			// totalThickness is the last line's offset plus its thickness without spacing.
			totalLength = Math.max(totalLength, lineLength);
			totalThickness = prevLinePosition + lineThickness;
		}
		if(orientation == LinearLayout.HORIZONTAL)
			setMeasuredDimension(resolveSize(totalLength, widthMeasureSpec),
					resolveSize(totalThickness, heightMeasureSpec));
		else
			setMeasuredDimension(resolveSize(totalThickness, widthMeasureSpec),
					resolveSize(totalLength, heightMeasureSpec));
	}

	/**
	 * Per-child params: posX and posY are written in onMeasure and read in onLayout, and each
	 * margin holds UNSET (-1) when its attribute is absent.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		private static int UNSET = -1;
		int posX;
		int posY;
		int rightMargin = UNSET;
		int bottomMargin = UNSET;
		boolean breakAfter = false;
	
		public LayoutParams()
		{
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	
		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			// Reads breakAfter from index 0 and the two margins from indices 1 and 2 of
			// Styleables.tabBarAttrs, with the margins defaulting to UNSET.
			TypedArray a = context.obtainStyledAttributes(attrs, Styleables.tabBarAttrs);
			try
			{
				rightMargin = a.getDimensionPixelSize(1, UNSET);
				bottomMargin = a.getDimensionPixelSize(2, UNSET);
				breakAfter = a.getBoolean(0, false);
			}
			finally
			{
				a.recycle();
			}
		}
	
		/**
		 * Copies only the base width and height, so converted params carry no margins and no
		 * break.
		 */
		public LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
		}
	
		public final void setPosition(int x, int y)
		{
			this.posX = x;
			this.posY = y;
		}
	
		public final boolean hasRightMargin()
		{
			return rightMargin != UNSET;
		}
	
		public final boolean hasBottomMargin()
		{
			return bottomMargin != UNSET;
		}
	}
}
