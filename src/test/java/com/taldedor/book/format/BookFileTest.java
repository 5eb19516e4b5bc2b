package com.taldedor.book.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bookwriter.BookWriter;

import com.taldedor.reader.Highlight;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BookFileTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(BookWriter writer) throws Exception {
		final File file = folder.newFile();
		writer.write(file);
		return file.getPath();
	}

	private BookWriter story(int version) {
		final BookWriter writer = new BookWriter("Rostam", KEY, version);
		writer.productId = 42;
		writer.cover = new byte[] { 1, 2, 3 };
		writer.property("view-type", "child");
		writer.page("Chapter one");
		writer.sentence("Once upon a time.", 0, 1500);
		writer.sentence("A king ruled.", 1500, 1200, "Kay Kavus");
		writer.page("Chapter two");
		writer.image(new byte[] { 9, 8, 7 }, "The king");
		return writer;
	}

	@Test
	public void opensWithItsKeyAndShowsMetadataTocPagesAndFootnote() throws Exception {
		// 5 takes the block cipher, 3 the stream cipher of older books
		for (int version : new int[] { 5, 3 }) {
			final BookFile book = new BookFile(write(story(version)), KEY);
			assertTrue(book.encrypted);
			assertEquals("Rostam", book.getTitle());
			assertEquals(42, book.productId);
			assertEquals("child", book.getMetadata().getViewType());
			assertArrayEquals(new byte[] { 1, 2, 3 }, book.getDecodeKey());
			final List<TocEntry> toc = book.getMetadata().pageInfos;
			assertEquals("Chapter two", toc.get(1).title);
			assertEquals(2, toc.get(1).level);
			assertEquals(2, book.getPageCount());

			final List<IndexEntry> page = book.readPage(0).getEntries();
			final BookIndex sentence = ((TextIndexEntry) page.get(1)).content;
			assertEquals("A king ruled.", sentence.title);
			assertEquals(1500, sentence.getOffset());
			assertEquals(1200, sentence.getSize());
			final TextEntry note = (TextEntry) sentence.getEntries().get(0);
			assertEquals("Kay Kavus", note.text);
			assertEquals(13, note.indent);
			assertTrue(book.readPage(0).isRightToLeft());

			final MixedIndexEntry image = (MixedIndexEntry) book.readPage(1).getEntries().get(0);
			assertEquals("The king", image.content.title);
			assertArrayEquals(new byte[] { 9, 8, 7 }, image.decoded.payload);
		}
	}

	@Test
	public void wrongKeyIsRefused() throws Exception {
		final String path = write(story(5));
		try {
			new BookFile(path, "fedcba9876543210".getBytes());
			fail();
		} catch (RuntimeException e) {
			assertEquals("This activation code is not valid.", e.getMessage());
		}
	}

	@Test
	public void searchFindsASentence() throws Exception {
		final BookFile book = new BookFile(write(story(5)), KEY);
		final List<List<Highlight>> pages = new ArrayList<List<Highlight>>();
		book.search("king", items -> pages.add(items));
		assertEquals(2, pages.size());
		final Highlight hit = pages.get(0).get(0);
		assertEquals(1, pages.get(0).size());
		assertEquals(0, hit.startOffset);
		assertEquals(1, hit.endOffset);
		assertEquals(2, hit.startPage);
		assertEquals("A king ruled.", hit.noteText);
		assertEquals("The king", pages.get(1).get(0).noteText);
	}

	@Test
	public void audioReadsBackFromTheMiddleOfABlock() throws Exception {
		final byte[] audio = new byte[300000];
		for (int i = 0; i < audio.length; i++) {
			audio[i] = (byte) (i * 31 + i / 256);
		}
		final BookWriter writer = new BookWriter("Shahnameh", KEY, 5);
		writer.property("view-type", "audio");
		writer.page(null);
		writer.sentence("Listen.", 0, 3000);
		writer.audio(audio);
		final BookFile book = new BookFile(write(writer), KEY);
		assertEquals(0, book.getOrientation());

		// from inside the first 204800-byte block into the second, and clamped at the end
		final ByteBuffer buffer = ByteBuffer.allocate(200000);
		assertEquals(150000, book.readDecrypted(buffer, 150000, 200000));
		assertArrayEquals(Arrays.copyOfRange(audio, 150000, 300000), Arrays.copyOf(buffer.array(), 150000));
	}
}
