package com.taldedor.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ui.styleable.Styleables;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams
{
	/**
	 * -1 marks a margin as absent, so an explicit 0 still overrides the layout spacing. A
	 * dimension that resolves to -1 is also read as absent.
	 */
	private static int UNSET = -1;
	int posX;
	int posY;
	int rightMargin = UNSET;
	int bottomMargin = UNSET;
	boolean breakAfter = false;
	
	public FlowLayout$LayoutParams()
	{
		super(WRAP_CONTENT, WRAP_CONTENT);
	}
	
	public FlowLayout$LayoutParams(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Index 0 is the break flag, 1 the right margin and 2 the bottom margin.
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
	
	public FlowLayout$LayoutParams(ViewGroup.LayoutParams source)
	{
		// Only width and height are copied, so the margins stay unset and breakAfter stays false.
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
