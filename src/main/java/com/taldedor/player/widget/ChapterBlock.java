/*
 * Lays out a multi-part chapter entry as one text block: collectItems hands each of the entry's
 * parts, in list order, to the base element as an item, and the block draws with the shared text
 * paint and padding from PageLayout.
 */
package com.taldedor.player.widget;

import android.graphics.Paint;

import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.MultiPartEntry;

import java.util.Iterator;

/**
 * Representation of a chapter block
 */
public final class ChapterBlock extends BaseElement
{
	private MultiPartEntry chapter;

	public ChapterBlock(MultiPartEntry chapter)
	{
		this.chapter = chapter;
	}

	@Override
	protected final void collectItems()
	{
		// The loop stops when the parts run out, so an empty parts list adds no items.
		Iterator iterator = chapter.getParts().iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			BookIndex part = (BookIndex) iterator.next();

			addItem(part);
		} while(true);
	}

	@Override
	protected final Paint getPaint()
	{
		return PageLayout.getTextPaint();
	}

	@Override
	protected final int getPaddingPx()
	{
		return PageLayout.getPaddingPx();
	}

}
