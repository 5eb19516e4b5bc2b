/*
 * Runs the home dashboard: five tile layouts open other screens, a badge shows the unread
 * notification count, and a slider lists recent library items. onCreate wires each tile to both
 * onClick and onTouch; onTouch highlights a tile on press and fires its click when the finger
 * lifts inside it. onCreate also compares the stored app and server version codes to delete old
 * update files or offer an update. onResume refreshes the badge, slider and profile icon and
 * registers two listeners with the message and broadcast dispatchers, and onPause removes exactly
 * those registrations.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.AddBookSliderItem;
import com.taldedor.player.adapter.ImageSliderAdapter;
import com.taldedor.player.adapter.SliderItem;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.activity.dialog.LogoutDialog;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.download.AppUpdateTask;
import com.taldedor.player.listener.BroadcastDispatcher;
import com.taldedor.player.listener.MessageDispatcher;
import com.taldedor.player.listener.MessageListener;
import com.taldedor.player.receivers.WhatsNewsReceiver;
import com.taldedor.player.utils.AssetCache;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.ui.BadgeView;
import com.taldedor.player.utils.ui.HintOverlay;
import com.taldedor.player.utils.ui.HorizontalListView;
import com.taldedor.player.utils.ui.VerticalListView;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <dl>
 * <dt><b>Project:</b></dt>
 * <dd>Player for Android</dd>
 * <hr/>
 * <dt><b>HomeActivity.java</b></dt>
 * <dd>Main screen of the application</dd>
 * </dl>
 */
public class HomeActivity extends AvaaActivity implements View.OnTouchListener, LoadingListener
{
	private ImageView		   notificationsButton;
	/**
	 * Tile wrappers are compared by identity in onClick and onTouch to pick the action and the
	 * icon to highlight.
	 */
	LinearLayout			   libraryWrapper;
	LinearLayout			   storeWrapper;
	private LinearLayout	   addWrapper;
	LinearLayout			   newsWrapper;
	LinearLayout			   contactUsWrapper;
	/**
	 * Created the first time the unread count is above zero and reused after that.
	 */
	BadgeView				   newsBadge;

	RelativeLayout			   updatePanel;
	TextView				   updateText;
	ImageView				   updateImage;

	HintOverlay				   helpPopup;

	/**
	 * Set by loadImageSlider; the adapter is built over this same list.
	 */
	LinkedList<SliderItem>	   sliderItems;
	ImageSliderAdapter		   imageSliderAdapter;

	/**
	 * Created in onCreate with this activity as its loading listener as well as its context.
	 */
	private AssetCache		   versionChecker;
	/**
	 * Both listeners are registered in onResume and removed in onPause.
	 */
	private MessageListener	   stateListener	= new DialogConfirmListener(this);
	private MessageListener	   sessionListener	= new UpdateProgressListener(this);

	/**
	 * Update news icon badge count
	 */
	final void updateNewsBadge()
	{
		new NotificationStore();
		int unreadNotificationCount;
		unreadNotificationCount = NotificationStore.countUnread();

		// Update circular icon badge
		if (unreadNotificationCount > 0)
		{
			// The badge is anchored to the news icon inside the news tile.
			if (newsBadge == null)
			{
				newsBadge = new BadgeView(this, newsWrapper.findViewById(R.id.btnDashboardNews));
			}
			newsBadge.show();
			// Counts below 20 show as digits and higher ones as "20+": 7 shows "7", 25 shows
			// "20+".
			if (unreadNotificationCount < 20) newsBadge.setText(String.valueOf(unreadNotificationCount));
			else if (unreadNotificationCount >= 20)
			{
				newsBadge.setText("20+");
			}
			FarsiText.applyDefaultFont(newsBadge);

		}
		else if (newsBadge != null) newsBadge.hide();
	}

	/**
	 * Called from onResume and hideProgress, so each call builds a fresh item list and adapter. On
	 * API level 7 or lower the slider and the color strip are hidden instead.
	 */
	final void loadImageSlider()
	{
		LinearLayout imageSliderWrapper;
		imageSliderWrapper = (LinearLayout) findViewById(R.id.imageSliderWrapper);
		// Photo slider is only available for android versions 8 and above
		if (android.os.Build.VERSION.SDK_INT <= 7)
		{
			imageSliderWrapper.setVisibility(LinearLayout.GONE);
			findViewById(R.id.lytColors).setVisibility(View.GONE);
		}
		else
		{
			new ProductStore();
			List<LocalContent> localContents;
			// Asks for at most ten recent items; the limit is passed as a String.
			localContents = ProductStore.listRecent(String.valueOf(10));
			LinkedList<SliderItem> sliderItems = new LinkedList<SliderItem>();
			for (LocalContent localContent : localContents)
				sliderItems.add(new SliderItem(localContent.getId(), localContent.getContentId()));

			// Fewer than ten items puts an add tile first: three recent items give four entries
			// with AddBookSliderItem at index 0, while ten items get no add tile.
			if (sliderItems.size() < 10)
			{
				sliderItems.add(0, new AddBookSliderItem());
			}
			this.sliderItems = sliderItems;

			imageSliderAdapter = new ImageSliderAdapter(this, this.sliderItems);
			// Landscape uses a vertical list, portrait and undefined a horizontal one; each cast
			// needs the layout loaded for that orientation to hold that type under the imageSlider
			// id.
			int or = getResources().getConfiguration().orientation;

			if (or == Configuration.ORIENTATION_LANDSCAPE)
			{
				VerticalListView imageSlider;
				imageSlider = (VerticalListView) findViewById(R.id.imageSlider);

				imageSlider.setListAdapter(imageSliderAdapter);
				imageSlider.setOnItemClickListener(createSliderClickListener());
			}
			else if (or == Configuration.ORIENTATION_PORTRAIT)
			{
				HorizontalListView imageSlider;
				imageSlider = (HorizontalListView) findViewById(R.id.imageSlider);

				imageSlider.setListAdapter(imageSliderAdapter);
				imageSlider.setOnItemClickListener(createSliderClickListener());
				imageSlider.setVisibility(View.VISIBLE);
			}
			else if (or == Configuration.ORIENTATION_UNDEFINED)
			{
				HorizontalListView imageSlider;
				imageSlider = (HorizontalListView) findViewById(R.id.imageSlider);

				imageSlider.setListAdapter(imageSliderAdapter);
				imageSlider.setOnItemClickListener(createSliderClickListener());
				imageSlider.setVisibility(View.VISIBLE);
			}
		}
	}

	private AdapterView.OnItemClickListener createSliderClickListener()
	{
		// Each call returns a new listener, so every slider branch gets its own instance.
		return new HomeItemClickListener(this);
	}

	private void openLoginScreen()
	{
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public final void showProgress()
	{
		PlayerApp.showProgress(this, getString(R.string.public_lbl_wait));
	}

	@Override
	public final void hideProgress()
	{
		// When a load reports completion the slider is rebuilt from the current recent list.
		PlayerApp.hideProgress();
		loadImageSlider();
	}

	/* UI widget handlers */
	protected final void showUpdatePanel()
	{
		updatePanel.setVisibility(RelativeLayout.VISIBLE);
		// ShowWaitMessageTask runs 200 ms later through a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new ShowWaitMessageTask(this), 200);
	}

	protected final void showHelpPopup()
	{
		// Turns off highlighting and makes the popup dismissable before dismissing it.
		helpPopup.setHighlightEnabled(false);
		helpPopup.setDismissable(true);
		helpPopup.dismiss();
	}

	@Override
	public void onBackPressed()
	{
		// While no update task runs, Back closes an open help popup instead of leaving the screen.
		if (!AppUpdateTask.isRunning() && helpPopup.isShowing())
		{
			helpPopup.clearAndDismiss();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Dashboard actions
		if (v == storeWrapper)
		{
			startActivity(new Intent(this, ShopActivity.class));
		}
		else if (v == libraryWrapper)
		{
			startActivity(new Intent(this, ShelfViewActivity.class));
		}
		else if (v == contactUsWrapper)
			startActivity(new Intent(this, ContactUsActivity.class));
		else if (v == addWrapper)
		{
			// Activity is needed to receive on file selected event callback
			FileDialog.setActivity(this);
			// FileDialog reaches this activity only through the static setActivity call above.
			startActivity(new Intent(this, FileDialog.class));
		}
		else if (v == newsWrapper)
		{
			startActivity(new Intent(this, NotificationActivity.class));
		}
		// Activity actions
		else if (v == notificationsButton)
		{
			// The notifications icon needs a session; a logged-out user is sent to the login
			// screen.
			if (LoginSession.isLoggedOut())
			{
				openLoginScreen();
			}
			else
			{
				startActivity(new Intent(this, NotificationActivity.class));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);

		// Dashboard controls
		notificationsButton = (ImageView) findViewById(R.id.btnNotifications);
		profileButton = (ImageView) findViewById(R.id.btnProfile);

		TextView txtDashboardLibrary = (TextView) findViewById(R.id.txtDashboardLibrary);
		TextView txtDashboardStore = (TextView) findViewById(R.id.txtDashboardStore);
		TextView txtDashboardAdd = (TextView) findViewById(R.id.txtDashboardAdd);
		TextView txtDashboardNews = (TextView) findViewById(R.id.txtDashboardNews);
		TextView txtDashboardContactUs = (TextView) findViewById(R.id.txtDashboardContactUs);

		FarsiText.applyFont(txtDashboardLibrary, "royaBold.ttf");
		FarsiText.applyFont(txtDashboardContactUs, "royaBold.ttf");
		FarsiText.applyFont(txtDashboardStore, "royaBold.ttf");
		FarsiText.applyFont(txtDashboardAdd, "royaBold.ttf");
		FarsiText.applyFont(txtDashboardNews, "royaBold.ttf");

		// Capture click on dashboard link buttons
		libraryWrapper = (LinearLayout) findViewById(R.id.lytLibraryWrapper);
		storeWrapper = (LinearLayout) findViewById(R.id.lytStoreWrapper);
		addWrapper = (LinearLayout) findViewById(R.id.lytAddWrapper);
		newsWrapper = (LinearLayout) findViewById(R.id.lytNewsWrapper);
		contactUsWrapper = (LinearLayout) findViewById(R.id.lytContactUsWrapper);

		// Each tile gets both a click and a touch listener; onTouch calls performClick itself on
		// release and returns true, which keeps the view's own touch handling from also running
		// for that release.
		libraryWrapper.setOnClickListener(this);
		storeWrapper.setOnClickListener(this);
		addWrapper.setOnClickListener(this);
		newsWrapper.setOnClickListener(this);
		contactUsWrapper.setOnClickListener(this);

		libraryWrapper.setOnTouchListener(this);
		storeWrapper.setOnTouchListener(this);
		addWrapper.setOnTouchListener(this);
		newsWrapper.setOnTouchListener(this);
		contactUsWrapper.setOnTouchListener(this);

		PlayerApp.isSupported();
		newsWrapper.setVisibility(LinearLayout.VISIBLE);

		// Update panel controls
		updatePanel = (RelativeLayout) findViewById(R.id.panelUpdate);
		updateImage = (ImageView) findViewById(R.id.imgUpdate);
		updateText = (TextView) findViewById(R.id.txtUpdate);

		// Balloon help as introduction to application
		helpPopup = new HintOverlay(this);
		helpPopup.setInfoText(getString(R.string.player_hlp_welcome_message));
		helpPopup.setHighlightEnabled(false);

		// Apply farsi font to views
		FarsiText.applyDefaultFont(updateText);

		// First entry in the app
		if (AppSettings.getInstance().isFirstEntryInApp())
		{
			// The flag is cleared before the old-device notice, so the notice can show only on the
			// first launch.
			AppSettings.getInstance().markFirstEntryInAppDone();
			if (android.os.Build.VERSION.SDK_INT <= 7) // Old device
			{
				PlayerApp.showConfirmDialog(this, "", getString(R.string.player_msg_sdk_under_eclair_version));
			}
		}

		PlayerApp.onReserved();

		versionChecker = new AssetCache(this, this);
		versionChecker.ensureCopied();

		// Check for new version availability
		int currentVersion;
		int serverVersion;
		AppSettings appSettings;

		appSettings = AppSettings.getInstance();
		currentVersion = appSettings.getAppVersionCode();
		serverVersion = appSettings.getServerLastVersion();

		// When current version is installed, clean old files
		if (currentVersion == serverVersion)
		{
			// When the installed code equals the server's latest, the downloaded temp and apk
			// files are no longer needed and are deleted.
			File oldFile = PlayerApp.getNewVersionTempFile();
			File newFile = PlayerApp.getNewVersionApkFile();

			if (oldFile.exists()) oldFile.delete();
			if (newFile.exists()) newFile.delete();
		}

		// Check whether update task is running
		if (AppUpdateTask.isRunning()) showUpdatePanel();
		// Available update with stable network conditions
		else if (WhatsNewsReceiver.isNetworkAvailable(this))
		{
			// The offer needs a network and a higher server code: installed 41 against server 42
			// shows the dialog, 42 against 42 does not.
			if (serverVersion > currentVersion)
			{
				boolean blnForceUpdate;
				// The force flag picks the message text and is passed to the negative-button
				// listener.
				blnForceUpdate = appSettings.isUpdateRequired();

				MessageDialog dialog;
				dialog = new MessageDialog(this, getString(R.string.public_lbl_update), (blnForceUpdate ? getString(R.string.player_cfm_update_alert_message_force) : getString(R.string.player_cfm_update_alert_message)));
				dialog.show();

				// Confirm clicked, download if from server
				dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.public_lbl_yes), new LogoutDialogOkListener(this, dialog));
				dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.public_lbl_no), new DialogDismissClickListener(this, dialog, blnForceUpdate));

				// Prevent all forms of dialog dismissal
				dialog.setCanceledOnTouchOutside(false);
				// With outside touches and Back both disabled, the dialog ends only through one of
				// its buttons.
				dialog.setCancelable(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		// The item at position 1 is relabeled Login or Logout by session state, so it depends on
		// the item order in the home menu resource.
		if (LoginSession.isLoggedOut()) menu.getItem(1).setTitle(getString(R.string.profile_lbl_login));
		else menu.getItem(1).setTitle(getString(R.string.profile_lbl_logout));
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent mail;
		mail = new Intent();
		switch (item.getItemId())
		{
			case R.id.mnuLogout:
				// The same entry logs in or out depending on the session.
				if (LoginSession.isLoggedOut())
				{
					openLoginScreen();
				}
				else
				{
					// Close session when exit button clicked
					LogoutDialog logoutDialog;
					logoutDialog = new LogoutDialog(this);

					logoutDialog.show();
					// The dismiss listener lets this activity react once the logout dialog closes.
					logoutDialog.setOnDismissListener(new HomeDialogDismissListener(this));
				}

				break;
			case R.id.mnuSetting:
				startActivity(new Intent(this, PreferencesActivity.class));
				break;
			case R.id.mnuDownload:
				startActivity(new Intent(this, DownloadsActivity.class));
				break;
			case R.id.mnuHelp:
				// On API level 7 or lower the welcome text and highlight are reset and
				// ProfileTourStep drives the hint; newer versions use ProfileTourStepAlt.
				if (android.os.Build.VERSION.SDK_INT <= 7)
				{
					helpPopup.setInfoText(getString(R.string.player_hlp_welcome_message));
					helpPopup.setHighlightEnabled(false);
					helpPopup.showInfoHint(findViewById(R.id.mainLayout), new ProfileTourStep(this));
				}
				else
				{
					// Open help balloon
					helpPopup.showInfoHint(findViewById(R.id.mainLayout), new ProfileTourStepAlt(this));
				}

				break;

			case R.id.mnuSendApplication:
				// Create action send main intent
				mail.setAction(Intent.ACTION_SEND_MULTIPLE);
				mail.setType("application/vnd.android.package-archive");

				ArrayList<Uri> uris = new ArrayList<Uri>();
				// getPackageCodePath gives the installed package file, which is copied into the
				// app storage directory so it can be shared as a file Uri.
				File oldApp = new File(getPackageCodePath());
				File newApp = new File(PlayerApp.getStorageDir() + "/Example_App.apk");

				// Both channels are closed by try-with-resources; transferFrom starting at
				// position 0 for src.size() bytes copies the whole file.
				try (FileChannel src = new FileInputStream(oldApp).getChannel();
					FileChannel dst = new FileOutputStream(newApp).getChannel())
				{
					dst.transferFrom(src, 0, src.size());
				}
				catch (FileNotFoundException fileNotFoundException)
				{
					fileNotFoundException.getMessage();
					fileNotFoundException.fillInStackTrace();
					// Copy errors go to PlayerApp.onSafeError, and the share intent below is sent
					// either way.
					PlayerApp.onSafeError();
				}
				catch (IOException ioException)
				{
					ioException.getMessage();
					ioException.fillInStackTrace();
					PlayerApp.onSafeError();
				}

				uris.add(Uri.fromFile(newApp));
				mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				startActivity(mail);
				break;
		}
		// Every path reports the item as not handled here.
		return false;
	}

	@Override
	public void onPause()
	{
		// Remove all attached callbacks from event dispatchers
		super.onPause();
		// These removals mirror the codes 0, 1, 4 and 2 registered in onResume; a code added there
		// but not here leaves the listener registered after the activity pauses.
		MessageDispatcher.getInstance().removeListener(0, sessionListener);
		MessageDispatcher.getInstance().removeListener(1, sessionListener);
		MessageDispatcher.getInstance().removeListener(4, sessionListener);
		MessageDispatcher.getInstance().removeListener(2, sessionListener);
		BroadcastDispatcher.getInstance().removeListener(this.stateListener);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from showing while the help popup is open.
		if (helpPopup.isShowing()) return false;

		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		PlayerApp.isSupported();
		// The badge, slider and profile icon are refreshed on each resume, so changes made on
		// other screens show on return.
		updateNewsBadge();

		// Reset all background selected state
		libraryWrapper.setSelected(false);
		// A tile pressed before leaving the screen can stay selected, since only ACTION_UP in
		// onTouch clears it.
		storeWrapper.setSelected(false);
		addWrapper.setSelected(false);
		newsWrapper.setSelected(false);
		contactUsWrapper.setSelected(false);

		// Build image slider
		loadImageSlider();
		updateProfileIcon();

		// Listen to messages from event dispatchers
		MessageDispatcher.getInstance().addListener(0, sessionListener);
		MessageDispatcher.getInstance().addListener(1, sessionListener);
		MessageDispatcher.getInstance().addListener(4, sessionListener);
		MessageDispatcher.getInstance().addListener(2, sessionListener);
		// Each registration here has a matching removal in onPause.
		BroadcastDispatcher.getInstance().addListener(this.stateListener);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Maps the touched tile to its icon; a view that is not a tile returns false so normal
		// handling proceeds.
		ImageView imgControl = null;
		LinearLayout lytWrapper = null;

		if (v == storeWrapper)
		{
			imgControl = (ImageView) storeWrapper.findViewById(R.id.btnDashboardStore);
			lytWrapper = this.storeWrapper;
		}
		else if (v == libraryWrapper)
		{
			imgControl = (ImageView) libraryWrapper.findViewById(R.id.btnDashboardLibrary);
			lytWrapper = this.libraryWrapper;
		}
		else if (v == contactUsWrapper)
		{
			imgControl = (ImageView) contactUsWrapper.findViewById(R.id.btnDashboardContactUs);
			lytWrapper = this.contactUsWrapper;
		}
		else if (v == addWrapper)
		{
			imgControl = (ImageView) addWrapper.findViewById(R.id.btnDashboardAdd);
			lytWrapper = this.addWrapper;
		}
		else if (v == newsWrapper)
		{
			imgControl = (ImageView) newsWrapper.findViewById(R.id.btnDashboardNews);
			lytWrapper = this.newsWrapper;
		}
		if (imgControl == null) return false;

		boolean blnHandled = false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Selected color for both link button and its parent wrapper
				lytWrapper.setSelected(true);
				imgControl.setSelected(true);
				break;

			case MotionEvent.ACTION_UP:
				// Reset to default state
				lytWrapper.setSelected(false);
				imgControl.setSelected(false);

				// Check whether finger release position is within control boundary
				// Only up action can trigger click event
				Rect bounds;
				int[] location;

				bounds = new Rect();
				location = new int[2];

				// Screen coordinates are used because getRawX and getRawY report screen positions,
				// not positions inside the view.
				lytWrapper.getLocationOnScreen(location);

				// Example: a wrapper at (100, 400) sized 200 by 150 gives bounds 100, 400, 300,
				// 550; a release at raw (250, 500) is inside and clicks, one at (250, 600) is not.
				bounds.set(
						location[0], // left
						location[1], // top
						location[0] + lytWrapper.getWidth(), // right
						location[1] + lytWrapper.getHeight());

				// Determine if event coordinates fits in bounds
				if (bounds.contains((int) event.getRawX(), (int) event.getRawY()))
				{
					lytWrapper.performClick();
					blnHandled = true;
				}
				break;
		}
		// ACTION_DOWN, a release outside the bounds and all other actions such as ACTION_MOVE
		// return false.
		return blnHandled;
	}
}
