/*
 * Holds one character of a BookIndex title, located by index, together with the box it occupies
 * once laid out and its bidi level. measure or setAdvance must run before setPosition, because the
 * right and bottom edges come from the stored advance and text size. The direction that
 * TextLine.reorderBidi sets decides whether getDisplayCharacter mirrors the character.
 */
package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taldedor.book.format.BookIndex;
import com.taldedor.keys.PersianText;

public final class GlyphElement implements LayoutElement
{
  private float x;
  private float top;
  private float right;
  private float bottom;
  /**
   * Horizontal width of the glyph; TextLine.justify may widen it or set it to zero.
   */
  private float advance;
  private float textSize;
  private Word segment;
  /**
   * Bidi embedding level set by TextLine.reorderBidi.
   */
  private int direction;

  private BookIndex source;
  private int index;

  public GlyphElement(BookIndex source, int index)
  {
    this.source = source;
    this.index = index;
  }

  public final BookIndex getSource()
  {
    return source;
  }

  public final void setAdvance(float value)
  {
    advance = value;
  }

  public final void setPosition(float x, float y)
  {
    this.x = x;
    this.top = y;
    this.right = x + advance;
    this.bottom = y + textSize;
  }

  public final void setDirection(int value)
  {
    direction = value;
  }

  public final void draw(Canvas canvas, Paint p)
  {
    // Equal edges mean zero advance, which TextLine.justify gives to spaces at the ends of a line.
    // Such glyphs are drawn at the vertical centre, or on the bottom edge when
    // PersianText.isPersian accepts the character; other glyphs sit on a baseline one font descent
    // above the bottom edge.
    if(this.x == this.right) // Zero-width glyph.
    {
      float y = top + getHeight() / 2.0f; // center
      if(PersianText.isPersian(getCharacter()))
        y = bottom;// baseline
      canvas.drawText(getDisplayCharacter().toString(), x, y, p);
    }
    else // Draw on baseline.
      canvas.drawText(getDisplayCharacter().toString(), x, bottom - p.getFontMetricsInt().descent, p);
  }

  public final void measure(Paint p)
  {
    advance = p.measureText(getCharacter().toString());
    textSize = p.getTextSize();
  }

  public final void setSegment(Word segment)
  {
    this.segment = segment;
  }

  /**
   * Reads the normalized title, while getOriginalCharacter reads title at the same index, so the
   * two strings must line up index for index.
   */
  public final Character getCharacter()
  {
    return source.getNormalizedTitle().charAt(index);
  }

  final Character getDisplayCharacter()
  {
    Character ch = source.getNormalizedTitle().charAt(index);
    // Only level 1 triggers mirroring: a character Character.isMirrored accepts is swapped through
    // PersianText.mirror.
    if(direction == 1 && Character.isMirrored(ch))
      return PersianText.mirror(ch);
    else
      return ch;
  }

  public final Character getOriginalCharacter()
  {
    return source.title.charAt(index);
  }

  public final float getX()
  {
    return x;
  }

  public final float getTop()
  {
    return top;
  }

  public final float getRight()
  {
    return right;
  }

  public final float getBottom()
  {
    return bottom;
  }

  public final float getHeight()
  {
    return bottom - top;
  }

  public final float getAdvance()
  {
    return advance;
  }

  public final int getDirection()
  {
    return direction;
  }

  public final Word getSegment()
  {
    return segment;
  }

  final boolean isMirrored()
  {
    return Character.isMirrored(getCharacter());
  }
}
