package com.taldedor.player.widget;

/**
 * Marker interface for layout elements.
 */
public interface LayoutElement
{
}
