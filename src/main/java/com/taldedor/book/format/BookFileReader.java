/*
 * Reads the book container: a fixed header of block references, plain metadata blocks, encrypted
 * index records, and encrypted text and page blocks. readHeader consumes the header and
 * readBookMetadata the metadata, both reading straight on from the current file pointer. readPages
 * decodes index records into a PageIndex, then resolves each entry's text and page blocks by id,
 * using lists of the kinds readEntryList and readPageRecords build. Every multi-byte integer is
 * little-endian and is converted by reversing its bytes into a big-endian DataInputStream read.
 * Decryption uses decoders from createDecoder, keyed by the caller's key bytes and a per-stream
 * IV.
 */
package com.taldedor.book.format;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import crypto.engine.base.Decryptor;
import crypto.engine.base.impl.BlockDecryptor;
import crypto.engine.base.impl.StreamDecryptor;
import crypto.engine.base.params.DecryptKey;
import lib.crypto.core.params.KeyWithIv;

abstract class BookFileReader {
    /**
     * Picks the decoder class from the version string. "TALDEDOR4" and any version that
     * BookFile.isVersionAbove4 accepts get a BlockDecryptor, and all others a StreamDecryptor. Each
     * call returns a new decoder built from bytes and iv. version must not be null.
     */
    public static Decryptor createDecoder(final byte[] bytes, final byte[] iv, final String version) {
        Decryptor decoder;
        if (version.equals("TALDEDOR4") || BookFile.isVersionAbove4(version)) {
            decoder = new BlockDecryptor();
        } else {
            decoder = new StreamDecryptor();
        }
        // A new decoder object per call means blocks decoded through separate calls share no
        // decryption state.
        decoder.init(new KeyWithIv(new DecryptKey(bytes), iv));
        return decoder;
    }
    
    /**
     * Seeks to the ref's offset, decrypts exactly size bytes with its own decoder and the caller's
     * iv, then decodes them as UTF-16LE; the ref's id and flags are passed to the TextEntry as
     * they are.
     */
    static private TextEntry readTextEntry(final RandomAccessFile randomaccessfile, final TextBlockRef textblockref, final byte[] bytes, final byte[] iv, final String version) throws IOException {
        randomaccessfile.seek(textblockref.offset);
        // Checked before allocating, so a size larger than what is left in the file throws
        // IOException instead of allocating a huge buffer.
        checkRemaining(randomaccessfile, textblockref.size);
        final byte[] buffer = new byte[textblockref.size];
        // A fresh decoder per text block lets blocks be read in any order, since no state carries
        // over from an earlier block.
        Decryptor decoder = createDecoder(bytes, iv, version);
        for (int i = 0; i < textblockref.size; i++) {
            buffer[i] = decoder.decrypt(randomaccessfile.readByte());
        }
        // Two bytes per UTF-16 code unit: a 10-byte block yields five code units.
        return new TextEntry(new String(buffer, "UTF-16LE"), textblockref.id, textblockref.flags);
    }
    
    /**
     * Linear scan returning the first ref whose id matches, so with duplicate ids the earliest one
     * wins; null when none matches.
     */
    private static TextBlockRef findEntry(final List list, final int id) {
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final TextBlockRef ref = (TextBlockRef)iterator.next();
            if (ref.id == id) {
                return ref;
            }
        }
        return null;
    }
    
    /**
     * Reads every metadata block from the current file pointer without seeking, so the blocks that
     * have data must lie back to back in this order starting there. A block whose ref fails
     * hasData is skipped and consumes no bytes, and the result's lists stay empty for it.
     */
    protected static BookMetadata readBookMetadata(final RandomAccessFile randomaccessfile, final FileHeader fileHeader) throws IOException {
        final BookMetadata bookMetadata = new BookMetadata();
        if (hasData(fileHeader.coverBlock)) {
            bookMetadata.coverImage = readBytes((DataInput)randomaccessfile, fileHeader.coverBlock.size);
        }
        if (hasData(fileHeader.thumbnailBlock)) {
            bookMetadata.thumbnailImage = readBytes((DataInput)randomaccessfile, fileHeader.thumbnailBlock.size);
        }
        if (hasData(fileHeader.propertiesBlock)) {
            // Each list block is read whole into memory, then parsed as: one ignored int, an int
            // giving the byte length of a ref table, the table of 12-byte refs, then the strings.
            final byte[] bytes = readBytes((DataInput)randomaccessfile, fileHeader.propertiesBlock.size);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
            readLittleEndianInt(dataInputStream2);
            // Each ref is an 8-byte offset plus a 4-byte size, so a table length of 36 gives 3
            // refs; leftover bytes from the division are not read as refs.
            final int n = readLittleEndianInt(dataInputStream2) / 12;
            final ArrayList<BlockRef> list = new ArrayList<BlockRef>();
            for (int i = 0; i < n; ++i) {
                list.add(readBlockRef((DataInput)dataInputStream2));
            }
            // Strings follow the table back to back; only each ref's size is used, and its offset
            // is ignored.
            for (final BlockRef blockRef2 : list) {
                final String s = new String(readBytes((DataInput)dataInputStream2, blockRef2.size), "UTF-16LE");
                // Entries of the form name|value become pairs; getDirection and getViewType later
                // search this list.
                bookMetadata.properties.add(parseNameValue(s));
            }
        }
        if (hasData(fileHeader.indexTitlesBlock)) {
            final byte[] bytes2 = readBytes((DataInput)randomaccessfile, fileHeader.indexTitlesBlock.size);
            final ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(bytes2);
            final DataInputStream dataInputStream3 = new DataInputStream(byteArrayInputStream2);
            readLittleEndianInt(dataInputStream3);
            final int n2 = readLittleEndianInt(dataInputStream3) / 12;
            ArrayList<BlockRef> list2 = new ArrayList<BlockRef>();
            for (int j = 0; j < n2; ++j) {
                list2.add(readBlockRef((DataInput)dataInputStream3));
            }
            for (final BlockRef blockRef3 : list2) {
                final String s2 = new String(readBytes((DataInput)dataInputStream3, blockRef3.size), "UTF-16LE");
                // Index titles and search texts are kept as whole strings, with no name/value
                // split.
                bookMetadata.indexTitles.add(s2);
            }
        }
        if (hasData(fileHeader.searchTextsBlock)) {
            final byte[] bytes3 = readBytes((DataInput)randomaccessfile, fileHeader.searchTextsBlock.size);
            final ByteArrayInputStream byteArrayInputStream3 = new ByteArrayInputStream(bytes3);
            final DataInputStream dataInputStream4 = new DataInputStream(byteArrayInputStream3);
            readLittleEndianInt(dataInputStream4);
            final int n3 = readLittleEndianInt(dataInputStream4) / 12;
            ArrayList<BlockRef> list3 = new ArrayList<BlockRef>();
            for (int k = 0; k < n3; ++k) {
                list3.add(readBlockRef((DataInput)dataInputStream4));
            }
            for (final BlockRef blockRef4 : list3) {
                final String s3 = new String(readBytes((DataInput)dataInputStream4, blockRef4.size), "UTF-16LE");
                bookMetadata.searchTexts.add(s3);
            }
        }
        if (hasData(fileHeader.bookmarksBlock)) {
            final byte[] bytes4 = readBytes((DataInput)randomaccessfile, fileHeader.bookmarksBlock.size);
            final ByteArrayInputStream byteArrayInputStream4 = new ByteArrayInputStream(bytes4);
            final DataInputStream dataInputStream5 = new DataInputStream(byteArrayInputStream4);
            readLittleEndianInt(dataInputStream5);
            final int n4 = readLittleEndianInt(dataInputStream5) / 12;
            ArrayList<BlockRef> list4 = new ArrayList<BlockRef>();
            for (int l = 0; l < n4; ++l) {
                list4.add(readBlockRef((DataInput)dataInputStream5));
            }
            for (final BlockRef blockRef5 : list4) {
                final String s4 = new String(readBytes((DataInput)dataInputStream5, blockRef5.size), "UTF-16LE");
                bookMetadata.bookmarks.add(parseNameValue(s4));
            }
        }
        if (hasData(fileHeader.highlightsBlock)) {
            final byte[] bytes5 = readBytes((DataInput)randomaccessfile, fileHeader.highlightsBlock.size);
            final ByteArrayInputStream byteArrayInputStream5 = new ByteArrayInputStream(bytes5);
            final DataInputStream dataInputStream6 = new DataInputStream(byteArrayInputStream5);
            readLittleEndianInt(dataInputStream6);
            final int n5 = readLittleEndianInt(dataInputStream6) / 12;
            ArrayList<BlockRef> list5 = new ArrayList<BlockRef>();
            for (int n6 = 0; n6 < n5; ++n6) {
                list5.add(readBlockRef((DataInput)dataInputStream6));
            }
            for (final BlockRef blockRef6 : list5) {
                final String s5 = new String(readBytes((DataInput)dataInputStream6, blockRef6.size), "UTF-16LE");
                bookMetadata.highlights.add(parseNameValue(s5));
            }
        }
        if (hasData(fileHeader.annotationsBlock)) {
            final byte[] bytes6 = readBytes((DataInput)randomaccessfile, fileHeader.annotationsBlock.size);
            final ByteArrayInputStream byteArrayInputStream6 = new ByteArrayInputStream(bytes6);
            final DataInputStream dataInputStream7 = new DataInputStream(byteArrayInputStream6);
            readLittleEndianInt(dataInputStream7);
            final int n7 = readLittleEndianInt(dataInputStream7) / 12;
            ArrayList<BlockRef> list6 = new ArrayList<BlockRef>();
            for (int n8 = 0; n8 < n7; ++n8) {
                list6.add(readBlockRef((DataInput)dataInputStream7));
            }
            for (final BlockRef blockRef7 : list6) {
                final String s6 = new String(readBytes((DataInput)dataInputStream7, blockRef7.size), "UTF-16LE");
                bookMetadata.annotations.add(parseNameValue(s6));
            }
        }
        if (hasData(fileHeader.viewStateBlock)) {
            final byte[] bytes7 = readBytes((DataInput)randomaccessfile, fileHeader.viewStateBlock.size);
            final ByteArrayInputStream byteArrayInputStream7 = new ByteArrayInputStream(bytes7);
            final DataInputStream dataInputStream8 = new DataInputStream(byteArrayInputStream7);
            readLittleEndianInt(dataInputStream8);
            final int n9 = readLittleEndianInt(dataInputStream8) / 12;
            ArrayList<BlockRef> list7 = new ArrayList<BlockRef>();
            for (int n10 = 0; n10 < n9; ++n10) {
                list7.add(readBlockRef((DataInput)dataInputStream8));
            }
            // Every entry overwrites the same viewState pair, so only the last entry in the block
            // is kept.
            for (final BlockRef blockRef8 : list7) {
                final String s7 = new String(readBytes((DataInput)dataInputStream8, blockRef8.size), "UTF-16LE");
                final NameValuePair nameValuePair = parseNameValue(s7);
                bookMetadata.viewState.name = nameValuePair.name;
                bookMetadata.viewState.value = nameValuePair.value;
            }
        }
        // Unlike the other lists, this block is parsed directly from the file rather than from a
        // buffered copy, so the block's own size does not bound what is read.
        if (hasData(fileHeader.pageInfoBlock)) {
            readLittleEndianInt((DataInput)randomaccessfile);
            final int n11 = readLittleEndianInt((DataInput)randomaccessfile) / 12;
            final ArrayList<BlockRef> list8 = new ArrayList<BlockRef>();
            for (int n12 = 0; n12 < n11; ++n12) {
                list8.add(readBlockRef((DataInput)randomaccessfile));
            }
            for (final BlockRef blockRef9 : list8) {
                // Each record starts with three shorts and an int (10 bytes), and the title takes
                // the rest: a ref size of 30 leaves 20 bytes, or 10 UTF-16 code units. A size
                // below 10 makes readBytes throw IOException.
                final TocEntry tocEntry = new TocEntry();
                tocEntry.flags = readLittleEndianShort((DataInput)randomaccessfile);
                tocEntry.parentIndex = readLittleEndianShort((DataInput)randomaccessfile);
                tocEntry.level = readLittleEndianShort((DataInput)randomaccessfile);
                tocEntry.position = readLittleEndianInt((DataInput)randomaccessfile);
                tocEntry.title = new String(readBytes((DataInput)randomaccessfile, blockRef9.size - 10), "UTF-16LE");
                bookMetadata.pageInfos.add(tocEntry);
            }
        }
        return bookMetadata;
    }
    
    /**
     * The header is 140 bytes: a 4-byte version, ten 12-byte block refs in the fixed order below,
     * then a 16-byte salt. An IOException is printed and turned into a null return, so callers
     * must check for null.
     */
    static FileHeader readHeader(final RandomAccessFile randomaccessfile) {
        try {
            final FileHeader header = new FileHeader();
            header.version = readLittleEndianInt((DataInput)randomaccessfile);
            header.coverBlock = readBlockRef((DataInput)randomaccessfile);
            header.thumbnailBlock = readBlockRef((DataInput)randomaccessfile);
            header.propertiesBlock = readBlockRef((DataInput)randomaccessfile);
            header.indexTitlesBlock = readBlockRef((DataInput)randomaccessfile);
            header.searchTextsBlock = readBlockRef((DataInput)randomaccessfile);
            header.bookmarksBlock = readBlockRef((DataInput)randomaccessfile);
            header.highlightsBlock = readBlockRef((DataInput)randomaccessfile);
            header.annotationsBlock = readBlockRef((DataInput)randomaccessfile);
            header.viewStateBlock = readBlockRef((DataInput)randomaccessfile);
            header.pageInfoBlock = readBlockRef((DataInput)randomaccessfile);
            header.salt = readBytes((DataInput)randomaccessfile, 16);
            return header;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Splits at the first bar only: "a|b|c" gives name "a" and value "b|c". With no bar the whole
     * string is the name and value keeps its default from NameValuePair.
     */
    private static NameValuePair parseNameValue(final String s) {
        String[] split;
        if (s.indexOf("|") == -1) {
            split = new String[] { s };
        }
        else {
            split = new String[] { s.substring(0, s.indexOf("|")), s.substring(s.indexOf("|") + 1) };
        }
        final NameValuePair nameValuePair = new NameValuePair();
        if (split.length > 0) {
            nameValuePair.name = split[0];
        }
        if (split.length > 1) {
            nameValuePair.value = split[1];
        }
        return nameValuePair;
    }
    
    /**
     * Reads a length-prefixed table of 13-byte index records and a 16-byte IV from the current
     * position. It then decrypts each record's data in table order, resolves text blocks by id
     * from list, and finally decodes page blocks for mixed entries by pageId from list2. s is the
     * version string passed to createDecoder.
     */
    static PageIndex readPages(final RandomAccessFile randomAccessFile, final byte[] bytes, final List list, final byte[] iv, final List list2, final String s) throws IOException {
        final PageIndex pageIndex = new PageIndex();
        final int n = readLittleEndianInt(randomAccessFile);
        final byte[] bytes2 = readBytes(randomAccessFile, 16);
        final ArrayList<IndexRecord> list3 = new ArrayList<IndexRecord>();
        // Each record is an 8-byte offset, a 4-byte length and a flags byte: a table length of 39
        // gives 3 records, and any remainder bytes are not consumed.
        for (int i = 0; i < n / 13; ++i) {
            list3.add(new IndexRecord(readLittleEndianLong(randomAccessFile), readLittleEndianInt(randomAccessFile), randomAccessFile.readByte()));
        }
        // One decoder decrypts all record data as a single continuous stream. The record data must
        // therefore follow the table directly, in table order, since the records' offsets are not
        // used to seek.
        final Decryptor decoder = createDecoder(bytes, bytes2, s);
        for (final IndexRecord indexRecord : list3) {
            checkRemaining(randomAccessFile, indexRecord.length);
            final byte[] buffer = new byte[indexRecord.length];
            for (int j = 0; j < buffer.length; ++j) {
                buffer[j] = decoder.decrypt(randomAccessFile.readByte());
            }
            // Flags 0, 1 and 2 select the entry type; any other flag value still consumes its
            // bytes but adds no entry.
            if (indexRecord.flags == 0) {
                pageIndex.addEntry(new TextIndexEntry(buffer));
            }
            if (indexRecord.flags == 1) {
                pageIndex.addEntry(new MultiPartEntry(buffer));
            }
            if (indexRecord.flags == 2) {
                pageIndex.addEntry(new MixedIndexEntry(buffer));
            }
        }
        // Text blocks are fetched only after all record data has been read, because readTextEntry
        // seeks and moves the file pointer. They are decrypted with the iv parameter, not the IV
        // read here.
        for (final IndexEntry indexEntry : (List<IndexEntry>)pageIndex.getEntries()) {
            if (indexEntry instanceof MultiPartEntry) {
                for (final BookIndex bookIndex : (List<BookIndex>)((MultiPartEntry)indexEntry).getParts()) {
                    for (final Short n2 : (List<Short>)bookIndex.getSecondaryIndices()) {
                        bookIndex.addEntry(readTextEntry(randomAccessFile, findEntry(list, n2), bytes, iv, s));
                    }
                }
            }
            if (indexEntry instanceof TextIndexEntry) {
                for (final Short n3 : (List<Short>)((TextIndexEntry)indexEntry).content.getSecondaryIndices()) {
                    final TextBlockRef entry = findEntry(list, n3);
                    ((TextIndexEntry)indexEntry).content.addEntry(readTextEntry(randomAccessFile, entry, bytes, iv, s));
                }
            }
            if (indexEntry instanceof MixedIndexEntry) {
                for (final Short n4 : (List<Short>)((MixedIndexEntry)indexEntry).content.getSecondaryIndices()) {
                    final TextBlockRef entry2 = findEntry(list, n4);
                    ((MixedIndexEntry)indexEntry).content.addEntry(readTextEntry(randomAccessFile, entry2, bytes, iv, s));
                }
            }
        }
        // Page blocks are resolved in a separate last pass, again by seeking, once every entry's
        // text blocks are loaded.
        for (final IndexEntry indexEntry2 : (List<IndexEntry>)pageIndex.getEntries()) {
            if (indexEntry2 instanceof MixedIndexEntry) {
                final PageBlockRef pageEntry = findPageEntry(list2, ((MixedIndexEntry)indexEntry2).pageId);
                ((MixedIndexEntry)indexEntry2).decoded = readPageBlock(randomAccessFile, pageEntry, bytes, s);
            }
        }
        return pageIndex;
    }
    
    /**
     * A page block stores its own 16-byte IV first; the remaining size minus 16 bytes are
     * decrypted in place with a decoder built from that IV.
     */
    private static Chunk readPageBlock(final RandomAccessFile randomaccessfile, final PageBlockRef pageBlockRef, final byte[] bytes, final String version) throws IOException {
        randomaccessfile.seek(pageBlockRef.offset);
        final byte[] bytes2 = readBytes((DataInput)randomaccessfile, 16);
        final Decryptor decoder = createDecoder(bytes, bytes2, version);
        // The long cast keeps the subtraction signed, so a size below 16 gives a negative value
        // that checkRemaining rejects before the array is allocated.
        checkRemaining(randomaccessfile, (long)pageBlockRef.size - 16);
        final byte[] array = new byte[pageBlockRef.size - 16];
        randomaccessfile.read(array);
        for (int i = 0; i < array.length; ++i) {
            array[i] = decoder.decrypt(array[i]);
        }
        return new Chunk(pageBlockRef.id, array, pageBlockRef.flags);
    }
    
    /**
     * Bytes are stored low byte first: reading 0x01 then 0x02 yields 0x0201, which is 513.
     */
    static short readLittleEndianShort(final DataInput dataInput) throws IOException {
        final byte[] buffer = new byte[2];
        buffer[1] = dataInput.readByte();
        buffer[0] = dataInput.readByte();
        return new DataInputStream(new ByteArrayInputStream(buffer)).readShort();
    }
    
    /**
     * A block counts as present only when both its size and its offset are non-zero.
     */
    private static boolean hasData(final BlockRef blockRef) {
        return blockRef.size != 0 && blockRef.offset != 0L;
    }
    
    /**
     * Reads exactly n bytes or throws: negative n throws IOException, and n of zero returns an
     * empty array.
     */
    static byte[] readBytes(final DataInput dataInput, final int n) throws IOException {
        if (n < 0) {
            throw new IOException("Invalid block size: " + n);
        }
        // For a file, the length is checked against the bytes remaining before allocating, so an
        // oversized n fails at once.
        if (dataInput instanceof RandomAccessFile) {
            checkRemaining((RandomAccessFile)dataInput, n);
            final byte[] array = new byte[n];
            dataInput.readFully(array);
            return array;
        }
        // Other inputs have no known length, so they are read in chunks of at most 8192 bytes, and
        // memory grows only as data actually arrives. For n of 20000 the reads are 8192, 8192 and
        // 3616 bytes. A short stream ends in EOFException from readFully.
        final byte[] chunk = new byte[Math.min(n, 8192)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = n;
        while (remaining > 0) {
            final int len = Math.min(remaining, chunk.length);
            dataInput.readFully(chunk, 0, len);
            out.write(chunk, 0, len);
            remaining -= len;
        }
        return out.toByteArray();
    }
    
    /**
     * Accepts sizes from 0 up to the bytes between the file pointer and the end of the file.
     */
    private static void checkRemaining(final RandomAccessFile randomaccessfile, final long size) throws IOException {
        if (size < 0 || size > randomaccessfile.length() - randomaccessfile.getFilePointer()) {
            throw new IOException("Block size out of range: " + size);
        }
    }
    
    /**
     * For example, the bytes 0x01 0x00 0x00 0x00 read as 1.
     */
    static int readLittleEndianInt(final DataInput dataInput) throws IOException {
        final byte[] buffer = new byte[4];
        buffer[3] = dataInput.readByte();
        buffer[2] = dataInput.readByte();
        buffer[1] = dataInput.readByte();
        buffer[0] = dataInput.readByte();
        return new DataInputStream(new ByteArrayInputStream(buffer)).readInt();
    }
    
    /**
     * Linear scan returning the first page ref with a matching id, or null when none matches.
     */
    private static PageBlockRef findPageEntry(final List list, final int id) {
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final PageBlockRef pageBlockRef = (PageBlockRef)iterator.next();
            if (pageBlockRef.id == id) {
                return pageBlockRef;
            }
        }
        return null;
    }
    
    static long readLittleEndianLong(final DataInput dataInput) throws IOException {
        final byte[] buffer = new byte[8];
        buffer[7] = dataInput.readByte();
        buffer[6] = dataInput.readByte();
        buffer[5] = dataInput.readByte();
        buffer[4] = dataInput.readByte();
        buffer[3] = dataInput.readByte();
        buffer[2] = dataInput.readByte();
        buffer[1] = dataInput.readByte();
        buffer[0] = dataInput.readByte();
        return new DataInputStream(new ByteArrayInputStream(buffer)).readLong();
    }
    
    /**
     * A block ref is 12 bytes on disk: an 8-byte offset followed by a 4-byte size.
     */
    static BlockRef readBlockRef(final DataInput dataInput) throws IOException {
        return new BlockRef(readLittleEndianLong(dataInput), readLittleEndianInt(dataInput));
    }
    
    /**
     * The leading int is a byte count, divided into 8-byte longs: 20 gives 2 values, and the
     * leftover 4 bytes are not consumed.
     */
    static List readLongList(final DataInput dataInput) throws IOException {
        final ArrayList<Long> list = new ArrayList<Long>();
        final int n = readLittleEndianInt(dataInput);
        for (int i = 0; i < n / 8; ++i) {
            list.add(readLittleEndianLong(dataInput));
        }
        return list;
    }
    
    /**
     * Records are 15 bytes: a short, a long, an int and one byte, read in that order; the count is
     * the byte length divided by 15.
     */
    static List readPageRecords(final DataInput dataInput) throws IOException {
        final ArrayList<PageBlockRef> list = new ArrayList<PageBlockRef>();
        final int n = readLittleEndianInt(dataInput);
        for (int i = 0; i < n / 15; ++i) {
            list.add(new PageBlockRef(readLittleEndianShort(dataInput), readLittleEndianLong(dataInput), readLittleEndianInt(dataInput), dataInput.readByte()));
        }
        return list;
    }
    
    /**
     * Records are 16 bytes: a short, a long, an int and a short; a byte length of 35 gives 2
     * records and leaves 3 bytes unread.
     */
    static List readEntryList(final DataInput dataInput) throws IOException {
        final ArrayList<TextBlockRef> list = new ArrayList<TextBlockRef>();
        final int n = readLittleEndianInt(dataInput);
        for (int i = 0; i < n / 16; ++i) {
            list.add(new TextBlockRef(readLittleEndianShort(dataInput), readLittleEndianLong(dataInput), readLittleEndianInt(dataInput), readLittleEndianShort(dataInput)));
        }
        return list;
    }
}
