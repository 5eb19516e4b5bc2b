/*
 * Puts step-by-step hints over an activity's screen. The constructor moves the activity's
 * mainLayout view into this overlay as child 0 and makes the overlay the content view. Each hint
 * adds a full-size layer above it holding a highlight over the target view, four dim panels around
 * the highlight, an arrow and a text bubble. A click on a layer (when dismissable) or a call to
 * dismiss removes every layer above child 0 and runs the latest dismiss action. The info text,
 * picture bits and highlight flag are set beforehand and shape the next hints.
 */
package com.taldedor.player.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public final class HintOverlay extends RelativeLayout implements android.view.View.OnClickListener
{

	/**
	 * A translucent black that fills the four panels around the highlight.
	 */
	final int dimColor = 0xBB000000;

	LayoutInflater inflater;
	private String infoText = "";
	Runnable dismissAction;
	private boolean highlightEnabled = true;
	int screenWidth, screenHeight;
	Vibrator vibrator;
	private boolean dismissable = true;
	private int shownImages;

	public HintOverlay(Activity act)
	{
		super(act);
		// mainLayout is detached from its parent and becomes child 0 of this overlay, because a
		// view must be detached before another parent can add it.
		View main = act.getWindow().findViewById(R.id.mainLayout);
		if (main == null)
		{
			// On this path inflater stays null, and showHintAt checks it before drawing anything.
			Toast.makeText(act, "can't find mainLayout view to show helps", Toast.LENGTH_LONG).show();
			return;
		}
		((ViewGroup) main.getParent()).removeView(main);
		addView(main);
		act.setContentView(this);
		screenWidth = PlayerApp.getScreenWidth();
		screenHeight = PlayerApp.getScreenHeight();
		vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void showHintAt(View view, String text, int layoutId, Runnable dismissAction)
	{
		// top sums getTop along the parent chain up to this overlay, so it is relative to the
		// overlay, while left comes from window coordinates. The walk needs view to lie inside the
		// overlay, which holds only when the constructor found mainLayout.
		int top = 0;
		View aux = view;
		while (inflater != null && aux != this)
		{
			aux.getLeft();
			top += aux.getTop();
			aux = (View) aux.getParent();
		}
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int left = location[0];
		// With highlighting off, the rectangle is empty, so the panel above is 0 tall and the
		// panel below dims the whole screen.
		Rect hlRect = highlightEnabled ? new Rect(left, top, left + view.getWidth(), top + view.getHeight()) : new Rect(0, 0, 0, 0);

		if (inflater == null)
		{
			Toast.makeText(getContext(), "can't find mainLayout view to show helps", Toast.LENGTH_LONG).show();
			return;
		}

		this.dismissAction = dismissAction;

		// Each hint gets its own full-size layer that catches clicks for dismissal; the layers
		// stack above child 0.
		RelativeLayout ol = new RelativeLayout(getContext());
		ol.setOnClickListener(this);
		addView(ol, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		View hint = new View(getContext());
		hint.setBackgroundResource(R.drawable.hint_bg);
		// Fixed ids let the layout rules below position the arrow and the bubble relative to these
		// views.
		hint.setId(12345678);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(hlRect.width(), hlRect.height());
		p.setMargins(hlRect.left, hlRect.top, 0, 0);
		ol.addView(hint, p);

		// On a 1080x1920 screen with a 200x100 highlight at left 100, top 500: the top panel is
		// 500 tall; the bottom panel starts at 600 and is 1320 tall; the left panel is 100 wide;
		// the right panel starts at 300 and is 780 wide. The side panels are 100 tall.
		View overlay = new View(getContext());
		overlay.setBackgroundColor(dimColor);
		p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, hlRect.top);
		ol.addView(overlay, p);

		overlay = new View(getContext());
		overlay.setBackgroundColor(dimColor);
		p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, screenHeight - (hlRect.top + hlRect.height()));
		p.setMargins(0, hlRect.top + hlRect.height(), 0, 0);
		ol.addView(overlay, p);

		overlay = new View(getContext());
		overlay.setBackgroundColor(dimColor);
		p = new RelativeLayout.LayoutParams(hlRect.left, hlRect.height());
		p.setMargins(0, hlRect.top, 0, 0);
		ol.addView(overlay, p);

		overlay = new View(getContext());
		overlay.setBackgroundColor(dimColor);
		p = new RelativeLayout.LayoutParams(screenWidth - (hlRect.left + hlRect.width()), hlRect.height());
		p.setMargins(hlRect.left + hlRect.width(), hlRect.top, 0, 0);
		ol.addView(overlay, p);

		// True when more screen lies above the highlight than below it; the arrow then points down
		// from above the highlight, and the bubble sits above the arrow.
		boolean isUpper = hlRect.top > screenHeight - (hlRect.top + hlRect.height());
		ImageView arrow = new ImageView(getContext());
		arrow.setId(12345679);
		arrow.setImageResource(isUpper ? R.drawable.arrow_down : R.drawable.arrow_up);

		// A disabled highlight lasts for one hint only, because the else branch turns it back on.
		if (highlightEnabled)
		{
			p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_LEFT, hint.getId());
			if (isUpper)
			{
				p.setMargins(hlRect.width() / 2, 0, 0, hlRect.height());
				p.addRule(RelativeLayout.ALIGN_BOTTOM, hint.getId());
			}
			else
			{
				p.setMargins(hlRect.width() / 2, 0, 0, 0);
				p.addRule(RelativeLayout.BELOW, hint.getId());
			}
			arrow.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// If fewer than two arrow heights fit on that side, the arrow picture is cleared, but
			// the view is still added because the bubble is placed relative to it.
			if ((isUpper && hlRect.top < arrow.getMeasuredHeight() * 2) || (!isUpper && screenHeight - (hlRect.top + hlRect.height()) < arrow.getMeasuredHeight() * 2))
				arrow.setImageBitmap(null);
			ol.addView(arrow, p);
		}
		else
			highlightEnabled = true;

		RelativeLayout.LayoutParams hntPrm;
		View hintView;
		// A null text inflates layoutId as given, and only hint_info receives infoText and the
		// picture bits.
		if (text == null)
		{
			hintView = inflater.inflate(layoutId, ol, false);
			if (layoutId == R.layout.hint_info)
			{
				((TextView) hintView.findViewById(R.id.hint_info_text)).setText(infoText);
				((TextView) hintView.findViewById(R.id.hint_info_back)).setText(getContext().getResources().getString(R.string.player_hlp_back_button));
				// The guide's pictures are the views tagged "guide0" to "guide31"; changeImage picks
				// the ones shown.
				for (int i = 0; i < 32; i++)
				{
					View image = hintView.findViewWithTag("guide" + i);
					if (image != null)
						image.setVisibility((shownImages & (1 << i)) != 0 ? VISIBLE : GONE);
				}
			}
		}
		else
		{
			hintView = inflater.inflate(R.layout.hint, ol, false);
			((TextView) hintView.findViewById(R.id.hintTextView)).setText(text);
		}
		FontUtils.applyFont(hintView, "DastNevis");
		hintView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int vWidth = Math.min(hintView.getMeasuredWidth(), screenWidth);
		// Centres the bubble over the highlight and keeps it on screen. For a highlight centred at
		// x 200 with a 600-wide bubble on a 1080-wide screen, 200 - 300 = -100, which is raised to
		// 0.
		int vLeft = Math.min(Math.max(0, hlRect.left + hlRect.width() / 2 - vWidth / 2), screenWidth - vWidth);
		hntPrm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isUpper)
		{
			arrow.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			hntPrm.setMargins(vLeft, 0, 0, arrow.getMeasuredHeight());
			hntPrm.addRule(RelativeLayout.ALIGN_BOTTOM, arrow.getId());
		}
		else
		{
			hntPrm.setMargins(vLeft, 0, 0, 0);
			hntPrm.addRule(RelativeLayout.BELOW, arrow.getId());
		}

		ol.addView(hintView, hntPrm);

		Animation anim = new AlphaAnimation(0f, 1f);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(500);
		ol.setAnimation(anim);

		// Gives a short vibration as each hint appears.
		vibrator.vibrate(100);
	}

	public final void dismiss()
	{
		// Passing null skips the dismissable check, so this always closes any open hints.
		this.onClick(null);
	}

	public final void showInfoHint(View view, Runnable dismissAction)
	{
		showHintAt(view, null, R.layout.hint_info, dismissAction);
	}

	public final void showHint(View view, String text)
	{
		showHintAt(view, text, 0, null);
	}

	public final void showHintWithAction(View view, String text, Runnable dismissAction)
	{
		showHintAt(view, text, 0, dismissAction);
	}

	public final void setInfoText(String text)
	{
		infoText = text;
	}

	/**
	 * Shows or hides picture number index of the next info hints.
	 */
	public final void changeImage(boolean visible, int index)
	{
		// index is a bit position from 0 to 31. With shownImages 0b101, changeImage(false, 2)
		// leaves 0b001.
		shownImages = visible ? shownImages | (1 << index) : shownImages & ~(1 << index);
	}

	/**
	 * Sets the text of the next info hints, or adds it as a new line; step is the guide's step
	 * that the text belongs to.
	 */
	public final void addMessageText(String text, boolean append, int step)
	{
		// With append, "a" followed by "b" gives "a\nb".
		infoText = append ? infoText + "\n" + text : text;
	}

	public final void setHighlightEnabled(boolean highlightEnabled)
	{
		this.highlightEnabled = highlightEnabled;
	}

	public final void clearAndDismiss()
	{
		// Clearing the action first means the close below runs no callback.
		this.dismissAction = null;
		this.onClick(null);
	}

	public final void setDismissable(final boolean dismissable)
	{
		this.dismissable = dismissable;
	}

	public final boolean isShowing()
	{
		// Child 0 is the moved main layout, so any further child is an open hint layer.
		return getChildCount() > 1;
	}

	@Override
	public final void onClick(View v)
	{
		// A click on a layer closes hints only when dismissable is true; a null view comes from
		// the dismiss methods and always closes them.
		if(v == null
		|| dismissable){
			Animation anim = new AlphaAnimation(1f, 0f);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setDuration(500);
			// Removes every hint layer down to the main layout, then runs the dismiss action of
			// the most recent hint.
			while (getChildCount() > 1)
			{
				getChildAt(1).setAnimation(anim);
				removeViewAt(1);
			}
			if (dismissAction != null)
				dismissAction.run();
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After a measure pass, the overlay's own size replaces the PlayerApp screen size for
		// later hints.
		screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		screenHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
}
