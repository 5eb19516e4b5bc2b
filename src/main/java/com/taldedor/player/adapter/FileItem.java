/*
 * Model for one file-explorer entry; a type of 0 makes the adapter draw it as a folder.
 */
package com.taldedor.player.adapter;

public final class FileItem {
    public String name;
    public String path;
    public boolean selected;
    public int type;
}
