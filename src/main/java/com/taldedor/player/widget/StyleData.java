/*
 * Plain mutable holder of two strings and three integers, with no behaviour of its own.
 */
package com.taldedor.player.widget;

public final class StyleData
{
  public String label;
  public String note;
  public int level;
  public int rank;
  public int kind;
}
