package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taldedor.book.format.BookIndex;
import com.taldedor.player.PlayerApp;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of text flowed into lines between the page paddings. Subclasses feed it the sentences
 * (BookIndex) in collectItems; each character of a sentence's normalized title becomes one
 * GlyphElement, so the glyph at reservedA + i is character i, and reservedB ends the sentence.
 */
public abstract class BaseElement implements FlowContainer
{
  private final List items = new ArrayList();
  private final List glyphs = new ArrayList();
  private final List lines = new ArrayList();
  private int index;
  private float top;
  private float height;

  protected abstract void collectItems();

  protected abstract Paint getPaint();

  protected abstract int getPaddingPx();

  protected final void addItem(BookIndex item)
  {
    items.add(item);
  }

  /**
   * The index in the page's glyph list of this block's first glyph.
   */
  protected final void setIndex(int index)
  {
    this.index = index;
  }

  protected final void setTop(float top)
  {
    this.top = top;
  }

  protected final void setHeight(float height)
  {
    this.height = height;
  }

  @Override
  public final float getTop()
  {
    return top;
  }

  @Override
  public final float getHeight()
  {
    return height;
  }

  @Override
  public final List getChildren()
  {
    return glyphs;
  }

  @Override
  public void layoutAt(int index, float top, int direction)
  {
    setIndex(index);
    setTop(top);
    setHeight(layoutChildren(top, direction, true) + getPaddingPx());
  }

  /**
   * Builds the glyphs and words of every item and flows them into lines from y down. direction -1
   * lays lines right to left from the right padding, any other value left to right. With justify,
   * every line but the last fills the width. Returns the height of the lines.
   */
  protected final float layoutChildren(float y, int direction, boolean justify)
  {
    items.clear();
    glyphs.clear();
    lines.clear();
    collectItems();
    Paint paint = getPaint();
    int width = PlayerApp.getScreenWidth() - getPaddingPx() * 2;
    TextLine line = new TextLine(width);
    for (Object o : items)
    {
      BookIndex item = (BookIndex) o;
      String text = item.getNormalizedTitle();
      item.reservedA = index + glyphs.size();
      Word word = null;
      for (int i = 0; i < text.length(); i++)
      {
        // A space is a word of its own, as TextLine.justify expects.
        if (word == null || text.charAt(i) == ' ' || text.charAt(i - 1) == ' ')
        {
          if (word != null)
            line = place(line, word, paint, width);
          word = new Word();
        }
        GlyphElement glyph = new GlyphElement(item, i);
        word.add(glyph);
        glyphs.add(glyph);
      }
      if (word != null)
        line = place(line, word, paint, width);
      item.reservedB = index + glyphs.size();
    }
    if (!line.getSegments().isEmpty())
      lines.add(line);

    float lineTop = y;
    for (int i = 0; i < lines.size(); i++)
    {
      TextLine textLine = (TextLine) lines.get(i);
      textLine.setJustified(justify && i < lines.size() - 1);
      textLine.justify(paint);
      textLine.reorderBidi(direction);
      float x = direction == -1 ? getPaddingPx() + width : getPaddingPx();
      for (Object o : textLine.visualOrder)
      {
        GlyphElement glyph = (GlyphElement) o;
        if (direction == -1)
          x -= glyph.getAdvance();
        glyph.setPosition(x, lineTop);
        if (direction != -1)
          x += glyph.getAdvance();
      }
      lineTop += paint.getFontSpacing();
    }
    return lineTop - y;
  }

  /**
   * Adds the word to the line, or to a new line when it does not fit in what is left.
   */
  private TextLine place(TextLine line, Word word, Paint paint, int width)
  {
    if (!line.getSegments().isEmpty() && !line.fits(word, paint))
    {
      lines.add(line);
      line = new TextLine(width);
    }
    line.addSegment(word, paint);
    return line;
  }

  @Override
  public void draw(Canvas g)
  {
    Paint paint = getPaint();
    for (Object glyph : glyphs)
      ((GlyphElement) glyph).draw(g, paint);
  }

  /**
   * The glyph whose box holds the point, or null.
   */
  @Override
  public LayoutElement hitTest(float x, float y)
  {
    for (Object o : glyphs)
    {
      GlyphElement glyph = (GlyphElement) o;
      if (x >= glyph.getX() && x <= glyph.getRight() && y >= glyph.getTop() && y <= glyph.getBottom())
        return glyph;
    }
    return null;
  }
}
