package com.docview.pdf;

/** Stand-in for the PDF renderer's cache switch (the renderer can't be had). */
public final class CacheOptions {
	public static boolean enabled;
}
