package com.docview.pdf;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.buffer.SerialBuffer;

/**
 * Stand-in for the PDF page renderer, which can't be had. It reads the document through the
 * buffer (which decrypts it), counts its page objects ("/Type /Page", not "/Pages") and takes
 * the page size from the first /MediaBox, or US Letter without one. It draws nothing: its pages
 * render blank.
 */
public final class PageRenderer {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern
			.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

	private int count;
	private float width = 612;
	private float height = 792;

	public PageRenderer(SerialBuffer buffer) {
		final byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		final String text = new String(bytes, StandardCharsets.ISO_8859_1);
		final Matcher page = PAGE.matcher(text);
		while (page.find()) {
			count++;
		}
		final Matcher box = MEDIA_BOX.matcher(text);
		if (box.find()) {
			width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
			height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
		}
	}

	public int getCount() {
		return count;
	}

	/** pageNo is 1-based. */
	public PdfPage renderPage(int pageNo) {
		return new PdfPage(width, height);
	}
}
