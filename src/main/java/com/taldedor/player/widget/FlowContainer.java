package com.taldedor.player.widget;

import android.graphics.Canvas;

import java.util.List;

/**
 * Represents a container of laid-out elements.
 * 
 */
public interface FlowContainer
{
  /**
   * Draws the container on the specified canvas.
   * 
   * @param g
   *          The canvas the container is drawn on.
   */
  void draw(Canvas g);

  float getHeight();

  /**
   * Gets the top of the container.
   * 
   */
  float getTop();

  /**
   * Gets the children of the container.
   * 
   */
  List getChildren();

  /**
   * ImageElement returns itself when the point lies inside its image box and otherwise delegates
   * to its superclass.
   */
  LayoutElement hitTest(float x, float y);

  /**
   * In ImageElement, sectionPosition is the vertical start of the element, and the call sets the
   * element's own height.
   */
  void layoutAt(int level, float sectionPosition, int sectionNumber);
}
