/*
 * Supplies BaseElement with the content of a text index entry, drawn with the bold page paint and
 * page padding, leaving layout and drawing to BaseElement.
 */
package com.taldedor.player.widget;

import android.graphics.Paint;

import com.taldedor.book.format.TextIndexEntry;

public final class TextElement extends BaseElement
{
  private TextIndexEntry model;

  public TextElement(TextIndexEntry model)
  {
    this.model = model;
  }

  @Override
  protected final void collectItems()
  {
    addItem(model.content);
  }

  @Override
  protected final Paint getPaint()
  {
    return PageLayout.getBoldPaint();
  }

  @Override
  protected final int getPaddingPx()
  {
    return PageLayout.getPaddingPx();
  }
}
