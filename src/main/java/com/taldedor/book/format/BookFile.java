/*
 * Reads a book container file: the constructor either gives files whose extension maps to TEXT_PDF
 * a metadata object with a view-type property of application/pdf, or parses the header once
 * through readHeader and keeps offsets, key blocks and metadata in fields. Later reads reopen the
 * file by path and close it afterwards, so the file field is only set between openFile and
 * closeFile. Text pages come from readPage through the page offset list, and raw ranges of the
 * data section come from readDecrypted in 204800-byte blocks. PDF pages come from getRenderedPage,
 * which maps the file and creates one PageRenderer that later calls and getPageCount reuse.
 */
package com.taldedor.book.format;

import android.os.Build;

import com.taldedor.reader.ItemsListener;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data.ContentType;
import com.docview.pdf.CacheOptions;
import com.docview.pdf.PageRenderer;
import com.docview.pdf.PdfPage;
import com.docview.pdf.RenderOptions;

import app.buffer.EncryptedBuffer;
import app.buffer.SerialBuffer;
import render.core.io.flags.BufferFlags;
import crypto.engine.base.Decryptor;
import crypto.engine.base.impl.BlockDecryptor;
import crypto.engine.base.impl.StreamDecryptor;
import crypto.engine.base.params.DecryptKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public final class BookFile {

	/**
	 * Set true for PDF files and while an activation key passes the title check in readHeader;
	 * cleared again on the first mismatch.
	 */
	public boolean encrypted = false;
	/**
	 * Null for unprotected books and for PDF files; when set, it switches readHeader,
	 * readDecrypted, readPage and getRenderedPage to their decrypting paths.
	 */
	private byte[] activationKey;

	private String path;
	private String magic;
	private String fileVersion;

	private BookMetadata decoder;

	private PageRenderer renderer;

	private RandomAccessFile file;
	private byte[] tailBlock;
	private byte[] keyBlock;
	private List<Long> pageOffsets;
	private List pageTable;
	private List pageList;
	private List pageKeys;
	private BlockRef header;
	private BlockRef dataInfo;
	private FileHeader indexTable;
	private String title;
	/**
	 * Built by readHeader from four header bytes taken in little-endian order.
	 */
	public long productId;
	
	/**
	 * Byte 21 follows 9 magic bytes, 8 version bytes and the 4-byte product id. Returns
	 * "bookshelf" on I/O failure.
	 */
	public static String readHeaderString(final String path) {
		String text = "bookshelf";
		try (RandomAccessFile data = new RandomAccessFile(new File(path), "r")) {
			data.seek(21);
			int txLen = BookFileReader.readLittleEndianInt(data);
			// Rejects a negative length or one past the end of the file before the buffer is
			// allocated.
			checkLength(data, txLen);
			byte[] txBuffer = BookFileReader.readBytes(data, txLen);
			text = new String(txBuffer, "UTF-16LE");
		} catch (IOException e) {
			String x = "Error: " + e.getMessage();
			PlayerApp.onSafeIoError();
		}
		return text;
	}
	
	/**
	 * Parses the characters after index 8: "TALDEDOR4" gives 4 and "TALDEDOR12" gives 12.
	 * Non-digits throw NumberFormatException.
	 */
	public static boolean isVersionAbove4(String magic) {
		int version = Integer.parseInt(magic.substring(8));
		return version > 4;
	}

	/**
	 * Reads the fields strictly in file order, and the finally block closes the file even when a
	 * length check or the key check throws.
	 */
	private void readHeader() throws IOException {
		openFile();
		try {
		// These 9 magic bytes later choose BlockDecryptor or StreamDecryptor here and in every
		// decrypting read.
		magic = new String(BookFileReader.readBytes(file, 9));
		fileVersion = new String(BookFileReader.readBytes(file, 8));
		byte[] buffer = new byte[4];
		buffer[3] = file.readByte();
		buffer[2] = file.readByte();
		buffer[1] = file.readByte();
		buffer[0] = file.readByte();
		// Example: bytes read as 01 02 03 04 are stored reversed in buffer, giving productId
		// 0x04030201.
		productId = (((buffer[0] & 0xffL) << 24) |
				((buffer[1] & 0xffL) << 16) |
				((buffer[2] & 0xffL) << 8) |
				((buffer[3] & 0xffL) << 0));
		int txLen = BookFileReader.readLittleEndianInt(file);
		// Twice the length is checked because the plain title is followed by an encrypted copy of
		// the same length.
		checkLength(file, 2L * txLen);
		byte[] txBuffer = BookFileReader.readBytes(file, txLen);
		byte[] decoded = BookFileReader.readBytes(file, txLen);
		// Each encrypted byte must decrypt to the matching plain title byte, so a wrong key is
		// rejected at the first mismatch.
		if (activationKey != null) {
			// text decoding
			Decryptor decode = magic.equals("TALDEDOR4") || isVersionAbove4(magic) ? new BlockDecryptor() : new StreamDecryptor();
			decode.setKey(new DecryptKey(activationKey));
			encrypted = true;
			for (int i = 0; i < decoded.length; i++) {
				decoded[i] = decode.decrypt(decoded[i]);
				if (decoded[i] != txBuffer[i]) {
					encrypted = false;
					// Unchecked, so it passes through the finally block and out of the
					// constructor.
					throw new RuntimeException("This activation code is not valid.");
				}
			}
		}

		title = new String(txBuffer, "UTF-16LE");
		header = BookFileReader.readBlockRef(file);
		dataInfo = BookFileReader.readBlockRef(file);
		pageOffsets = BookFileReader.readLongList(file);
		int ptSize = BookFileReader.readLittleEndianInt(file);
		pageTable = BookFileReader.readPageRecords(file);
		// Skips whatever the page table holds beyond its parsed records; the arithmetic takes each
		// record as 15 bytes and ptSize as counting its own 4-byte field.
		file.skipBytes(ptSize - (pageTable.size() * 15) - 4);
		int tlSize = BookFileReader.readLittleEndianInt(file);
		keyBlock = BookFileReader.readBytes(file, 16);
		int tailLen = BookFileReader.readLittleEndianInt(file);
		checkLength(file, tailLen);
		BookFileReader.readBytes(file, tailLen);
		// The 24 bytes subtracted cover the tlSize field, the 16-byte key block and the tail
		// length field, so tlSize also counts its own field.
		file.skipBytes(tlSize - (tailLen) - 4 - 20);
		BookFileReader.readLittleEndianInt(file);
		tailBlock = BookFileReader.readBytes(file, 16);
		pageKeys = BookFileReader.readEntryList(file);

		// read table header
		file.seek(header.offset);
		indexTable = BookFileReader.readHeader(file);
		// Metadata parsing needs the index table that was just read at header.offset.
		decoder = BookFileReader.readBookMetadata(file, indexTable);
		} finally {
			closeFile();
		}
	}

	private static void checkLength(final RandomAccessFile data, final long length) throws IOException {
		if (length < 0 || length > data.length() - data.getFilePointer()) {
			throw new IOException("invalid length");
		}
	}

	/**
	 * Each call replaces the file field, so every caller pairs it with closeFile.
	 */
	private void openFile() throws FileNotFoundException {
		File dataFile = new File(path);
		file = new RandomAccessFile(dataFile, "r");
	}

	private void closeFile() throws IOException {
		file.close();
		// Clearing the field makes any use outside an openFile and closeFile pair fail with a
		// NullPointerException.
		file = null;
	}

	/**
	 * PDF files skip header parsing and get a zero data range and no key, so getRenderedPage later
	 * maps the whole file unencrypted. All other files are parsed at once, and the constructor
	 * throws if they are unreadable or the key fails.
	 */
	public BookFile(final String path, final byte[] key) throws IOException {
		this.path = path;
		activationKey = key;

		final ContentType extension = ContentType.fromExtension(path);
		if (extension != null && extension == ContentType.TEXT_PDF) {
			encrypted = true;
			NameValuePair property = new NameValuePair();
			property.name = "view-type";
			property.value = "application/pdf";
			decoder = new BookMetadata();
			decoder.properties.add(property);
			activationKey = null;
			dataInfo = new BlockRef(0, 0);
		} else {
			readHeader();
		}
	}

	/**
	 * Decrypts up to limit bytes of the data section, starting at offset, into buffer and returns
	 * the count, clipped to the bytes left. Example: offset 204000 and limit 1000 read bytes
	 * 204000 to 204799 of block 0 and bytes 0 to 199 of block 1.
	 */
	public final int readDecrypted(final ByteBuffer buffer, final long offset, final long limit) {
		long dec = limit > dataInfo.size - offset ? dataInfo.size - offset : limit;
		long end = dec + offset;
		long blk = 0;
		long dOffset = dataInfo.offset;
		long startBlock = offset / 204800L;
		long endBlock = end / 204800L;
		try {
			openFile();
		} catch (FileNotFoundException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
			// Nothing is written when the file cannot be opened.
			return 0;
		}
		for (blk = startBlock; blk <= endBlock; blk++) {
			int bstart = 0;
			int bend = 204800;
			if (blk == startBlock) {
				bstart = (int) offset % 204800;
			}
			if (blk == endBlock) {
				bend = (int) end % 204800;
			}

			// every data block is preceded by its own 16-byte IV
			long pos = dOffset + (204800L * blk) + (16 * blk);
			byte[] iv = new byte[16];
			byte[] buff = new byte[bend - bstart];
			try {
				file.seek(pos);
				file.read(iv);
				file.seek(pos+16+bstart);
				file.read(buff);
			} catch (IOException e) {
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
			// A fresh decoder for each block, since each block has its own IV.
			Decryptor dec2 = BookFileReader.createDecoder(activationKey, iv,
					magic);
			// The decoder starts at the block's beginning, so it is stepped through bstart dummy
			// bytes to bring its state to the first wanted byte.
			for (int i = 0; i < bstart; i++) {
				dec2.decrypt((byte) 0);
			}
			for (int i = 0; i < buff.length; i++) {
				buff[i] = dec2.decrypt(buff[i]);
			}
			buffer.put(buff);
		}
		try {
			closeFile();
		} catch (IOException e) {
			PlayerApp.onSafeError();
		}
		return (int) dec;
	}

	/**
	 * Returns null when the file cannot be read; an index past the page offset list is thrown
	 * unchecked instead, since the catch clauses only take I/O exceptions.
	 */
	public final PageIndex readPage(final int pageIndex) {
		PageIndex ch = null;
		try {
			if (pageIndex >= pageOffsets.size()) {
				throw BookFile.<RuntimeException>sneakyThrow(new Exception("invalid index"));
			}
			final long offset = pageOffsets.get(pageIndex);
			openFile();
			file.seek(offset);
			ch = BookFileReader.readPages(file, activationKey, pageKeys,
					tailBlock, pageTable, magic);
			closeFile();
		} catch (FileNotFoundException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (IOException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		return ch;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Reports the matches of each page separately; a failing page, including a null result from
	 * readPage, is skipped after the error is reported.
	 */
	public final void search(String text, ItemsListener listener) {
		for (int i = 0; i < getPageCount(); i++) {
			try {
				LinkedList items = new LinkedList();
				readPage(i).search(text, i, items);
				listener.onItemsChanged(items);
			} catch (Exception e) {
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
		}
	}

	/**
	 * Builds the renderer on the first call and reuses it afterwards. With a key, the decryptor is
	 * configured on EncryptedBuffer and the mapped region runs from the end of the data section to
	 * the end of the file; without one, the whole file is mapped. Closing the file right after
	 * mapping is fine because a mapping stays valid once made. Any failure is rethrown without
	 * wrapping.
	 */
	public final PdfPage getRenderedPage(final int pageIndex) {
		PdfPage bitmap = null;
		try {
			SerialBuffer buffer = null;
			if (renderer == null) {
				if (activationKey != null) {
					EncryptedBuffer
							.configure(
									magic.equals("TALDEDOR4") || isVersionAbove4(magic) ? new BlockDecryptor()
											: new StreamDecryptor(),
									activationKey);
					final long dataOffset = dataInfo.offset;
					final long dataEnd = dataOffset + dataInfo.size;
					openFile();
					final int length = (int) (file.length() - dataEnd);
					buffer = SerialBuffer.wrap(file.getChannel().map(
							FileChannel.MapMode.READ_ONLY, dataEnd, length),
							true);
					closeFile();
				} else {
					openFile();
					buffer = SerialBuffer
							.wrap(file.getChannel().map(
									FileChannel.MapMode.READ_ONLY, 0,
									file.length()), false);
					closeFile();
				}
				RenderOptions.enabled = true;
				CacheOptions.enabled = true;
				BufferFlags.enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
				renderer = new PageRenderer(buffer);
			}
			if (renderer != null) {
				BufferFlags.apply();
				// The renderer counts pages from 1: pageIndex 0 renders page 1, and a pageIndex
				// equal to the count is rejected.
				if (pageIndex + 1 > renderer.getCount()) {
					throw new Exception("invalid index");
				}
				final int pageNo = pageIndex + 1;
				bitmap = renderer.renderPage(pageNo);
			}
		} catch (final Throwable t) {
			throw BookFile.<RuntimeException>sneakyThrow(t);
		}
		return bitmap;
	}

	public final String getMagic() {
		return magic;
	}

	public final int getPageCount() {
		// Once a renderer exists its count is used; before that, the number of text page offsets.
		return renderer != null ? renderer.getCount() : pageOffsets.size();
	}

	public final byte[] getDecodeKey() {
		return decoder.coverImage;
	}

	public final BookMetadata getMetadata() {
		return decoder;
	}

	public final int getOrientation() {
		return dataInfo.size > (4 * 8) ? 0
				: 1;
	}

	public final long getDataLength() {
		return dataInfo.size;
	}

	/**
	 * The audio's length in seconds, from the "audio-length" property (milliseconds); 0 without it.
	 */
	public final long getDuration() {
		for (final Object item : decoder.properties) {
			// The first audio-length property wins, and a non-numeric value throws
			// NumberFormatException. Example: 125500 gives 125.
			if (((NameValuePair) item).name.compareTo("audio-length") == 0)
				return Long.parseLong(((NameValuePair) item).value) / 1000;
		}
		return 0;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// T is erased, so the cast is unchecked and needs no declaration; callers write throw
		// sneakyThrow(...) only so the compiler sees the branch end.
		throw (T) thrown;
	}

}
