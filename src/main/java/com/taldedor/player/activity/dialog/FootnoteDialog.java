/*
 * Pop-up that shows a footnote's text in a justified view styled from AppSettings: line spacing,
 * font size, colors and font family. It also has a cancel button that closes it. All setup happens
 * in the constructor rather than in onCreate, so the content view exists as soon as the dialog is
 * built.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.ui.JustifiedTextView;
import com.faraketab.irancell.R;

public final class FootnoteDialog extends Dialog
{
	public FootnoteDialog(Context context, String note)
	{
		super(context, R.style.dialog);
		// Requesting no title has to come before setContentView, and here both run in the
		// constructor in that order.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_footnote);
		setCanceledOnTouchOutside(true);

		JustifiedTextView txtNote = (JustifiedTextView) findViewById(R.id.txtFootnote);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		txtNote.setLineSpacing(AppSettings.getInstance().getFontSizeNormalPx());
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value returned by
		// getFontSizeSmallPx.
		txtNote.setTextSize(0, AppSettings.getInstance().getFontSizeSmallPx());
		txtNote.setTextColor(AppSettings.getInstance().getTextColor());
		txtNote.setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
		txtNote.setTypeFace(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), AppSettings.getInstance().getFontFamily()));

		txtNote.setText(note);
		btnCancel.setOnClickListener(new FootnoteDismissListener(this));

		// Runs last, over the whole window view tree, after every view has been configured.
		FarsiText.applyDefaultFont(getWindow().getDecorView());
	}
}
