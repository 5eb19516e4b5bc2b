package com.taldedor.player.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with its message view, as the device gives the app's target SDK (Robolectric's own
 * text toast has none, and FarsiText.showToast sets the message view's font).
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(text);
		LinearLayout view = new LinearLayout(context);
		view.addView(message);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
