/*
 * Maps the numeric content type codes and file extensions used by the player to enum constants
 * that carry display titles.
 */
package com.taldedor.player.data;

public enum ContentType {

    TEXT_FARAKETAB(1, "متنی", "kbt"),
    AUDIO_FARAKETAB(2, "صوتی", "kbt"),
    TEXT_AUDIO_FARAKETAB(3, "صوتی/متنی", "kbt"),
    TEXT_AUDIO_PICTURE_FARAKETAB(4, "صوت و تصویر", "kbt"),
    TEXT_DEDICATED_PDF(5, "پی\u200cدی\u200cاف اختصاصی", "kbt"),
    TEXT_PDF(6, "پی\u200cدی\u200cاف", "pdf");

    private final int    code;
    private final String title;
    private final String extension;

    ContentType(int code, String title, String extension) {
        this.code = code;
        this.title = title;
        this.extension = extension;
    }

    /**
     * Code 0 throws NullPointerException, and any code outside 1 to 6 throws
     * IllegalArgumentException, so titleByCode and extensionByCode throw the same way.
     */
    public static ContentType fromCode(int code) {
        if (code == 0)
            throw new NullPointerException();
        for (ContentType type : ContentType.values())
            if (type.code == code)
                return type;
        throw new IllegalArgumentException(String.format("no type corresponding to '%s' was found", code));
    }

    public static ContentType fromExtension(String filePath) {
        // Returns the first constant in declaration order whose extension ends the path. The first
        // five share "kbt", so every .kbt file maps to TEXT_FARAKETAB. The test has no dot, so a
        // name ending in "xkbt" matches too, and null comes back when nothing matches.
        for (ContentType type : ContentType.values())
            if (filePath.endsWith(type.extension))
                return type;
        return null;
    }

    public static String titleByCode(int code) {
        return fromCode(code).title;
    }

    public static boolean isSupportedExtension(String filePath) {
        for (ContentType type : ContentType.values())
            if (filePath.endsWith(type.extension))
                return true;
        return false;
    }

    public static String extensionByCode(int code) {
        return fromCode(code).extension;
    }

    public final String getExtension() {
        return extension;
    }
}
