/*
 * Resolves img sources for Html.fromHtml to the app's drawable resources, using the context stored
 * by FarsiText.init. Each image is sized to fit the screen width. A source is matched by resource
 * name once its extension is dropped, and an unknown name yields null.
 */
package com.taldedor.player.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.WindowManager;

final class HtmlImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		Resources resources = FarsiText.context.getResources();
		if (resources != null) {
			// A source like logo.png looks up the drawable named logo; everything from the last
			// dot onward is dropped.
			int dIndex = source.lastIndexOf('.');
			if (dIndex >= 0) {
				source = source.substring(0, dIndex);
			}
			int res = resources.getIdentifier(source, "drawable", FarsiText.context.getPackageName());
			if (res > 0) {
				drawable = resources.getDrawable(res);
				// Images narrower than the display width less 30 px keep their intrinsic size, and
				// wider ones are scaled to that width with their aspect ratio kept, e.g. 1050
				// available and 2100x600 intrinsic gives 1050x300.
				int screenWidth = ((WindowManager)FarsiText.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 30;
				if (screenWidth > drawable.getIntrinsicWidth()) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				} else {
					float ratio = (float)screenWidth / drawable.getIntrinsicWidth();
					int newHeight = (int)(ratio * drawable.getIntrinsicHeight());
					drawable.setBounds(0, 0, screenWidth, newHeight);
				}
			}
		}
		return drawable;
	}
}
