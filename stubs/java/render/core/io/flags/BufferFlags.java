package render.core.io.flags;

/**
 * Stand-in for the PDF renderer's buffer setting (the renderer can't be had): the stand-in
 * renderer reads its buffer whole, so apply() has nothing to set.
 */
public final class BufferFlags {
	public static boolean enabled;

	public static void apply() {
	}
}
