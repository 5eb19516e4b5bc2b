package com.taldedor.book.format;

import static org.junit.Assert.assertEquals;

import app.buffer.ArrayBuffer;
import app.buffer.SerialBuffer;

import bookwriter.BookWriter;

import com.pagerender.api.PageBitmapSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookFilePdfTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void embeddedPdfIsDecryptedAndRendered() throws Exception {
		// three page objects: one in the first 51200-byte block, one across its end, one in the last
		final byte[] pdf = new byte[102400];
		Arrays.fill(pdf, (byte) ' ');
		put(pdf, 0, "%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 /MediaBox [0 0 300 400] >> endobj\n"
				+ "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
		put(pdf, 51190, "3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
		put(pdf, 102300, "4 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n");
		final BookWriter writer = new BookWriter("Atlas", KEY, 5);
		writer.pdf(pdf, 3);
		final File file = folder.newFile();
		writer.write(file);

		final BookFile book = new BookFile(file.getPath(), KEY);
		assertEquals("application/pdf", book.getMetadata().getViewType());
		final PageBitmapSource page = book.getRenderedPage(2);
		assertEquals(3, book.getPageCount());
		assertEquals(300f, page.getPageWidth(), 0f);
		assertEquals(400f, page.getPageHeight(), 0f);
	}

	@Test
	public void aBufferPutFromAnArrayAdvancesByTheBytesCopied() {
		final SerialBuffer out = SerialBuffer.allocate(8);
		final ArrayBuffer in = new ArrayBuffer(new byte[] {1, 2, 3, 4});
		in.setPosition(2);
		out.put(in);
		assertEquals(2, out.getPosition());
		assertEquals(4, out.getByteAt(1));
	}

	private static void put(byte[] pdf, int at, String text) {
		final byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, pdf, at, bytes.length);
	}
}
