package com.taldedor.player.widget;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of glyphs that a line keeps together: a word, or a single space.
 */
public final class Word
{
  private final List glyphs = new ArrayList();

  final void add(GlyphElement glyph)
  {
    glyphs.add(glyph);
    glyph.setSegment(this);
  }

  public final List getGlyphs()
  {
    return glyphs;
  }

  public final GlyphElement getStartGlyph()
  {
    return (GlyphElement) glyphs.get(0);
  }

  public final GlyphElement getEndGlyph()
  {
    return (GlyphElement) glyphs.get(glyphs.size() - 1);
  }

  /**
   * Measures every glyph with the paint and returns the sum of their advances.
   */
  public final float measure(Paint p)
  {
    float width = 0;
    for (Object glyph : glyphs)
    {
      ((GlyphElement) glyph).measure(p);
      width += ((GlyphElement) glyph).getAdvance();
    }
    return width;
  }
}
