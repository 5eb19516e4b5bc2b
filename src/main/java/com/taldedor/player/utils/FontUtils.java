/*
 * Prepares text for display and applies font faces to views. Strings pass through
 * PersianText.reshape only when supportsShaping reports true; that probe draws to bitmaps once and
 * caches its answer in shapingCache. applyFont walks a view tree, reshapes each widget's text and
 * hint, and sets a Typeface loaded from assets as "<name>.ttf". Loaded faces are kept by name in
 * typefaces and the last font used in currentFont, all static state shared by every caller.
 */
package com.taldedor.player.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.keys.PersianText;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ui.JustifiedTextView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class FontUtils
{
	private static HashMap typefaces = new LinkedHashMap();
	private static String currentFont = "";
	private static Boolean shapingCache;

	public static String getResourceText(final int resId)
	{
		return reshape((String)PlayerApp.getAppResources().getText(resId));
	}

	public static String reshape(final String s)
	{
		return ((s == null) || !supportsShaping()) ? s : PersianText.reshape(s);
	}

	public static void applyFont(final View element)
	{
		// With no font used yet, "royaBold" is the default; after that, the last font passed to
		// either overload is reused.
		if (currentFont.equals(""))
			currentFont = "royaBold";
		applyFont(element, currentFont);
	}

	public static void applyFont(final View element, final String newCurrentFont)
	{
		currentFont = newCurrentFont;
		String hint = "";
		String text = "";
		if (element instanceof EditText)
		{
			// A missing hint stays null rather than "", and reshape passes null through unchanged.
			hint = (((EditText)element).getHint() == null) ? null : ((EditText)element).getHint().toString();
			text = ((EditText) element).getText().toString();
		}
		else if (element instanceof TextView)
			text = ((TextView)element).getText().toString();
		else if (element instanceof JustifiedTextView)
			text = ((JustifiedTextView)element).getTextContent();
		else if (element instanceof Button)
			text = (String)((Button)element).getText();
		else if (element instanceof Spinner)
			text = (String)((Spinner)element).getPrompt();
		else if (element instanceof ViewGroup)
		{
			// Children get the same font recursively. The group's own text stays empty, and the
			// group matches none of the setter branches below.
			final ViewGroup vg = (ViewGroup)element;
			for (int i = 0; i < vg.getChildCount(); i++)
				applyFont(vg.getChildAt(i), newCurrentFont);
		}
		text = reshape(text);
		hint = reshape(hint);

		// Loading Font Face
		if (!typefaces.containsKey(newCurrentFont))
		{
			final Typeface tf = Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), newCurrentFont + ".ttf");
			typefaces.put(newCurrentFont, tf);
		}
		final Typeface tf = (Typeface) typefaces.get(newCurrentFont);

		if (element instanceof TextView)
		{
			((TextView)element).setText(text);
			((TextView)element).setHint(hint);
			((TextView)element).setTypeface(tf);
		}
		else if (element instanceof Button)
		{
			((Button)element).setText(text);
			((Button)element).setTypeface(tf);
		}
		else if (element instanceof EditText)
		{
			((EditText)element).setHint(text);
			((EditText)element).setTypeface(tf);
		}
		else if (element instanceof Spinner)
			((Spinner)element).setPrompt(text);
	}

	/**
	 * Draws a joined two-letter string and its first letter alone into bitmaps
	 * one letter wide and compares the pixels; the result is cached.
	 *
	 * @return <b>true</b> if both drawings are identical
	 */
	public static boolean supportsShaping()
	{
		if (shapingCache == null)
		{
			final Paint textPaint = new Paint();
			textPaint.setARGB(0xff, 0xff, 0, 0);
			// Both bitmaps are only one letter wide, so the second letter of the pair falls
			// outside them and only the first letter's rendered shape is compared.
			final int width1 = (int) textPaint.measureText("\u0628");
			final Bitmap b1  = Bitmap.createBitmap(width1, 30, Bitmap.Config.ALPHA_8);
			final Bitmap b2  = Bitmap.createBitmap(width1, 30, Bitmap.Config.ALPHA_8);
			final Canvas cvs = new Canvas(b1);
			cvs.drawText("\u0628\u0647", 0, 30, textPaint);
			new Canvas(b2).drawText("\u0628", 0, 30, textPaint);

			// Height times getRowBytes sizes each buffer to the full pixel data, so the comparison
			// covers every pixel of both 30-row bitmaps.
			final ByteBuffer b1buffer = ByteBuffer.allocate(b1.getHeight() * b1.getRowBytes());
			b1.copyPixelsToBuffer(b1buffer);
			final ByteBuffer b2buffer = ByteBuffer.allocate(b2.getHeight() * b2.getRowBytes());
			b2.copyPixelsToBuffer(b2buffer);
			shapingCache = Arrays.equals(b1buffer.array(), b2buffer.array());
		}
		return shapingCache;
	}

	/**
	 * Replaces any Arabic digits in string with Latin/European counterparts.
	 *
	 * @param string text to convert.
	 */
	public static String toLatinDigits(final String string)
	{
		String result = "";
		for (final char c : string.toCharArray())
			if (c >= '\u06F0' && c <= '\u06F9')
				result += (char)(c - 1728);
			else if (c >= '\u0660' && c <= '\u0669')
				result += (char)(c - 1584);
			else
				result += c;
		return result;
	}
}
