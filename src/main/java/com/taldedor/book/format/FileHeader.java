/*
 * Decoded header: a version int, references to ten metadata blocks, and a 16-byte salt, filled by
 * BookFileReader.readHeader.
 */
package com.taldedor.book.format;

public final class FileHeader
{
    //Header fields
	public int version;
    public BlockRef coverBlock;
    public BlockRef thumbnailBlock;
    public BlockRef propertiesBlock;
    public BlockRef indexTitlesBlock;
    public BlockRef searchTextsBlock;
    public BlockRef bookmarksBlock;
    public BlockRef annotationsBlock;
    public BlockRef highlightsBlock;
    public BlockRef viewStateBlock;
    public BlockRef pageInfoBlock;
    public byte[] salt;
}
