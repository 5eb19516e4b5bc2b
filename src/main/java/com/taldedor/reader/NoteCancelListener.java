/*
 * Cancel button of the add-note dialog: dismisses the reader's current noteDialog and leaves the
 * text selection untouched.
 */
package com.taldedor.reader;

import android.view.View;

final class NoteCancelListener
    implements android.view.View.OnClickListener
{
    final ReaderView reader;

    @Override
    public final void onClick(View view)
    {
    	reader.noteDialog.dismiss();
    }

    NoteCancelListener(ReaderView readerview)
    {
        reader = readerview;
    }
}
