/*
 * The two states of ReaderView: plain reading, or adjusting a text selection.
 */
package com.taldedor.reader;

public enum SelectionMode
{
        READING, SELECTING;

        private SelectionMode()
        {
        }
}
