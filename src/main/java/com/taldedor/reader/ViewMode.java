/*
 * Whether the page view is in plain reading or showing a text selection.
 */
package com.taldedor.reader;

public enum ViewMode
{
    READING, SELECTING
}
