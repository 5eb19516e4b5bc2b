/*
 * Opened by NotificationListFragment, which puts the notification's id into the arguments.
 * onCreateView reads that record from NotificationStore and fills the subject, the date and the
 * WebView. When a record is marked sent, it is saved and the BroadcastDispatcher listeners are
 * notified. The back button goes through the host activity, the profile button through
 * NotificationProfileClickListener, and links in the body through NotificationLinkClient.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.listener.BroadcastDispatcher;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

/**
 * Fragment showing a single notification. Its body is rendered as HTML in a
 * WebView widget.
 */
public final class NotificationContentFragment extends Fragment
		implements
			android.view.View.OnClickListener {
	/**
	 * The host activity saved in onAttach, used for back navigation and for the window's decor
	 * view in onCreateView.
	 */
	private Activity activity;
	private TextView waitingView;
	private ImageView loadingView;
	private TextView subjectView;
	private TextView timeView;
	private WebView bodyView;
	private View rootView;

	/**
	 * Keeps the host activity.
	 * 
	 * @param activity
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Called on back CLICK
	 */
	@Override
	public final void onClick(View v) {
		// Only the back button is registered with this listener; any other view is ignored.
		if (v == backButton)
			this.activity.onBackPressed();
	}

	/**
	 * Called by the OS to inflate views. Shows the notification given by the
	 * "notification_id" argument and marks it as sent when its status is 0.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (container == null)
			return null;
		rootView = inflater.inflate(R.layout.frg_notification_content,
				container, false);
		loadingView = (ImageView) rootView
				.findViewById(R.id.imgLoading);
		waitingView = (TextView) rootView
				.findViewById(R.id.txtWaiting);
		backButton = (ImageView) rootView
				.findViewById(R.id.btnBack);
		final ImageView profile = (ImageView) rootView
				.findViewById(R.id.btnProfile);
		subjectView = (TextView) rootView
				.findViewById(R.id.txtSubject);
		timeView = (TextView) rootView
				.findViewById(R.id.txtTime);
		bodyView = (WebView) rootView
				.findViewById(R.id.wbvBody);
		final TextView title = (TextView) rootView
				.findViewById(R.id.txtActionBar);
		backButton.setOnClickListener(this);
		// The profile button may be absent from the layout, so it is set up only when found. Its
		// icon shows whether the session is logged out.
		if (profile != null) {
			profile.setOnClickListener(new NotificationProfileClickListener(
					this));
			if (LoginSession.isLoggedOut())
				profile.setImageResource(R.drawable.action_bar_profile_red);
			else
				profile.setImageResource(R.drawable.action_bar_profile);
		}
		FontUtils.applyFont(title, "royaBold");
		// The font is applied from the activity's decor view down, so the fragment must already be
		// attached when this runs.
		FontUtils.applyFont(activity.getWindow()
				.getDecorView(), "yekan");
		final Bundle arguments = getArguments();
		// A missing bundle or an id of 0 counts as no notification: the fragment backs out but
		// still returns its inflated view.
		if ((arguments == null)
				|| (arguments.getInt("notification_id") == 0)) {
			this.activity.onBackPressed();
		} else {
			final int notificationId = arguments.getInt("notification_id");
			final NotificationStore manager = new NotificationStore();
			final Message notification = NotificationStore
					.getNotification(notificationId);
			if (notification != null) {
				subjectView.setText(notification.getSubject());
				String date = notification.getCreateDate();
				// Only a date containing '-' is converted with FarsiText.formatDateString; a null
				// date or any other date is shown as it is.
				if ((date != null) && (date.contains("-")))
					date = FarsiText.formatDateString(date);
				timeView.setText(date);
				// The body string is loaded as HTML in UTF-8, with empty base and history URLs.
				bodyView.loadDataWithBaseURL("", notification.getBody(),
						"text/html", "UTF-8", "");
				// On status 0, the record is changed by markSent, written back, and the listeners
				// are notified so other screens can refresh.
				if (notification.getStatus() == 0) {
					notification.markSent();
					NotificationStore.updateNotification(notification);
					BroadcastDispatcher.getInstance().notifyListeners();
				}
				// Link handling is set up only when the record was found; for an unknown id the
				// views stay empty.
				bodyView.setWebViewClient(new NotificationLinkClient(this));
			}
		}
		return rootView;
	}

	private ImageView backButton;
}
