/*
 * Concrete ContentItem that adds nothing, so plain items can be created directly.
 */
package com.taldedor.player.content;

public final class SimpleContentItem extends ContentItem
{
}
