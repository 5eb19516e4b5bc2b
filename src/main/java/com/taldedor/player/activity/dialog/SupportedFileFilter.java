/*
 * Accepts directories, so the picker can still descend into them, plus files whose extension
 * ContentType reports as supported.
 */
package com.taldedor.player.activity.dialog;

import com.taldedor.player.data.ContentType;

import java.io.File;
import java.io.FileFilter;

public final class SupportedFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return (file.isDirectory()) || (ContentType.isSupportedExtension(file.getName()));
    }
}
