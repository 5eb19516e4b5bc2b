/*
 * Shows a progress dialog for processing a product that a touch outside does not close. The
 * constructor builds the views once, and updateProgress then refreshes the bar, the percent label
 * and the count label together.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public final class ProductProcessDialog extends Dialog {

    private ProgressBar             progressBar;
    private TextView                messageView;
    private TextView                maxView;
    private TextView                processView;

    public ProductProcessDialog(Activity activity) {
	super(activity);
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	getWindow().setBackgroundDrawableResource(R.color.NightDark);
	setContentView(R.layout.dlg_product_process);
	setCanceledOnTouchOutside(false);
	progressBar = (ProgressBar) findViewById(R.id.prgPercentage);
	// The bar works in percent, so updateProgress scales its counts to 0–100 before setting it.
	progressBar.setMax(100);
	messageView = (TextView) findViewById(R.id.txtMessage);
	maxView = (TextView) findViewById(R.id.txtMax);
	processView = (TextView) findViewById(R.id.txtProcess);
	FontUtils.applyFont(maxView, "yekan");
	FontUtils.applyFont(messageView);
	FontUtils.applyFont(processView);
    }

    public final void updateProgress(int maximum, Integer current) {
	// Integer division truncates: current 3 of maximum 8 gives 300/8 = 37. A zero maximum throws
	// ArithmeticException, and a null current throws on unboxing.
	int progress = current * 100 / maximum;
	progressBar.setProgress(progress);
	maxView.setText(progress + "%");
	processView.setText(current + "/" + maximum);
    }
}
