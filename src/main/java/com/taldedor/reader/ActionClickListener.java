/*
 * Handles taps on the selection popup that PageView builds. A highlight tap calls
 * refreshSelectionEnd on the page view. A note tap builds a full-width note dialog, stores it in
 * the page view's noteDialog field and shows it with the keyboard up. The dialog's submit and
 * cancel buttons get NoteSendListener2 and NoteCancelListener2, which reach the dialog again
 * through that same shared field, so the field must be assigned before those listeners can run.
 */
package com.taldedor.reader;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

final class ActionClickListener implements View.OnClickListener
{
    final PageView pageView;

    ActionClickListener(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final void onClick(View v)
    {
        // The button and the text label of each action lead to the same handling, since PageView
        // registers all four ids as clickable.
        if (v.getId() == R.id.btnHighlight || v.getId() == R.id.txtHighlight)
            pageView.refreshSelectionEnd();

        else if (v.getId() == R.id.btnNote || v.getId() == R.id.txtNote)
        {
            // A new dialog is built on every note tap and replaces any earlier one held in the
            // shared field.
            pageView.noteDialog = new Dialog(pageView.activity);
            // requestFeature must come before setContentView, or the window rejects it.
            pageView.noteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            pageView.noteDialog.getWindow().setBackgroundDrawableResource(R.color.White);
            pageView.noteDialog.setContentView(R.layout.dlg_add_note);
            pageView.noteDialog.setCancelable(true);
            EditText noteText = (EditText) pageView.noteDialog.findViewById(R.id.edtNote);
            Button sendButton = (Button) pageView.noteDialog.findViewById(R.id.btnSend);
            sendButton.setText(pageView.activity.getString(R.string.public_lbl_submit));
            Button cancelButton = (Button) pageView.noteDialog.findViewById(R.id.btnCancel);
            sendButton.setOnClickListener(new NoteSendListener2(pageView, noteText));
            cancelButton.setOnClickListener(new NoteCancelListener2(pageView));
            // Copying the current window attributes first keeps every other setting and changes
            // only the size: full width, height of the content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(pageView.noteDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            pageView.noteDialog.getWindow().setAttributes(params);
            FontUtils.applyFont(sendButton, "yekan");
            FontUtils.applyFont(cancelButton);
            FontUtils.applyFont(noteText);
            FontUtils.applyFont(pageView.noteDialog.findViewById(R.id.txtTitle), "royaBold");
            pageView.noteDialog.show();
            // Asks for the soft keyboard to be shown with the dialog, so the note can be typed
            // straight away.
            pageView.noteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
