/*
 * Handles taps on the selection popup's actions. Highlight IDs call ReaderView.addHighlight
 * directly, and note IDs build the add-note dialog. The dialog is stored in reader.noteDialog so
 * that NoteSendListener and NoteCancelListener, wired to its buttons, dismiss that same instance.
 * Both the button ID and the text ID of each action are checked because ReaderView registers all
 * four as clickable.
 */
package com.taldedor.reader;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

final class HighlightClickListener
    implements android.view.View.OnClickListener
{
    final ReaderView reader;

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.btnHighlight || view.getId() == R.id.txtHighlight)
        {
            reader.addHighlight();
        } else
        {
            if(view.getId() == R.id.btnNote || view.getId() == R.id.txtNote)
            {
            	// A new Dialog is built on every note tap, replacing whatever noteDialog held
            	// before.
            	reader.noteDialog = new Dialog(reader.activity);
              	reader.noteDialog.getWindow().requestFeature(1);
              	reader.noteDialog.getWindow().setBackgroundDrawableResource(R.color.White);
              	reader.noteDialog.setContentView(R.layout.dlg_add_note);
              	reader.noteDialog.setCancelable(true);
                EditText edtNote = (EditText)reader.noteDialog.findViewById(R.id.edtNote);
                Button btnSend = (Button)reader.noteDialog.findViewById(R.id.btnSend);
                btnSend.setText(reader.activity.getString(R.string.public_lbl_submit));
                Button btnCancel = (Button)reader.noteDialog.findViewById(R.id.btnCancel);
            
                btnSend.setOnClickListener(new NoteSendListener(reader, edtNote));
                btnCancel.setOnClickListener(new NoteCancelListener(reader));

                // Copying the current window attributes first keeps the other attributes while the
                // dialog becomes full-width and only as tall as its content.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            	params.copyFrom(reader.noteDialog.getWindow().getAttributes());
            	params.width = WindowManager.LayoutParams.MATCH_PARENT;
            	params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            	reader.noteDialog.getWindow().setAttributes(params);
    			
                FontUtils.applyFont(btnSend,"yekan");
                FontUtils.applyFont(btnCancel);
            	FontUtils.applyFont(edtNote);
            	FontUtils.applyFont(reader.noteDialog.findViewById(R.id.txtTitle),"royaBold");

              	reader.noteDialog.show();
              	// Applied after show(); asks for the keyboard to stay visible while the note is
              	// typed.
              	reader.noteDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    HighlightClickListener(ReaderView readerview)
    {
        reader = readerview;
    }
}
