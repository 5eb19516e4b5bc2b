package com.taldedor.player.content;

/**
 * A highlight (type 1) or a note (type 0) on a book page, as AnnotationDao stores it and the cloud
 * sync sends it. annotStart and annotEnd are the first and last glyph indexes of the selection.
 */
public final class Annotation
{
	public int id;
	public long productId;
	public String hashCode;
	public String userId;
	public int page;
	public int annotStart;
	public int annotEnd;
	public String annotText;
	public int sentence;
	public String selectionText;
	public int type;
	public String action;
}
