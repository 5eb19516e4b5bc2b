package com.docview.pdf;

/** Stand-in for the PDF renderer's rendering switch (the renderer can't be had). */
public final class RenderOptions {
	public static boolean enabled;
}
