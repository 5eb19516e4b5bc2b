/*
 * Shows the platform's terms as HTML in a WebView with agree and disagree buttons whose actions
 * the caller supplies.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

/**
 * The terms and conditions of the platform.
 * 
 */
public final class TermsDialog extends Dialog {

	private final String termsHtml;

	public TermsDialog(Context context, String termsHtml) {
		super(context);
		this.termsHtml = termsHtml;
	}

	public void setAgreeListener(View.OnClickListener onClickListener) {
		// The button is looked up in the content view, which onCreate sets, so this works only
		// after the dialog has been created, for example after show().
		Button btnAgree = (Button) findViewById(R.id.btnAgree);
		btnAgree.setOnClickListener(onClickListener);
	}

	public void setDisagreeListener(View.OnClickListener onClickListener) {
		Button btnDisagree = (Button) findViewById(R.id.btnDisagree);
		btnDisagree.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.Dialog);

		setContentView(R.layout.dlg_terms_condition);
		setCancelable(true);

		WebView wbvTermsAndConditions = (WebView) findViewById(R.id.wbvTermsAndConditions);
		// The HTML is loaded with an empty base URL and history URL and with UTF-8 encoding.
		wbvTermsAndConditions.loadDataWithBaseURL("", termsHtml, "text/html", "UTF-8", "");

		// Apply Font
		FontUtils.applyFont(getWindow().getDecorView(), "yekan");
	}
}
