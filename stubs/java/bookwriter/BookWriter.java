package bookwriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crypto.engine.base.Decryptor;
import crypto.engine.base.impl.BlockDecryptor;
import crypto.engine.base.impl.StreamDecryptor;
import lib.crypto.core.params.KeyMaterial;
import lib.crypto.core.params.KeyWithIv;

/**
 * Stand-in for the publisher's tool that makes book files (.kbt), which can't be had. It writes a
 * small book in the format that com.taldedor.book.format.BookFile reads, encrypted with the given
 * key: the header with the title and its encrypted copy, the page, image and footnote tables, the
 * metadata (cover, "name|value" properties such as view-type book, audio, child or
 * application/pdf, and the table of contents), the pages of sentences with their audio times and
 * footnotes, image pages, and last either an audio section or an embedded PDF.
 */
public final class BookWriter {
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String title;
	private final byte[] key;
	private final int version;
	public long productId;
	public byte[] cover;
	private final List<String> properties = new ArrayList<String>();
	private final List<String> toc = new ArrayList<String>();
	private final List<Integer> tocPages = new ArrayList<Integer>();
	private final List<Out> pages = new ArrayList<Out>();
	private final List<Out> pageBodies = new ArrayList<Out>();
	private final List<String> notes = new ArrayList<String>();
	private final List<Integer> noteMarks = new ArrayList<Integer>();
	private final List<byte[]> images = new ArrayList<byte[]>();
	private byte[] audio = new byte[0];
	private byte[] pdf;

	private final byte[] noteIv = iv();
	private long metaOffset;
	private long[] pageOffsets;
	private long[] noteOffsets;
	private long[] imageOffsets;
	private long dataOffset;

	/** version is the digit after "TALDEDOR": 4 and above use the block cipher, the rest the stream one. */
	public BookWriter(String title, byte[] key, int version) {
		this.title = title;
		this.key = key;
		this.version = version;
	}

	public void property(String name, String value) {
		properties.add(name + "|" + value);
	}

	/** Starts a page; a tocTitle makes it an entry of the table of contents. */
	public void page(String tocTitle) {
		if (tocTitle != null) {
			toc.add(tocTitle);
			tocPages.add(pages.size());
		}
		pages.add(new Out());
		pageBodies.add(new Out());
	}

	/** A sentence read aloud from startMs for lengthMs, with footnotes marked at its end. */
	public void sentence(String text, int startMs, int lengthMs, String... footnotes) {
		entry(0, 0, text, startMs, lengthMs, footnotes);
	}

	/** An image page entry: the picture (PNG or JPEG) with its caption. */
	public void image(byte[] picture, String caption) {
		images.add(picture);
		entry(2, images.size(), caption, 0, 0);
	}

	public void audio(byte[] data) {
		audio = data;
	}

	/** An embedded PDF of pageCount pages; a book has either audio or a PDF. */
	public void pdf(byte[] document, int pageCount) {
		pdf = document;
		property("view-type", "application/pdf");
		for (int i = 0; i < pageCount; i++) {
			page(null);
		}
	}

	private void entry(int flags, int pageId, String text, int startMs, int lengthMs, String... footnotes) {
		final byte[] chars = text.getBytes(StandardCharsets.UTF_16LE);
		final Out body = new Out();
		body.i16(pageId);
		// audio time as offset and size, and again as length and version
		body.i64(startMs);
		body.i32(lengthMs);
		body.i64(startMs);
		body.i32(lengthMs);
		body.i16(0);
		body.i16(footnotes.length);
		for (String note : footnotes) {
			notes.add(note);
			noteMarks.add(text.length());
			body.i16(notes.size());
		}
		body.bytes(chars);
		final Out table = pages.get(pages.size() - 1);
		table.i64(0);
		table.i32(body.size());
		table.write(flags);
		pageBodies.get(pages.size() - 1).bytes(body.toByteArray());
	}

	public void write(File file) throws IOException {
		pageOffsets = new long[pages.size()];
		noteOffsets = new long[notes.size()];
		imageOffsets = new long[images.size()];
		// The header's size does not depend on the offsets written in it.
		final long base = header().size();
		final Out body = new Out();

		metaOffset = base;
		final byte[] props = list(properties);
		final Out contents = new Out();
		contents.i32(0);
		contents.i32(12 * toc.size());
		for (String entry : toc) {
			contents.ref(0, 10 + entry.length() * 2);
		}
		for (int i = 0; i < toc.size(); i++) {
			final int page = tocPages.get(i) + 1;
			contents.i16(0);
			contents.i16(1);
			contents.i16(page);
			contents.i32(page);
			contents.bytes(toc.get(i).getBytes(StandardCharsets.UTF_16LE));
		}
		final byte[][] blocks = { cover, null, props, null, null, null, null, null, null, contents.toByteArray() };
		body.i32(1);
		long offset = base + 140;
		for (byte[] block : blocks) {
			body.ref(block == null ? 0 : offset, block == null ? 0 : block.length);
			offset += block == null ? 0 : block.length;
		}
		body.bytes(new byte[16]);
		for (byte[] block : blocks) {
			if (block != null) {
				body.bytes(block);
			}
		}

		for (int i = 0; i < pages.size(); i++) {
			pageOffsets[i] = base + body.size();
			final byte[] iv = iv();
			body.i32(pages.get(i).size());
			body.bytes(iv);
			body.bytes(pages.get(i).toByteArray());
			body.bytes(encrypt(iv, pageBodies.get(i).toByteArray()));
		}
		for (int i = 0; i < notes.size(); i++) {
			noteOffsets[i] = base + body.size();
			body.bytes(encrypt(noteIv, notes.get(i).getBytes(StandardCharsets.UTF_16LE)));
		}
		for (int i = 0; i < images.size(); i++) {
			imageOffsets[i] = base + body.size();
			final byte[] iv = iv();
			body.bytes(iv);
			body.bytes(encrypt(iv, images.get(i)));
		}

		dataOffset = base + body.size();
		byte[] data = audio;
		int blockSize = 204800;
		if (pdf != null) {
			// The reader loses the last 16 bytes of a PDF whose length is a whole number of blocks.
			data = pdf.length % 51200 == 0 ? Arrays.copyOf(pdf, pdf.length + 1) : pdf;
			blockSize = 51200;
		}
		for (int start = 0; start < data.length; start += blockSize) {
			final byte[] iv = iv();
			body.bytes(iv);
			body.bytes(encrypt(iv, Arrays.copyOfRange(data, start, Math.min(data.length, start + blockSize))));
		}

		final FileOutputStream out = new FileOutputStream(file);
		try {
			header().writeTo(out);
			body.writeTo(out);
		} finally {
			out.close();
		}
	}

	private Out header() {
		final Out out = new Out();
		out.bytes(("TALDEDOR" + version).getBytes(StandardCharsets.US_ASCII));
		out.bytes("1.0.0.0 ".getBytes(StandardCharsets.US_ASCII));
		out.i32((int) productId);
		final byte[] chars = title.getBytes(StandardCharsets.UTF_16LE);
		out.i32(chars.length);
		out.bytes(chars);
		// keyed with no IV, as the reader checks the key
		out.bytes(encrypt(new byte[16], chars));
		out.ref(metaOffset, 140);
		out.ref(dataOffset, pdf != null ? 0 : audio.length);
		out.i32(8 * pageOffsets.length);
		for (long offset : pageOffsets) {
			out.i64(offset);
		}
		out.i32(4 + 15 * images.size());
		out.i32(15 * images.size());
		for (int i = 0; i < images.size(); i++) {
			out.i16(i + 1);
			out.i64(imageOffsets[i]);
			out.i32(16 + images.get(i).length);
			out.write(0);
		}
		// key block and tail, which the reader skips
		out.i32(24);
		out.bytes(new byte[16]);
		out.i32(0);
		out.i32(0);
		out.bytes(noteIv);
		out.i32(16 * notes.size());
		for (int i = 0; i < notes.size(); i++) {
			out.i16(i + 1);
			out.i64(noteOffsets[i]);
			out.i32(notes.get(i).length() * 2);
			out.i16(noteMarks.get(i));
		}
		return out;
	}

	private static byte[] list(List<String> strings) {
		final Out out = new Out();
		out.i32(0);
		out.i32(12 * strings.size());
		for (String s : strings) {
			out.ref(0, s.length() * 2);
		}
		for (String s : strings) {
			out.bytes(s.getBytes(StandardCharsets.UTF_16LE));
		}
		return out.toByteArray();
	}

	private byte[] encrypt(byte[] iv, byte[] data) {
		final Decryptor cipher = version >= 4 ? new BlockDecryptor() : new StreamDecryptor();
		cipher.init(new KeyWithIv(new KeyMaterial(key), iv));
		final byte[] out = new byte[data.length];
		cipher.processBytes(data, data.length, out);
		return out;
	}

	private static byte[] iv() {
		final byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		return iv;
	}

	/** Little-endian output, as the format stores its numbers. */
	private static final class Out extends ByteArrayOutputStream {
		void i16(int v) {
			write(v);
			write(v >> 8);
		}

		void i32(int v) {
			i16(v);
			i16(v >> 16);
		}

		void i64(long v) {
			i32((int) v);
			i32((int) (v >>> 32));
		}

		void ref(long offset, int size) {
			i64(offset);
			i32(size);
		}

		void bytes(byte[] b) {
			write(b, 0, b.length);
		}
	}
}
