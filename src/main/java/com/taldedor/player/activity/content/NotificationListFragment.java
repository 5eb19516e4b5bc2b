/*
 * Lists the notifications stored in NotificationStore in a ListView through NotificationAdapter,
 * and opens a clicked one in NotificationContentFragment. The notifications field is the list
 * behind the current adapter, so item positions from clicks index it directly. It is replaced
 * whenever the list is reloaded or the read filter changes. The update button calls AccountApi
 * with the last notification id from AppSettings, and LoadingViewUpdater and
 * LibraryResponseHandler handle the progress and the reply. A long click offers a delete action
 * through DeleteClickListener.
 */
package com.taldedor.player.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.AppSettings;
import com.taldedor.player.adapter.NotificationAdapter;
import com.taldedor.player.api.AccountApi;
import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationListFragment
		extends
			Fragment
		implements
			android.view.View.OnClickListener,
			android.widget.AdapterView.OnItemClickListener,
			android.widget.AdapterView.OnItemLongClickListener {
	private Activity activity;
	TextView emptyView;
	NotificationAdapter adapter;
	ArrayList notifications;
	ListView listView;
	ImageView loadingView;
	private View rootView;

	/**
	 * Reads all notifications, marks the unopened ones as opened and shows
	 * them on the list.
	 */
	final void loadNotifications() {
		final NotificationStore manager = new NotificationStore();
		this.notifications = NotificationStore.getAllNotifications();
		// Both branches end in showList, so an empty result still installs an adapter over the
		// empty list.
		if (this.notifications.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			for (Iterator iterator = this.notifications.iterator(); iterator
					.hasNext();) {
				final Message message = (Message) iterator.next();
				// Each changed record is written back as it is found. The same objects are then
				// handed to the adapter, so it shows them with their new open state.
				if (message.getOpenState() == 0) {
					message.markOpened();
					NotificationStore.updateNotification(message);
				}
			}

		showList(this.notifications);
	}

	private void showList(final ArrayList notifications) {
		// A new adapter is built on every call, so it always wraps the list that was just passed
		// in.
		adapter = new NotificationAdapter(activity, notifications);
		listView.setAdapter(adapter);
		listView.invalidateViews();
	}

	/**
	 * Initialize activity data to be used by other parts of this activity
	 * 
	 * @param activity
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Handles clicks on the update, back and read-filter buttons.
	 */
	@Override
	public final void onClick(View v) {
		// Buttons are matched by identity against the fields set in onCreateView.
		if (v == updateButton)
			AccountApi.fetchNotifications(new LoadingViewUpdater(this),
					AppSettings.getInstance().getNotificationLastId(),
					new LibraryResponseHandler(this));
		else if (v == backButton)
			this.activity.finish();
		else if (v == unreadButton) {
			final NotificationStore manager = new NotificationStore();
			// unreadOnly names what the next tap does. true loads the unread notifications and
			// switches the button to offer all; false loads all and switches it back to offer
			// unread. For example, the first tap (true) shows unread and sets false, and the
			// second tap shows all and sets true.
			if (unreadOnly) {
				this.notifications = NotificationStore.getUnreadNotifications();
				if (this.notifications.size() == 0)
					emptyView.setVisibility(View.VISIBLE);
				showList(this.notifications);
				unreadOnly = false;
				unreadButton.setText(getString(R.string.notification_all));
			} else {
				this.notifications = NotificationStore.getAllNotifications();
				if (this.notifications.size() == 0)
					emptyView.setVisibility(View.VISIBLE);
				showList(this.notifications);
				unreadOnly = true;
				unreadButton.setText(getString(R.string.notification_unread));
			}
		}
	}

	/**
	 * Called by the OS to inflate the views. We read all notifications from
	 * database into an ArrayList, which is shown on the list.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (container == null)
			return null;
		rootView = inflater.inflate(R.layout.frg_notification_list,
				container, false);
		listView = (ListView) rootView
				.findViewById(R.id.lstNotification);
		emptyView = (TextView) rootView
				.findViewById(R.id.txtEmpty);
		loadingView = (ImageView) rootView
				.findViewById(R.id.imgLoading);
		updateButton = (ImageView) rootView
				.findViewById(R.id.btnUpdate);
		backButton = (ImageView) rootView
				.findViewById(R.id.btnBack);
		unreadButton = (Button) rootView
				.findViewById(R.id.btnShowUnread);
		final ImageView profile = (ImageView) rootView
				.findViewById(R.id.btnProfile);
		final TextView title = (TextView) rootView
				.findViewById(R.id.txtActionBar);
		
		unreadButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// A cache colour hint of 0 makes it transparent. With emptyView set, the ListView shows it
		// whenever the adapter is empty.
		listView.setCacheColorHint(0);
		listView.setEmptyView(emptyView);
		updateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		if (profile != null) {
			profile.setOnClickListener(new NotificationListProfileClickListener(
					this));
			if (LoginSession.isLoggedOut())
				profile.setImageResource(R.drawable.action_bar_profile_red);
			else
				profile.setImageResource(R.drawable.action_bar_profile);
		}
		FontUtils.applyFont(title, "royaBold");
		FontUtils.applyFont(emptyView, "yekan");
		// This runs after listView and emptyView are bound, because loadNotifications uses both.
		loadNotifications();
		return rootView;
	}

	/**
	 * Opens the clicked notification in a NotificationContentFragment.
	 */
	@Override
	public final void onItemClick(final AdapterView adapter, View view,
			final int positon, long long1) {
		// positon indexes the notifications field, which must be the list that the current adapter
		// wraps.
		final Message message = (Message) notifications.get(positon);
		final Fragment fragment = new NotificationContentFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("notification_id", message.getId());
		fragment.setArguments(bundle);
		final FragmentTransaction tr = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// The transaction replaces the list in lytFragmentContainer and is added to the back
		// stack, so back returns to this list.
		tr.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		tr.replace(R.id.lytFragmentContainer, fragment);
		tr.addToBackStack(null);
		tr.commit();
	}

	/**
	 * Shows a popup with the delete action for the long-clicked item.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// The popup uses the qa_download_mgr layout, and both the delete button and its label call
		// DeleteClickListener with the row's position. Returning true consumes the long click, so
		// no item click follows.
		final PopupMenuHelper popupMenu = new PopupMenuHelper(view);
		popupMenu.setContentLayout(R.layout.qa_download_mgr,
				new int[]{R.id.txtDelete});
		popupMenu.setClickableIds(new int[]{R.id.btnDelete, R.id.txtDelete});
		popupMenu.setClickListener(new DeleteClickListener(this, position));
		popupMenu.showAtOffset(5, -5);
		return true;
	}

	private Button unreadButton;
	/**
	 * This starts as true, so the first tap on the filter button shows the unread notifications.
	 */
	private boolean unreadOnly = true;
	private ImageView backButton;
	private ImageView updateButton;
}
