/*
 * Submit button of the add-note dialog. It reads the EditText and either warns about empty input
 * or hands the text to ReaderView.addNote.
 */
package com.taldedor.reader;

import android.view.View;
import android.widget.EditText;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

final class NoteSendListener
    implements android.view.View.OnClickListener
{
    final ReaderView reader;
    final EditText noteInput;

    @Override
    public final void onClick(View view)
    {
        String text = noteInput.getText().toString();
        // Empty input shows a toast and keeps the dialog open. Text made only of spaces still
        // passes this check.
        if(text.length() == 0)
            PlayerApp.showToast(FontUtils.getResourceText(R.string.product_msg_write_note));
        else
        {
        	// The dialog is dismissed first; addNote then saves only if a selection still exists.
        	reader.noteDialog.dismiss();
            reader.addNote(text);
        }
    }

    NoteSendListener(ReaderView readerview, EditText edittext)
    {
        reader = readerview;
        noteInput = edittext;
    }
}
