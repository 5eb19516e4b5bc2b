/*
 * Builds and lays out one chapter of a book: the constructor collects the chapter's pages from its
 * index entries. It then stacks one block per entry vertically and gathers every block's children
 * into a single lines list. Pages, lines and blocks then serve navigation by scroll position, hit
 * testing, drawing only the blocks inside the clip, text extraction by glyph index and offset
 * lookup. The static paints are shared by all instances and refreshed from the app settings on
 * each getter call; reset clears them and lays the chapter out again.
 */
package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.IndexEntry;
import com.taldedor.book.format.MixedIndexEntry;
import com.taldedor.book.format.MultiPartEntry;
import com.taldedor.book.format.PageIndex;
import com.taldedor.book.format.TextEntry;
import com.taldedor.book.format.TextIndexEntry;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents layout of a book page.
 */
public class PageLayout
{
	/**
	 * Created lazily and shared across instances; every getter call applies the current settings
	 * again.
	 */
	private static Paint textPaint;
	private static Paint boldPaint;
	private static Paint titlePaint;
	/**
	 * -1 means not yet computed.
	 */
	private static int paddingPx = -1;

	/**
	 * Font path last loaded into each paint, compared with the settings on each getter call.
	 */
	private static String textFontPath = "";
	private static String boldFontPath = "";
	private static String titleFontPath = "";

	private List pages;
	private BookIndex currentPage;
	private int indexOffset;
	private List blocks;
	private List lines;
	private PageIndex chapter;
	/**
	 * Set only once layoutBlocks has gone through the entries.
	 */
	private boolean laidOut;
	private String mode;

	public PageLayout(PageIndex idx, String mode)
	{
		chapter = idx;
		this.mode = mode;
		laidOut = false;
		lines = new ArrayList();
		buildPages();
		layoutBlocks();
	}

	public static Paint getTextPaint()
	{
		boolean reloadFont;

		if(textPaint == null)
			textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(AppSettings.getInstance().getFontSizePx());
		// String.matches uses the font family setting as a regular expression against the last
		// loaded path; a typeface is loaded from assets only when they don't match.
		reloadFont = !textFontPath.matches(AppSettings.getInstance().getFontFamily());
		if(reloadFont)
		{
			textFontPath = AppSettings.getInstance().getFontFamily();
			textPaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), textFontPath));
		}
		textPaint.setColor(AppSettings.getInstance().getTextColor());

		return textPaint;
	}

	public static Paint getBoldPaint()
	{
		boolean reloadFont;
		if(boldPaint == null)
		{
			boldPaint = new Paint();
		}
		// Bold is faked on the shared font, and the size comes from the large font setting.
		boldPaint.setFakeBoldText(true);
		boldPaint.setAntiAlias(true);
		boldPaint.setTextSize(AppSettings.getInstance().getFontSizeLargePx());
		reloadFont = !boldFontPath.matches(AppSettings.getInstance().getFontFamily());
		if(reloadFont)
		{
			boldFontPath = AppSettings.getInstance().getFontFamily();
			boldPaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), boldFontPath));
		}
		boldPaint.setColor(AppSettings.getInstance().getTextColor());

		return boldPaint;
	}

	public static Paint getTitlePaint()
	{
		boolean reloadFont;

		if(titlePaint == null)
			titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(AppSettings.getInstance().getFontSizePx());
		reloadFont = !titleFontPath.matches(AppSettings.getInstance().getFontFamily());
		if(reloadFont)
		{
			titleFontPath = AppSettings.getInstance().getFontFamily();
			titlePaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), titleFontPath));
		}
		titlePaint.setColor(AppSettings.getInstance().getTextColor());

		return titlePaint;
	}

	public static int getPaddingPx()
	{
		if(paddingPx == -1)
			paddingPx = PlayerApp.dpToPixels(20);

		return paddingPx;
	}

	private void buildPages()
	{
		Iterator indexOfChapter;
		IndexEntry entry;
		pages = new ArrayList();
		int index = 0;

		// index counts entries so the last one can be recognized.
		for (indexOfChapter = chapter.getEntries().iterator(); indexOfChapter.hasNext(); index++)
		{
			entry = (IndexEntry) indexOfChapter.next();

			if(entry instanceof TextIndexEntry)
				pages.add(((TextIndexEntry) entry).content);

			if(entry instanceof MixedIndexEntry)
				pages.add(((MixedIndexEntry) entry).content);

			if(entry instanceof MultiPartEntry)
			{
				MultiPartEntry multiPartEntry = (MultiPartEntry)entry;
				Iterator multiPartEntryIterator = multiPartEntry.getParts().iterator();
				while(multiPartEntryIterator.hasNext())
				{
					BookIndex bookIndex = (BookIndex)multiPartEntryIterator.next();
					// In the last entry, a multi-part entry whose single part has a one-character
					// normalized title adds no page.
					if(chapter.getEntries().size() - 1 == index && multiPartEntry.getParts().size() == 1 && bookIndex.getNormalizedTitle().matches("."))
						break;

					pages.add(bookIndex);
				}
			}
		}

		// currentPage stays null when the chapter yields no pages.
		if(pages.size() > 0)
			currentPage = (BookIndex) pages.get(0);
	}

	private void layoutBlocks()
	{
		label0:
		{
			// Skipped when already laid out or when the screen width is not yet positive; laidOut
			// is set only by the labelled breaks, so an empty chapter returns early and later
			// calls try again.
			if(!laidOut && PlayerApp.getScreenWidth() > 0)
			{
				lines.clear();
				blocks = new ArrayList();
				// The first block starts below a top margin of twice the padding.
				float l = getPaddingPx() * 2;
				IndexEntry entry;
				if(chapter.getEntries().size() <= 0)
					return;
				int index = 0;
				Iterator indexOfChapter = chapter.getEntries().iterator();
				while(true)
				{
					if(!indexOfChapter.hasNext())
						break label0;
					entry = (IndexEntry) indexOfChapter.next();

					FlowContainer flowContainer = null;
					if(entry instanceof TextIndexEntry)
						flowContainer = new TextElement((TextIndexEntry)entry);
					if(entry instanceof MultiPartEntry)
					{
						flowContainer = new ChapterBlock((MultiPartEntry)entry);
						MultiPartEntry multiPartEntry = (MultiPartEntry)entry;
						// The same single one-character final part that buildPages drops ends
						// layout here, before a block is added for it.
						if(chapter.getEntries().size() - 1 == index && multiPartEntry.getParts().size() == 1 && ((BookIndex) multiPartEntry.getParts().get(0)).getNormalizedTitle().matches("."))
							break label0;
					}
					// Child mode uses the full-screen ImageBlock; any other mode uses
					// ImageElement.
					if(entry instanceof MixedIndexEntry)
						if(mode.compareTo("child") == 0)
							flowContainer = new ImageBlock((MixedIndexEntry) entry);
						else
							flowContainer = new ImageElement((MixedIndexEntry) entry);

					assert flowContainer != null;
					// The playback controller gives the direction for this entry from indexOffset
					// and the entry index.
					int i = PlaybackController.getInstance().getDirectionAt(indexOffset, index);
					// Each block starts at the glyph index and vertical offset where the previous
					// one ended, e.g. with 40 px padding a first block of height 300 puts the
					// second at 80 + 300 = 380.
					flowContainer.layoutAt(lines.size(), l, i);
					l = flowContainer.getHeight() + l;
					lines.addAll(flowContainer.getChildren());
					blocks.add(flowContainer);

					index++;
				}
			}

			return;
		}
		laidOut = true;
	}

	public final int indexOfPage(BookIndex index)
	{
		return pages.indexOf(index);
	}

	/**
	 * Scans non-empty pages in order for one whose range [offset - 5, offset + size) holds the
	 * position. A match followed by a non-matching page is returned, but a second consecutive
	 * match wins. For example, with pages at 0 size 100 and at 100 size 50, position 98 falls in
	 * both ranges, so the second page is returned.
	 */
	public final BookIndex pageAt(double position)
	{
		if(pages.size() > 0)
		{
			BookIndex lastValidPage = null;
			Iterator iterator = pages.iterator();

			//Looping through the pages
			// and returning the one whose offset range contains the position
			BookIndex page;
			while(iterator.hasNext())
			{
				page = (BookIndex) iterator.next();
				// Empty pages are skipped without ending a run of matches.
				if(page.getSize() == 0)
					continue;

				long pageOffset = page.getOffset();
				if(position >= pageOffset - 5L && position < pageOffset + page.getSize())
				{
					if(lastValidPage != null)
						return page;
					lastValidPage = page;
				}
				else if(lastValidPage != null)
					return lastValidPage;
			}
			// Reached when the match was the last non-empty page or nothing matched, in which case
			// this is null.
			page = lastValidPage;

			return page;

		}

		return null;
	}

	/**
	 * Finds the topmost LayoutElement in the block specified by the given coordinates.
	 */
	public final LayoutElement hitTest(float x, float y)
	{
		LayoutElement element;
		float top;
		FlowContainer block;
		// Only the first block whose vertical span holds y is asked to resolve the point.
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();)
		{
			block = (FlowContainer) iterator.next();
			top = block.getTop();
			float bottom = top + block.getHeight();
			if(!(y >= top && y <= bottom))
				continue;

			element = block.hitTest(x, y);
			return element;
		}

		element = null;
		return element;
	}

	/**
	 * Joins glyphs aIndex through bIndex inclusive; both must be valid indexes into lines.
	 */
	public final String textBetween(int aIndex, int bIndex)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = aIndex; i <= bIndex; i++)
			sb.append(((GlyphElement) lines.get(i)).getOriginalCharacter());

		return sb.toString();
	}

	/**
	 * index must be in range; a null entry leaves the current page unchanged.
	 */
	public final void selectPage(int index)
	{
		if(pages != null)
		{
			BookIndex page = (BookIndex) pages.get(index);
			if(page != null)
				currentPage = page;
		}
	}

	public final void draw(Canvas canvas)
	{
		int clipTop = canvas.getClipBounds().top;
		int clipBottom = canvas.getClipBounds().bottom;

		FlowContainer block;
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();)
		{
			block = (FlowContainer) iterator.next();
			// Draws only the blocks that overlap the canvas clip vertically.
			if(!(block.getTop() + block.getHeight() < clipTop) && !(block.getTop() > clipBottom))
				block.draw(canvas);
		}
	}

	/**
	 * Returns the i-th page (counting from 1) whose book is a TextIndexEntry, e.g. pages [text,
	 * image, text] with i = 2 gives the third; null if there are fewer.
	 */
	public final BookIndex findPageByNumber(int i)
	{
		int indexToWorkWith = 0;
		int number = 0;
		Iterator iterator = pages.iterator();
		BookIndex page;
		do
		{
			if(!iterator.hasNext())
			{
				page = null;
				break;
			}
			page = (BookIndex) iterator.next();
			if(page.getBook() instanceof TextIndexEntry && ++number == i)
			{
				page = (BookIndex) pages.get(indexToWorkWith);
				break;
			}
			indexToWorkWith++;
		} while(true);

		return page;
	}


	public final void setCurrentPage(BookIndex page)
	{
		currentPage = page;
	}

	public final BookIndex getPage(int index)
	{
		return (BookIndex) pages.get(index);
	}

	/**
	 * Skips pages of size 0; a page not in the list gives index -1, so the loop does not run and
	 * the result is null.
	 */
	public final BookIndex previousPage(BookIndex page)
	{
		BookIndex prevPage;
		for (int position = pages.indexOf(page) - 1; position >= 0; position--)
		{
			prevPage = (BookIndex) pages.get(position);
			if(prevPage.getSize() > 0)
				return prevPage;
		}

		prevPage = null;
		return prevPage;
	}

	/**
	 * Skips pages of size 0; a page not in the list gives index -1, so the search starts from the
	 * first page.
	 */
	public final BookIndex nextPage(BookIndex page)
	{
		BookIndex nextPage;

		for (int position = pages.indexOf(page) + 1; position < pages.size(); position++)
		{
			nextPage = (BookIndex) pages.get(position);
			if(nextPage.getSize() > 0)
				return nextPage;
		}

		nextPage = null;
		return nextPage;
	}

	public final List getPages()
	{
		return pages;
	}

	public final BookIndex getCurrentPage()
	{
		return currentPage;
	}

	public final int getCurrentIndex()
	{
		return pages.indexOf(currentPage);
	}

	/**
	 * Clearing the paints and font paths makes the next getter calls rebuild them from settings;
	 * blocks and lines are then rebuilt, while pages are kept.
	 */
	public final void reset()
	{
		textPaint = null;
		boldPaint = null;
		titlePaint = null;

		textFontPath = "";
		boldFontPath = "";
		titleFontPath = "";
		laidOut = false;
		layoutBlocks();
	}

	public final List getLines()
	{
		return lines;
	}

	/**
	 * Returns -1 before layout, otherwise the bottom of the last block, or 0 when there are none.
	 */
	public final float getContentHeight()
	{
		float contentHeight = 0;
		if(!laidOut)
			return -1;
		Iterator iterator = blocks.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			FlowContainer block = (FlowContainer) iterator.next();

			float blockOffet = block.getTop();
			contentHeight = blockOffet + block.getHeight();
		} while(true);

		if(!laidOut)
			return -1;

		return contentHeight;
	}

	public final boolean hasContent()
	{
		return chapter != null && chapter.isRightToLeft();
	}

	public final BookIndex getFirstPage()
	{
		if(pages.size() > 0)
			return (BookIndex)pages.get(0);
		else
			return null;
	}

	/**
	 * The last page with a non-zero size, or null if there is none.
	 */
	public final BookIndex getLastPage()
	{
		BookIndex page;
		for(int i = pages.size() - 1; i >= 0; i--)
		{
			page = (BookIndex)pages.get(i);
			if(page.getSize() > 0)
				return page;
		}

		page = null;
		return page;
	}

	/**
	 * For a page not from a MixedIndexEntry, reservedA indexes a glyph in lines; otherwise the
	 * matching ImageElement's top is used. Both subtract the padding, and other cases report
	 * through onSafeIoError and return 0.
	 */
	public final float getCurrentOffset()
	{
		if(currentPage != null)
		{
			if(!(currentPage.getBook() instanceof MixedIndexEntry))
			{
				int offset = currentPage.reservedA;
				return ((GlyphElement)lines.get(offset)).getTop() - (float)getPaddingPx();
			}

			for (Iterator iterator = blocks.iterator(); iterator.hasNext();)
			{
				FlowContainer block = (FlowContainer) iterator.next();
				if(block instanceof ImageElement)
				{
					ImageElement imageElement = (ImageElement)block;
					if(imageElement.getModel() == currentPage)
						return (imageElement.getTop() - getPaddingPx());
				}
			}
		}

		PlayerApp.onSafeIoError();

		return 0;
	}

	/**
	 * Loops over the pages and returns a list of each entries in the pages
	 * in the form of a textEntry
	 */
	public final List getHighlights()
	{
		// Each entry's view is the glyph just before the page's reservedA plus the entry's indent,
		// e.g. reservedA 120 and indent 5 picks lines[124].
		List bookmarks = new ArrayList();
		for (Iterator iterator = pages.iterator(); iterator.hasNext();)
		{
			BookIndex page = (BookIndex) iterator.next();
			for (Iterator iteratorPages = page.getEntries().iterator(); iteratorPages.hasNext();)
			{
				TextEntry entry = (TextEntry) iteratorPages.next();
				int offset = page.reservedA + entry.indent;
				entry.view = (GlyphElement) lines.get(offset - 1);
				bookmarks.add(entry);
			}
		}

		return bookmarks;
	}

	public final PageIndex getChapter()
	{
		return chapter;
	}
}
