package com.taldedor.keys;

import com.taldedor.player.utils.FarsiText;

/**
 * Persian text helpers for the reader. normalize maps characters one for one, so a normalized
 * string keeps the positions of the original.
 */
public final class PersianText
{
    private static final String MIRRORED = "()[]{}<>\u00ab\u00bb";

    /**
     * Arabic kaf and yeh become their Persian forms, as BookIndex.indexOfNormalized searches, and
     * each letter takes its joining form, since the reader draws the glyphs one by one.
     */
    public static String normalize(String text)
    {
        return new String(FarsiText.joinForms(text.replace('\u0643', '\u06a9').replace('\u064a', '\u06cc')));
    }

    /**
     * True for the Arabic block and the Arabic presentation forms.
     */
    public static boolean isPersian(Character c)
    {
        return (c >= '\u0600' && c <= '\u06ff') || (c >= '\ufb50' && c <= '\ufdff')
                || (c >= '\ufe70' && c <= '\ufeff');
    }

    /**
     * The mirror image of a bracket or quote; other characters come back unchanged.
     */
    public static Character mirror(Character c)
    {
        int i = MIRRORED.indexOf(c);
        return i < 0 ? c : MIRRORED.charAt(i ^ 1);
    }

    public static String reshape(String text)
    {
        return FarsiText.shapeArabic(text);
    }
}
