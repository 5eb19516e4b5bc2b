/*
 * Plain data holder with a code, label and color, all public and mutable.
 */
package com.taldedor.player.content;

public final class Badge {
    public int code;
    public String label;
    public String color;
}
