/*
 * Collects words into one line of limited width, then prepares the line's glyphs for drawing.
 * Callers check fits and call addSegment, which adds each word's width to usedWidth. Afterwards
 * reorderBidi computes each glyph's bidi level and a visual order, and justify spreads the
 * leftover width over inner spaces by widening their glyph advances. getGlyphs caches the
 * flattened glyph list on first use, so every segment must be added before it, reorderBidi or
 * justify is called.
 */
package com.taldedor.player.widget;

import android.graphics.Paint;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TextLine
{
	private List segments = new ArrayList();
	private float maxWidth;
	private float usedWidth;
	private boolean justified;
	List glyphs;
	/**
	 * A value of -1 means not computed yet; justify stores the extra width per space here and
	 * reuses it.
	 */
	private float spaceAdjustment = -1.0f;

	public TextLine(int maxWidth)
	{
		this.maxWidth = maxWidth;
		this.usedWidth = 0.0f;
	}

	public final List getSegments()
	{
		return segments;
	}

	List visualOrder;
	private String text;

	/**
	 * Levels are stored on the glyphs, and each glyph whose level differs from the base is
	 * inserted at its run's start, which reverses the run. Example with a left-to-right base and
	 * glyphs a b X Y Z c, where X, Y and Z get level 1: a and b are appended, then X, Y and Z are
	 * each inserted at position 2, giving a b Z Y X, and c is appended.
	 */
	final void reorderBidi(int baseLevel)
	{
		int dir = baseLevel == -1 ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
		// The string is built once and cached, in the same glyph order that Bidi indexes into.
		if(text == null)
		{
			if(getGlyphs().size() > 0)
			{
				text = "";
				for(Iterator i$ = getGlyphs().iterator(); i$.hasNext();)
				{
					GlyphElement glyph = (GlyphElement) i$.next();
					text += glyph.getCharacter();
				}
			}
			else
				text = "";
		}
		String value = text;
		Bidi b = new Bidi(value, dir);
		visualOrder = new ArrayList();
		List glyphs = getGlyphs();
		int last = dir;
		int reorderLevel = 0;
		for(int idx = 0; idx < glyphs.size(); idx++)
		{
			GlyphElement glyph = (GlyphElement) glyphs.get(idx);
			glyph.setDirection(b.getLevelAt(idx));
			// Each run against the base direction is inserted in reverse at its start.
			if(glyph.getDirection() != dir && last == dir)
				reorderLevel = idx;
			last = glyph.getDirection();
			if(glyph.getDirection() == dir)
				visualOrder.add(glyph);
			else
				visualOrder.add(reorderLevel, glyph);
		}
	}

	public final void justify(Paint font)
	{
		if(!justified)
			return;
		float space;
		if(spaceAdjustment == -1.0f)
		{
			// Spaces at either end of the line are zeroed below, so their measured width is added
			// to the extra to be spread. Example: maxWidth 300, usedWidth 270 and two inner spaces
			// give each inner space 15 more.
			float extra = maxWidth - usedWidth;
			float spaceCount = 0.0f;
			int wordCount = 0;
			for(Iterator i$ = segments.iterator(); i$.hasNext();)
			{
				Word word = (Word) i$.next();
				if(word.getGlyphs().size() == 1 && ((GlyphElement) word.getGlyphs().get(0)).getCharacter() == ' ')
				{
					if(wordCount == 0 || wordCount == segments.size() - 1)
					{
						extra += word.measure(font);
					}
					else
					spaceCount++;
				}
				wordCount++;
			}
			// With no inner spaces nothing is cached, so the count is redone on each call and only
			// edge spaces change.
			if(spaceCount == 0.0f)
				space = 0.0f;
			else
			{
				space = extra / spaceCount;
				spaceAdjustment = space;
				usedWidth += space * spaceCount;
			}
		}
		else
			space = spaceAdjustment;
		{
			int index = 0;
			for(Iterator i$ = getGlyphs().iterator(); i$.hasNext();)
			{
				GlyphElement glyph = (GlyphElement) i$.next();
				if(glyph.getCharacter() == ' ')
				{
					// This edge test uses glyph position, while the first pass uses word position.
					if(index == 0 || index == getGlyphs().size() - 1)
						glyph.setAdvance(0.0f);
					else
						glyph.setAdvance(glyph.getAdvance() + space);
				}
				index++;
			}
		}
	}

	public final void setJustified(boolean justified)
	{
		this.justified = justified;
	}

	public final boolean fits(Word word, Paint font)
	{
		return (maxWidth - usedWidth) >= word.measure(font);
	}

	public final float getTop()
	{
		// Line metrics come from the first glyph of the first word, so the line needs at least one
		// word with a positioned glyph.
		return ((GlyphElement) ((Word) segments.get(0)).getGlyphs().get(0)).getTop();
	}

	public final void addSegment(Word word, Paint font)
	{
		segments.add(word);
		usedWidth += word.measure(font);
	}

	public final float getBottom()
	{
		return ((GlyphElement) ((Word) segments.get(0)).getGlyphs().get(0)).getBottom();
	}

	public final float getHeight()
	{
		return ((GlyphElement) ((Word) segments.get(0)).getGlyphs().get(0)).getHeight();
	}

	public final List getGlyphs()
	{
		if(glyphs == null)
		{
			glyphs = new ArrayList();
			for(Iterator i$ = segments.iterator(); i$.hasNext();)
			{
				Word segment = (Word) i$.next();
				for(Iterator i$2 = segment.getGlyphs().iterator(); i$2.hasNext();)
				{
					GlyphElement glyph = (GlyphElement) i$2.next();
					glyphs.add(glyph);
				}
			}
		}
		return glyphs;
	}

	public final float getUsedWidth()
	{
		return usedWidth;
	}

}
