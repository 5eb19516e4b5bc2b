/*
 * Builds, once when the class loads, a lookup from each ContentType ordinal to a fixed case number
 * from 1 to 5, so that a switch can branch on the content type by these numbers.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.content.ContentType;

final class ContentTypeSwitchMap {

    // Maps each ContentType ordinal to its switch case index
    static final int[] contentTypeOrdinals;

    static {

        // The array has one slot per ContentType constant, and any slot not assigned below stays
        // 0, which matches no case. Each assignment is guarded separately, so a constant missing
        // at run time leaves only its own slot at 0.
        contentTypeOrdinals = new int[ContentType.values().length];

        try {
            contentTypeOrdinals[ContentType.SPECIAL_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
        try {
            contentTypeOrdinals[ContentType.SPECIAL_CONTENT_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
        try {
            contentTypeOrdinals[ContentType.LIST_CONTENTS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) { }
        try {
            contentTypeOrdinals[ContentType.WEBVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) { }
        try {
            contentTypeOrdinals[ContentType.PUBLISHER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) { }

    }

}
