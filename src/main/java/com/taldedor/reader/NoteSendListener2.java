/*
 * Submit button of the note dialog. An empty note shows a toast and keeps the dialog open.
 * Otherwise the dialog closes and the page view's refreshSelectionStart is called.
 */
package com.taldedor.reader;

import android.view.View;
import android.widget.EditText;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

final class NoteSendListener2 implements View.OnClickListener
{
    final PageView pageView;
    final EditText noteText;

    NoteSendListener2(PageView pageView, EditText noteText)
    {
        this.pageView = pageView;
        this.noteText = noteText;
    }

    @Override
    public final void onClick(View v)
    {
        // Only a length of zero is rejected, so a note made only of spaces passes this check.
        if (noteText.getText().toString().length() == 0)
        {
            PlayerApp.showToast(FontUtils.getResourceText(R.string.product_msg_write_note));
            return;
        }
        pageView.noteDialog.dismiss();
        pageView.refreshSelectionStart();
    }
}
