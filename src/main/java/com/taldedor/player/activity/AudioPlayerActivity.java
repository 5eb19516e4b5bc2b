package com.taldedor.player.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldedor.book.format.NameValuePair;
import com.taldedor.pageloader.AudioManager;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.pageloader.PlaybackListener;
import com.taldedor.player.AppSettings;
import com.taldedor.player.activity.dialog.GotItDialog;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.ui.HintOverlay;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.reader.ReaderView;
import com.pagerender.api.PageBitmapSource;
import com.faraketab.irancell.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playback screen for an audio book. The book and its resume position are kept in static fields,
 * so they outlive this activity and are read again each time it is created.
 */
public class AudioPlayerActivity extends AvaaActivity implements
			SeekBar.OnSeekBarChangeListener,
			PlaybackListener,
			View.OnLongClickListener {
		
	private static LocalContent currentItem2;
	private static int _chapter = 0;
	private static int _section = 0;
	private static int _offset = 0;
	private static double _position = 0;
	
	public static void saveState(int chapter, int section, int offset, double position){
		_chapter = chapter;
		_section = section;
		_offset = offset;
		_position = position;
	}
	
	/**
	 * Call this before starting the activity. If currentItem2 is null, onCreate sends the user to
	 * HomeActivity instead. The offset always restarts at 0, while chapter, sentence and audio
	 * time come from the item.
	 */
	public static void play(LocalContent p) {
		currentItem2 = p;
		saveState(p.getLastPageIndex(), p.getLastSentence(), 0, p.getLastAudioTime());
	}
	
	private int transitionCount = 0;

	boolean dialogOpen = false;
	
	public ImageView loadingImage;

	private ImageView nextPageButton;
	private ImageView prevPageButton;
	ImageView audioButton;
	ImageView playPauseButton;
	private ImageView shareButton;
	ImageView backwardButton;
	ImageView bookmarkButton;
	ImageView forwardButton;
	ImageView guideButton;
	ImageView configButton;
	ImageView infoButton;

	private LinearLayout contentLayout;
	
	RelativeLayout actionBar;
	LinearLayout navigatorLayout;
	RelativeLayout seekBarLayout;
	
	SeekBar seekBar;
	
	private TextView startTimeText;
	private TextView endTimeText;
	
	private ReaderView pageView;

	HintOverlay slidingPanel;
	
	boolean controlsVisible = true;
	int hideCountdown = 5;

	/**
	 * Does nothing in auto-brightness mode, leaving the window's current setting alone.
	 */
	private void applyBrightness() {
		if(AppSettings.getInstance().isAutoBrightness() == false) {
			int brightness = AppSettings.getInstance().getBrightness();
			
			WindowManager.LayoutParams layoutpars = this.getWindow().getAttributes();              
			
			// Brightness is a percentage mapped to 0.0–1.0 with a floor of 0.03. A setting of 2
			// gives 0.03 rather than 0.02, and 50 gives 0.5.
			if((float)brightness/(float)100 < (float) 0.03)
				layoutpars.screenBrightness = (float) 0.03;
			else
				layoutpars.screenBrightness = (float)brightness/(float)100;		             

			this.getWindow().setAttributes(layoutpars);
		}
	}
	
	private void updateBookmarkIcon() {
		if (PlaybackController.getInstance().isBookmarked()) {
			bookmarkButton
	        .setBackgroundResource(R.color.RedDark);
			bookmarkButton.setImageResource(R.drawable.bookmark_light);
		} else {
			bookmarkButton.setBackgroundResource(R.drawable.selector_read_page_item);
			bookmarkButton.setImageResource(R.drawable.bookmark);
		}
		actionBar.invalidate();
	}

	/**
	 * Refreshes the countdown only while controls are shown. toggleControls sets it to 0 on hide
	 * and 5 on show.
	 */
	final void resetHideTimer() {
		if (controlsVisible)
			hideCountdown = 5;
	}

	public final void onSeekStart() {
	}

	public final void onSeekEnd() {
	}

	public final void onAudioIdle() {
	}

	public final void onAudioChanged() {
	}

	public final void onSentenceChanged() {
	}

	public final void onTimeChanged() {
	}

	@Override
	public final void showMuteButton() {
		audioButton.setVisibility(View.VISIBLE);
		audioButton
				.setImageResource(R.drawable.navigator_audio_on);
		audioButton.setClickable(true);
	}

	@Override
	public final void onPlaybackPaused() {
		playPauseButton.setImageResource(R.drawable.navigator_play);
		playPauseButton.invalidate();
	}

	@Override
	public final void onPlaybackStarted() {
		playPauseButton
				.setImageResource(R.drawable.navigator_pause);
		playPauseButton.invalidate();
	}

	@Override
	public final void showPlayButton() {
		playPauseButton.setVisibility(View.VISIBLE);
		playPauseButton
				.setImageResource(R.drawable.navigator_play);
		playPauseButton.setClickable(true);
	}

	@Override
	public final void hideMuteButton() {
		audioButton.setVisibility(View.GONE);
	}

	@Override
	public final void hidePlayButton() {
		playPauseButton.setVisibility(View.GONE);
	}

	@Override
	public final void enablePreviousPage() {
		prevPageButton
				.setImageResource(R.drawable.navigator_prev_page);
		prevPageButton.setEnabled(true);
	}

	@Override
	public final void disablePreviousPage() {
		prevPageButton
				.setImageResource(R.drawable.navigator_prev_page_light);
		prevPageButton.setEnabled(false);
	}

	@Override
	public final void enableNextPage() {
		nextPageButton
				.setImageResource(R.drawable.navigator_next_page);
		nextPageButton.setEnabled(true);
	}

	@Override
	public final void disableNextPage() {
		nextPageButton
				.setImageResource(R.drawable.navigator_next_page_light);
		nextPageButton.setEnabled(false);
	}

	@Override
	public final LoadingListener getLoadingListener() {
		return new AudioPlayerLoadingListener(this);
	}

	@Override
	public final void refreshPage(boolean changed) {
		// Null until the first onPageLoaded.
		if (pageView != null) {
			pageView.invalidate();
		}
	}

	private static final int SHOW_COMPLETE_PAGES_RESULT = 1;
	private static final int CHANGE_PREF_RESULT = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call handles the camera (1111) and crop (2222) results. These request codes
		// must stay distinct from 1 and 2 here.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SHOW_COMPLETE_PAGES_RESULT) {
			// The controller is still exactly at the saved chapter, section and offset, so resume
			// in place. Otherwise push the current page onto the history and jump to the saved
			// one.
			if (PlaybackController.getInstance().getPageIndex() == _chapter && PlaybackController.getInstance().getSelectedIndex() == _section && PlaybackController.getInstance().getHighlightIndex() == _offset) {
				if (AudioManager.getInstance().isLoaded()) {
					if (AudioManager.getInstance().isPlaying()) {
						onPlaybackStarted();
					} else {
						onPlaybackPaused();
					}
					PlaybackController.getInstance().play();
					
			        if (!AppSettings.getInstance().isContinueReading() && !AudioManager.getInstance().isPlaying()) {
			            playPauseButton.performClick();
			        }
				} else
					PlaybackController.getInstance().openBook(currentItem2.getFilePath(),
						currentItem2.getId(), currentItem2.getKeyBytes(), _chapter,
						_section, _offset, _position);
			} else {
				AppSettings.getInstance().pushLatestPage(PlaybackController.getInstance().getPageIndex());
				PlaybackController.getInstance().openPageAt(_chapter,
						_section, _offset, _position);
			}
			updateProgress(_chapter);
		} else if (requestCode == CHANGE_PREF_RESULT) {
			applyBrightness();
		}
    }

	@Override
	public void onBackPressed() {
		// While the guide overlay is open, Back closes it and clicks play/pause. This mirrors the
		// pause done when the guide opened.
		if (slidingPanel.isShowing()) {
			dialogOpen = false;
			playPauseButton.performClick();
			slidingPanel.clearAndDismiss();
		} else
			finish();
	}

	// the tour's last step clears the bars off the page, as the reader's guide ends
	static void prepareTextView(AudioPlayerActivity activity) {
		activity.actionBar.setVisibility(View.GONE);
		activity.navigatorLayout.setVisibility(View.GONE);
		activity.seekBarLayout.setVisibility(View.GONE);
		activity.controlsVisible = false;
	}

	final void finishHelpTour() {
		dialogOpen = false;
	}
	
	@Override
	public void onClick(View v) {
		// Shared ids (logo, back, home, profile) are handled in the base class first.
		super.onClick(v);
		if (v == pageView) {
			pageView.onClick();
		} else if (v == audioButton) {
			resetHideTimer();
			if (AudioManager.getInstance().isAudible()) {
				audioButton
						.setImageResource(R.drawable.navigator_audio_off);
				audioButton.setClickable(true);
				audioButton.invalidate();
				AudioManager.getInstance().mute();
			} else {
				audioButton.setVisibility(View.VISIBLE);
				audioButton
						.setImageResource(R.drawable.navigator_audio_on);
				audioButton.setClickable(true);
				audioButton.invalidate();
				AudioManager.getInstance().unmute();
			}
		} else if (v == prevPageButton) {
			resetHideTimer();
			PlaybackController.getInstance().goToPreviousPage(false);
		} else if (v == nextPageButton) {
			resetHideTimer();
			PlaybackController.getInstance().goToNextPage();
		} else if (v == forwardButton) {
			resetHideTimer();
			if (AudioManager.getInstance().isPlaying())
				AudioManager.getInstance().pause();
			// Jumps 15,000 ms ahead. The target can exceed the seek bar's max, so the max is
			// passed along as well.
			AudioManager.getInstance().searchAt(seekBar.getProgress() + 15000, seekBar.getMax());
		} else if (v == backwardButton) {
			resetHideTimer();
			if (AudioManager.getInstance().isPlaying())
				AudioManager.getInstance().pause();
			long progress = seekBar.getProgress();
			// Jumps 15,000 ms back, never below 0. For example, 40,000 becomes 25,000 and 9,000
			// becomes 0.
			progress = progress < 15000 ? 0 : progress - 15000;
			AudioManager.getInstance().searchAt(progress, seekBar.getMax());
		} else if (v == playPauseButton) {
			resetHideTimer();
			if (AudioManager.getInstance().isPlaying())
				AudioManager.getInstance().pause();
			else
				AudioManager.getInstance().savePosition();
		} else if (v == bookmarkButton) {
			resetHideTimer();
			PlaybackController.getInstance().toggleBookmark();
			updateBookmarkIcon();
		} else if (v == guideButton) {
			// The guide needs all control bars visible, whatever their hidden state.
			actionBar.setVisibility(View.VISIBLE);
			navigatorLayout.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.VISIBLE);

			dialogOpen = true;
			if (AudioManager.getInstance().isPlaying())
				playPauseButton.performClick();
			slidingPanel.setHighlightEnabled(false);
			slidingPanel.showInfoHint(findViewById(R.id.mainLayout), new AudioTourBookmarkStep(this));
		} else if (v == shareButton) {
			resetHideTimer();
			openFrontCamera(currentItem2);
		} else if (v == infoButton) {
			currentItem2.launchFromActivity(this);
		} else if (v == configButton) {
			Intent intent = new Intent(this, PreferencesActivity.class);
			intent.putExtra("activity", this.getClass().getSimpleName());
			startActivityForResult(intent, CHANGE_PREF_RESULT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlaybackController.getInstance().play();
	}

	public final void onLoadStarted() {
	}

	public final void onLoadFinished() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_audio_book);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadingImage = (ImageView) findViewById(R.id.imgPageLoading);
		
		contentLayout = (LinearLayout) findViewById(R.id.lytContent);
		
		slidingPanel = new HintOverlay(this);
		actionBar = (RelativeLayout) findViewById(R.id.lytActionBar);
		navigatorLayout = (LinearLayout) findViewById(R.id.lytNavigator);
		seekBarLayout = (RelativeLayout) findViewById(R.id.lytSeekBar);

		// controlsVisible starts true, so this only matters if its initial value changes.
		if (controlsVisible == false) {
			actionBar.setVisibility(View.GONE);
			navigatorLayout.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
		}

		bookmarkButton = (ImageView) actionBar.findViewById(R.id.btnBookmark);
		guideButton = (ImageView) actionBar.findViewById(R.id.btnGuide);
		shareButton = (ImageView) actionBar.findViewById(R.id.btnShare);
		infoButton = (ImageView) actionBar.findViewById(R.id.btnInfo);
		configButton = (ImageView) actionBar.findViewById(R.id.btnConfigRead);
		
		nextPageButton = (ImageView) navigatorLayout.findViewById(R.id.imgNextPage);
		prevPageButton = (ImageView) navigatorLayout.findViewById(R.id.imgPrevPage);
		forwardButton = (ImageView) navigatorLayout.findViewById(R.id.imgForward);
		backwardButton = (ImageView) navigatorLayout.findViewById(R.id.imgBackward);
		playPauseButton = (ImageView) navigatorLayout.findViewById(R.id.imgPlayPause);
		audioButton = (ImageView) navigatorLayout.findViewById(R.id.imgAudio);

		seekBar = (SeekBar) seekBarLayout.findViewById(R.id.sbTimeliness);
		startTimeText = (TextView) seekBarLayout.findViewById(R.id.txtStartTime);
		endTimeText = (TextView) seekBarLayout.findViewById(R.id.txtEndTime);
		
		FontUtils.applyFont(startTimeText, "royaBold");
		FontUtils.applyFont(endTimeText, "royaBold");

		bookmarkButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		configButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
		backwardButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(this);

		// keep the font size between 14 and 32
		int _fontSize = AppSettings.getInstance().getFontSize();
		if (_fontSize < 14) {
			AppSettings.getInstance().setFontSize(14);
		} else if (_fontSize > 32) {
			AppSettings.getInstance().setFontSize(32);
		}

		this.applyBrightness();
		
		if (AppSettings.getInstance().isDifferentViewAlert() == false) {
			GotItDialog d = new GotItDialog(this);
			d.show();
		}

        // Register before any open/play call below, so that loading and playback callbacks reach
        // this activity.
        PlaybackController.getInstance().setControls(this);
		AudioManager.getInstance().setControls(this);

		if (currentItem2 != null) {
			// A different product, or no book loaded yet, means the old audio is released and the
			// book is reopened at the saved position. Progress is saved first when
			// continue-reading is on.
			if (PlaybackController.getInstance().book == null
					|| currentItem2.getProductId() != PlaybackController
							.getInstance().book.productId) {
				AppSettings.getInstance().resetLatestPage();
				if (AppSettings.getInstance().isContinueReading())
					PlaybackController.getInstance().saveProgress();
				AudioManager.getInstance().release();
				PlaybackController.getInstance().openBook(currentItem2.getFilePath(),
						currentItem2.getId(), currentItem2.getKeyBytes(), _chapter,
						_section, _offset, _position);
			} else {
				if (PlaybackController.getInstance().getPageIndex() != _chapter) {
					// The saved chapter is replaced by the controller's current page only when the
					// extra is present and explicitly false. If the extra is absent, the saved
					// chapter wins.
					if (getIntent().hasExtra("isChangePageForce") && !getIntent().getBooleanExtra("isChangePageForce", false)) {
						_chapter = PlaybackController.getInstance().getPageIndex();
						_section = PlaybackController.getInstance().getSelectedIndex();
					}
					AppSettings.getInstance().pushLatestPage(PlaybackController.getInstance().getPageIndex());
					PlaybackController.getInstance().openPageAt(_chapter,
							_section, _offset, _position);
				} else {
					if (AudioManager.getInstance().isLoaded()) {
						if (AudioManager.getInstance().isPlaying()) {
							onPlaybackStarted();
						} else {
							onPlaybackPaused();
						}
						PlaybackController.getInstance().play();
						
				        // Unlike the result path, this clicks play/pause even when audio is
				        // already playing.
				        if (!AppSettings.getInstance().isContinueReading()) {
				            playPauseButton.performClick();
				        }
					} else
						PlaybackController.getInstance().openBook(currentItem2.getFilePath(),
							currentItem2.getId(), currentItem2.getKeyBytes(), _chapter,
							_section, _offset, _position);
				}
				updateProgress(_chapter);
			}
		} else {
			Intent i = new Intent(this, HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
		}
		
		// Hidden unconditionally after setup, so its click branch is not reachable from the UI.
		shareButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses only when the player was not brought to the front. Even then, audio keeps
		// playing if continue-reading is on and the book's duration is over 30.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
			if (!AppSettings.getInstance().isContinueReading()
					|| PlaybackController.getInstance().book == null
					|| PlaybackController.getInstance().book.getDuration() <= 30)
				AudioManager.getInstance().pause();
		}
		SearchActivity.clearResults();
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == pageView) {
			pageView.beginSelection();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Store the current position in the statics so a recreated activity reopens here. _offset
		// and _position are not updated.
		_chapter = PlaybackController.getInstance().getPageIndex();
		_section = PlaybackController.getInstance().getSelectedIndex();
		PlaybackController.getInstance().saveProgress();
	}

	@Override
	public final void setPageLayout(PageLayout pageLayout) {
        // A page load ends any pending seek, so the seek bar is enabled again here.
        AudioManager.getInstance().setSeeking(false);
        seekBar.setEnabled(true);
        
		contentLayout.removeAllViews();
		
		// Each page gets a fresh ReaderView. The old one is reset before it is dropped.
		if (pageView != null) {
			pageView.reset();
		}
		pageView = new ReaderView(this, this, pageLayout);
		pageView.setHighlights(SearchActivity.getResults());
		contentLayout.addView(pageView);
		
		pageView.setOnLongClickListener(this);
		pageView.setOnClickListener(this);
		
		contentLayout.invalidate();
		
		updateBookmarkIcon();
		
		this.applyBrightness();
	}

	@Override
	public final void setBitmapSource(PageBitmapSource source) {
	}

	@Override
	public final void updateProgress(int totalProgress) {
        // Before a book is open, there is nothing to show.
        if (PlaybackController.getInstance().book == null)
            return;

        // total length in milliseconds comes from the book's "audio-length" entry
        long length = 0;
        for (final NameValuePair p : (List<NameValuePair>) PlaybackController.getInstance().book.getMetadata().properties) {
            if (p.name.compareTo("audio-length") == 0) {
                length = Long.parseLong(p.value);
                break;
            }
        }
		
		final long ti = length;
    	// Splits milliseconds into h:m:s. For example, 3,725,000 ms gives 01:02:05. Hours are not
    	// wrapped at 24.
    	long hrs = TimeUnit.MILLISECONDS.toHours(ti);
    	long min = TimeUnit.MILLISECONDS.toMinutes(ti) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ti));
    	long sec = TimeUnit.MILLISECONDS.toSeconds(ti) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ti));
    	String endDuration = String.format("%02d:%02d:%02d", hrs, min, sec);
    	endTimeText.setText(endDuration);

		final long time = totalProgress;
    	hrs = TimeUnit.MILLISECONDS.toHours(time);
    	min = TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
    	sec = TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));
    	String duration = String.format("%02d:%02d:%02d", hrs, min, sec);
		startTimeText.setText(duration);
		
		// Narrowing cast: lengths above Integer.MAX_VALUE ms do not fit.
		seekBar.setMax((int) ti);
		seekBar.setProgress(totalProgress);
	}

	/**
	 * Fires for programmatic changes too, since fromUser is ignored. The setProgress inside
	 * onProgress passes back the same value, which does not fire this again, so there is no loop.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		updateProgress(progress);
		resetHideTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
        updateBookmarkIcon();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pause while dragging so the position does not move under the thumb. The seek happens on
		// release.
		AudioManager.getInstance().pause();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Stays disabled until onPageLoaded turns it back on once the seek completes. This blocks
		// a second drag during a pending seek.
		seekBar.setEnabled(false);
        AudioManager.getInstance().searchAt(seekBar.getProgress(), seekBar.getMax());
	}

	@Override
	public final boolean isControlsVisible() {
		return controlsVisible;
	}

	@Override
	public final void toggleControls() {
		final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.invisible_view);
		final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.visible_view);
		final Handler handler = new Handler();
		final AudioHideTask hider = new AudioHideTask(this, fadeOut, handler);
		
		// When showing, a new hider thread is started with the fade-out animation and a Handler on
		// this thread.
		if (transitionCount == 0) {
			if (controlsVisible){
				actionBar.startAnimation(fadeOut);
				navigatorLayout.startAnimation(fadeOut);
				seekBarLayout.startAnimation(fadeOut);
				actionBar.setVisibility(View.GONE);
				navigatorLayout.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);
				controlsVisible = false;
				hideCountdown = 0;
			}
			else{
				actionBar.startAnimation(fadeIn);
				navigatorLayout.startAnimation(fadeIn);
				seekBarLayout.startAnimation(fadeIn);
				actionBar.setVisibility(View.VISIBLE);
				navigatorLayout.setVisibility(View.VISIBLE);
				seekBarLayout.setVisibility(View.VISIBLE);
				controlsVisible = true;
				hideCountdown = 5;
				
				(new Thread(hider)).start();
			}
		}
	}
}
