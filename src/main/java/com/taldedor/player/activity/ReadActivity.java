/*
 * Shows one page of a book, either as laid-out text or as a rendered bitmap, inside a two-way
 * scroll view, with a top action bar, a bottom navigator and a page seek bar that are toggled
 * together. openBook must run before the activity starts; it stores the book and a saved position
 * in static fields that outlive each instance. onCreate compares that book with the one the
 * PlaybackController singleton already holds and then jumps, resumes or opens it fresh. The
 * PlaybackController and AudioManager singletons are handed this activity and call back through
 * the PlaybackListener methods to swap the page view, refresh it, scroll it and set each button's
 * state. AppSettings keeps a stack of earlier pages: every jump pushes the page being left, and
 * the undo button pops it.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldedor.pageloader.AudioManager;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.pageloader.PlaybackListener;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.GotItDialog;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.ui.HintOverlay;
import com.taldedor.player.utils.ui.TwoDScrollView;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.reader.PageView;
import com.taldedor.reader.ReaderView;
import com.pagerender.api.PageBitmapSource;
import com.faraketab.irancell.R;

/**
 * Registered as the long-click and click listener of whichever page view is current, the touch
 * listener of the scroll view and the listener of the page seek bar; onCreate gives this instance
 * to both playback singletons.
 */
public class ReadActivity extends AvaaActivity implements View.OnLongClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener {
    /**
     * toggleControls shows or hides the bars only while this is 0.
     */
    private int              animationState = 0;
    /**
     * Static saved position: page, sentence and offset. It survives across instances, is written
     * by openBook, setSavedPosition, onPause (page and sentence only) and one branch of onCreate,
     * and is read by onCreate and onActivityResult.
     */
    private static int       savedPage = 0;
    private static int       savedSentence = 0;
    private static int       savedOffset = 0;
    /**
     * The book chosen through openBook; while it is null, onCreate sends the user to HomeActivity
     * instead of opening anything.
     */
    private static LocalContent book;

    /**
     * Only stores the values. onCreate and onActivityResult later compare them with the
     * controller's position to decide whether to jump there.
     */
    public static void setSavedPosition(int page, int sentence, int offset) {
        savedPage = page;
        savedSentence = sentence;
        savedOffset = offset;
    }

    /**
     * The offset always starts at 0; the page and sentence come from the content's last reading
     * state. A null content throws at getLastPageIndex.
     */
    public static void openBook(LocalContent content) {
        book = content;
        setSavedPosition(book.getLastPageIndex(), book.getLastSentence(), 0);
    }

	/**
	 * Holds exactly one page view at a time; setPageLayout and setBitmapSource clear it before
	 * adding theirs.
	 */
	TwoDScrollView scrollView;
    LinearLayout navigatorLayout;
    ImageView nextPageButton, prevPageButton, prevSentenceButton,
            nextSentenceButton, playPauseButton, audioButton, syncButton;
	HintOverlay guideOverlay;
    /**
     * The text page view; null until setPageLayout runs, which is why autoScroll falls back to
     * offset 0.
     */
    public ImageView loadingImage;
	ReaderView textPageView;
    /**
     * The bitmap page view created by setBitmapSource; refreshPage checks it for null like the
     * text view.
     */
    PageView audioPageView;
    /**
     * Set to true whenever an immediate auto-scroll thread is started.
     */
    boolean scrolling;
    /**
     * The most recent auto-scroll thread; each immediate scroll assigns a new one.
     */
    Thread scrollThread;
	/**
	 * When true, refreshPage scrolls without being forced and onTouch swallows the user's touches
	 * on the scroll view; toggled by the sync button.
	 */
	private boolean audioSynced = false;


	//-----مربوط به منوی اصلی------------------------
    boolean barsVisible = false;
    RelativeLayout actionBar, seekBarLayout;
    ImageView bookmarkButton, searchButton, guideButton, infoButton,
            configButton;
    private ImageView shareButton;

	//-----مربوط به تاریخچه صفحات------------------------
    SeekBar pageSeekBar;
    /**
     * Shows the 1-based position as "current / total", written by updateProgress.
     */
    private TextView pageIndexText;
    ImageView undoButton;        // اضافه شده برای تاریخچه ورق زدن

	/**
	 * Empty constructor; all setup happens in onCreate.
	 */
	public ReadActivity() {
	}

    /**
     * تنظمیات و آغازین را اعمال می کند.
     */
    private void autoScroll(boolean forceScroll, boolean immediate) {
        /*
         * : Auto-scroll set-up :
		 * ----------------------------------------------------------------------------------------------
		 */
        if (forceScroll || audioSynced) {

            // Immediate mode computes the distance at once and runs the scroll on its own thread;
            // the other mode posts a runnable to the scroll view's queue, so it runs on the UI
            // thread after pending layout.
            if (immediate) {
                // Target is the text page's offset, or 0 when no text page exists, as with a
                // bitmap page.
                int targetY = (int) (textPageView != null ? textPageView.getPageOffset()
                        : 0);

                scrolling = true;
                // Relative distance from where the view is now: with an offset of 1200 and scrollY
                // 800 the distance is 400, which scrolls down; a negative value scrolls up.
                int distance = targetY - scrollView.getScrollY();
                AutoScrollRunnable scroller = new AutoScrollRunnable(this, distance);
                if (scrollThread != null)
                    scrollThread = null;
                scrollThread = new Thread(scroller);
                scrollThread.start();
            } else {// for resume playing after pause playing.
                scrollView.post(new ReadScrollRunnable(this));

            }
        }
    }

    /**
     * Only acts when auto brightness is off, and then only on this window. The 0..100 setting maps
     * to 0..1 with a floor of 0.03, so the screen never goes fully dark: 50 gives 0.5, while 2
     * gives 0.02, which is raised to 0.03. With auto brightness on, nothing is changed, so an
     * earlier override on this window stays.
     */
    private void applyBrightness() {
        if (!AppSettings.getInstance().isAutoBrightness()) {
            int sBright = AppSettings.getInstance().getBrightness();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            float fBright = sBright / 100f;
            if (fBright<0.03)
                fBright=0.03f;
            params.screenBrightness = fBright;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Mirrors the controller's bookmark flag for the current position; it is called after a
     * toggle, in onResume and whenever a new page view is installed.
     */
    private void updateBookmarkButton() {
        if (PlaybackController.getInstance().isBookmarked()) {
            bookmarkButton.setBackgroundResource(R.color.RedDark);
            bookmarkButton.setImageResource(R.drawable.bookmark_light);
        } else {
            bookmarkButton.setBackgroundResource(R.drawable.selector_read_page_item);
            bookmarkButton.setImageResource(R.drawable.bookmark);
        }

        // Redraws the bar so the new background and icon show at once.
        actionBar.invalidate();
    }

    /**
     * آغازگر مجدد تایمر پنهان شدن نوار سازی
     * برای زمانی که کاربر عملی را آغاز کرده
     */
    final  void resetHideCountdown() {
        // While the bars are hidden this does nothing; while they are shown, the countdown goes
        // back to the 5 that toggleControls sets when it reveals them.
        if (this.barsVisible) {
            this.hideCountdown = 5;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes back from the search screen. Any difference between the controller's
		// page, sentence or highlight and the saved values means a new target, so the page is
		// opened there; otherwise audio is resumed if loaded, and if not, the book is reopened at
		// the saved position.
		if (requestCode == 1) {
			if ((PlaybackController.getInstance().getPageIndex() != savedPage)
					|| (PlaybackController.getInstance().getSelectedIndex() != savedSentence)
					|| (PlaybackController.getInstance().getHighlightIndex() != savedOffset)) {

				// Push before openPageAt so that undo returns to the page the user was on before
				// searching.
				AppSettings.getInstance().pushLatestPage(PlaybackController.getInstance().getPageIndex());
				PlaybackController.getInstance().openPageAt(savedPage, savedSentence, savedOffset, 0);

			} else if(AudioManager.getInstance().isLoaded()){
                    // Sets only the icon to match the real audio state before reloading. onPlaybackStarted()
                    // here swaps the icon and does not stop audio.
                    if (AudioManager.getInstance().isPlaying())
                        onPlaybackStarted();
                    else
                        onPlaybackPaused();

					// Runs only after the icon matches the real audio state, so a later
					// performClick toggles from the correct state.
					PlaybackController.getInstance().play();

                // With continue-reading off, start playback again if it is not running. The
                // isPlaying check keeps performClick from toggling it into a pause.
                if (!AppSettings.getInstance().isContinueReading()) {
                    if (!AudioManager.getInstance().isPlaying()) { // for pause play after search in pdf audio book
                        playPauseButton.performClick();
                    }
                }
				// Forced and non-immediate: the scroll is posted to the current position even when
				// audio sync is off.
				autoScroll(true, false);

			}

            else
                PlaybackController.getInstance().openBook(book.getFilePath(), book.getId(), book.getKeyBytes(), savedPage,
                        savedSentence, savedOffset, 0);
			// All three branches end by moving the seek bar and its label to the saved page.
			updateProgress(savedPage);

        } else if (requestCode==2){
            // Request 2 comes back from preferences, where the brightness may have changed.
            applyBrightness();
        }
	}

	@Override
	public void onBackPressed() {
        // While the tour is on screen, Back closes it instead of leaving: the flag is cleared and
        // playPauseButton's click runs the play/pause branch of onClick, which toggles the audio
        // state before the overlay is dismissed.
        if (guideOverlay.isShowing()) {
            guideShown = false;
            playPauseButton.performClick();
            guideOverlay.clearAndDismiss();
        } else {
            // Without the tour, Back finishes the activity directly.
            super.finish();
        }
	}

    // the tour's last step: bars back to hidden and the guide closed, as the guide button's tour ends
    static void finishTour(ReadActivity activity) {
        // Static, so it needs the activity instance; it leaves the same state as the last step of
        // the long tour in onClick.
        activity.actionBar.setVisibility(View.INVISIBLE);
        activity.navigatorLayout.setVisibility(View.INVISIBLE);
        activity.seekBarLayout.setVisibility(View.INVISIBLE);
        activity.barsVisible = false;
        activity.guideShown = false;
    }

    // redraws the page with its notes and highlights
    final void loadNotes() {
        refreshPage(false);
    }

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this method then dispatches by comparing the
		// view's identity against each field.
		super.onClick(v);

		if (v == textPageView) {
			textPageView.onClick();
		} else if (v == audioButton) {
            resetHideCountdown();
            // Mutes when audio is audible and unmutes otherwise; the icon shows the resulting
            // state.
            if (AudioManager.getInstance().isAudible()) {
                audioButton.setImageResource(R.drawable.navigator_audio_off);
                audioButton.setClickable(true);
                audioButton.invalidate();
                AudioManager.getInstance().mute();
            } else {
                audioButton.setVisibility(View.VISIBLE);
                audioButton.setImageResource(R.drawable.navigator_audio_on);
                audioButton.setClickable(true);
                audioButton.invalidate();
                AudioManager.getInstance().unmute();
            }
		} else if (v == nextPageButton) {
			resetHideCountdown();
			PlaybackController.getInstance().goToNextPage();
		} else if (v == nextSentenceButton) {
		     resetHideCountdown();
			PlaybackController.getInstance().goToNextSentence();
		} else if (v == prevSentenceButton) {
            resetHideCountdown();
			PlaybackController.getInstance().goToPreviousSentence();
		} else if (v == playPauseButton) {
            resetHideCountdown();
			// Toggles the real audio state through AudioManager. The icon is changed by the
			// listener methods onPlaybackStarted() and onPlaybackPaused().
			if (AudioManager.getInstance().isPlaying())
                AudioManager.getInstance().pause();
			else
                AudioManager.getInstance().savePosition();
		} else if (v == prevPageButton) {
            resetHideCountdown();
			PlaybackController.getInstance().goToPreviousPage(false);
		} else if (v == syncButton) {
            resetHideCountdown();
            // Flips the sync mode and shows the other mode's icon.
            if (!audioSynced) {
				audioSynced = true;
                syncButton.setImageResource(R.drawable.navigator_audio_async);
                syncButton.setClickable(true);
            } else {
				audioSynced = false;
                syncButton.setImageResource(R.drawable.navigator_audio_sync);
                syncButton.setVisibility(View.VISIBLE);
            }
			// Not forced but immediate: once sync is turned on, a threaded scroll to the current
			// page offset starts; once it is off, autoScroll does nothing because neither force
			// nor sync holds.
			autoScroll(false, true);
		} else if (v == bookmarkButton) {
            resetHideCountdown();
			// The toggle runs first, so updateBookmarkButton reads the new state.
			PlaybackController.getInstance().toggleBookmark();
			updateBookmarkButton();
        } else if (v == guideButton) {
			// Content whose duration is over 30 gets a single hint and its audio is paused first
			// if it is playing; shorter content gets the full step-by-step tour. In both cases the
			// three bars are shown so the hints point at visible controls.
			if (PlaybackController.getInstance().book.getDuration() > 30L) {
                this.actionBar.setVisibility(View.VISIBLE);
                this.navigatorLayout.setVisibility(View.VISIBLE);
                this.seekBarLayout.setVisibility(View.VISIBLE);
                guideShown = true;

                if (AudioManager.getInstance().isPlaying()) {
                    // Goes through the play/pause branch above, which pauses because the audio is
                    // playing.
                    playPauseButton.performClick();
                }

                guideOverlay.setHighlightEnabled(false);
				// The runnable is the overlay's continuation when this hint ends; it hides the
				// bars again.
				guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
						//-------------------------------//
						new Runnable() {
							@Override
							public void run() {
								// The view changes are moved onto the UI thread, so the overlay
								// may call the continuation from any thread.
								ReadActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
                                        ReadActivity.this.actionBar.setVisibility(View.INVISIBLE);
                                        ReadActivity.this.navigatorLayout.setVisibility(View.INVISIBLE);
                                        ReadActivity.this.seekBarLayout.setVisibility(View.INVISIBLE);
                                        barsVisible = false;
                                    }
								});
							}
						});
            } else {
                this.actionBar.setVisibility(View.VISIBLE);
                this.navigatorLayout.setVisibility(View.VISIBLE);
                this.seekBarLayout.setVisibility(View.VISIBLE);
                guideShown = true;

                guideOverlay.setHighlightEnabled(false);

                // Long tour: each showInfoHint is given the next step as its continuation. Every
                // step hides one image index, shows another, sets a tip text and then shows the
                // hint again, which nests eleven hints in all.
                guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
						//-------------------------------//
                        new Runnable() {
                            @Override
                            public void run() {
                                ReadActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Image indices go 1 to 3 here, then 3 to 4, 2 to 0, 0 to
                                        // 5 and on up through 11; the tips run 1, 2, 3, 8, 9, 10,
                                        // 11, 4, 5, 6.
                                        guideOverlay.changeImage(false, 1);
                                        guideOverlay.changeImage(true, 3);
                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip1), false, 2);


                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        guideOverlay.changeImage(false, 3);
                                                        guideOverlay.changeImage(true, 4);
                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip2), false, 2);

                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        guideOverlay.changeImage(false, 2);
                                                                        guideOverlay.changeImage(true, 0);
                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip3), false, 3);

                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        guideOverlay.changeImage(false, 0);
                                                                                        guideOverlay.changeImage(true, 5);
                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip8), false, 4);

                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        guideOverlay.changeImage(false, 5);
                                                                                                        guideOverlay.changeImage(true, 6);
                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip9), false, 5);


                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        guideOverlay.changeImage(false, 6);
                                                                                                                        guideOverlay.changeImage(true, 7);
                                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip10), false, 6);

                                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                                new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {

                                                                                                                                        guideOverlay.changeImage(false, 7);
                                                                                                                                        guideOverlay.changeImage(true, 8);
                                                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip11), false, 7);

                                                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                                                new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        guideOverlay.changeImage(false, 8);
                                                                                                                                                        guideOverlay.changeImage(true, 9);
                                                                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip4), false, 8);

                                                                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                                                                new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        guideOverlay.changeImage(false, 9);
                                                                                                                                                                        guideOverlay.changeImage(true, 10);
                                                                                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip5), false, 9);

                                                                                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                                                                                new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        guideOverlay.changeImage(false, 10);
                                                                                                                                                                                        guideOverlay.changeImage(true, 11);
                                                                                                                                                                                        guideOverlay.addMessageText(FontUtils.getResourceText(R.string.guide_tip6), false, 10);

                                                                                                                                                                                        guideOverlay.showInfoHint(findViewById(R.id.mainLayout),
                                                                                                                                                                                                new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        // Last step: the bars are hidden and both flags
                                                                                                                                                                                                        // cleared, the same end state that finishTour sets.
                                                                                                                                                                                                        ReadActivity.this.actionBar.setVisibility(View.INVISIBLE);
                                                                                                                                                                                                        ReadActivity.this.navigatorLayout.setVisibility(View.INVISIBLE);
                                                                                                                                                                                                        ReadActivity.this.seekBarLayout.setVisibility(View.INVISIBLE);
                                                                                                                                                                                                        barsVisible = false;
                                                                                                                                                                                                        guideShown = false;
                                                                                                                                                                                                    }
                                                                                                                                                                                                });
                                                                                                                                                                                            }
                                                                                                                                                                                        });
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                            }
                                                                                                                                                                        });
                                                                                                                                                                    }
                                                                                                                                                                });
                                                                                                                                                            }
                                                                                                                                                        });
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        });
			}
		} else if (v == shareButton) {
            resetHideCountdown();
            // The current book is passed to the base class's openFrontCamera.
            openFrontCamera(book);
		} else if (v == infoButton) {
			book.launchFromActivity(this);
		} else if (v == configButton) {
			// Request code 2 makes onActivityResult reapply brightness on return; the extra
			// carries this class's simple name.
			Intent intent = new Intent(this, PreferencesActivity.class);
			intent.putExtra("activity", this.getClass().getSimpleName());
			startActivityForResult(intent, 2);
        } else if (v == searchButton) {
                // With NO_HISTORY the search screen is dropped from the back stack once it is
                // left; request code 1 routes its return to onActivityResult.
                Intent intent = new Intent(this,SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityForResult(intent, 1);
        } else if (v == undoButton) {
            // popLatestPage gives -1 when the history is empty, and then nothing happens. A
            // successful undo lands on sentence 0 of that page.
            int pageIndex=AppSettings.getInstance().popLatestPage();

            if (pageIndex!=-1) {
                PlaybackController.getInstance().openPageAt(pageIndex, 0, 0, 0);
            }

        }
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After each configuration change delivered here, such as the rotation that
        // setBitmapSource can request, the controller's play() runs again.
        PlaybackController.getInstance().play();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_read_book);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scrollView = (TwoDScrollView) findViewById(R.id.svMain);
        // Lets onTouch intercept the user's scrolling while audio sync is on.
        scrollView.setOnTouchListener(this);
        // سازی صفحه گذردانی

        loadingImage = (ImageView) findViewById(R.id.imgPageLoading);

        // One overlay is created per activity and reused by the guide and by onBackPressed.
        guideOverlay = new HintOverlay(this);

        /* ساختن منوی بالایی */
        actionBar = (RelativeLayout) findViewById(R.id.lytActionBar);
        // All three bars start GONE, which matches barsVisible starting false.
        actionBar.setVisibility(View.GONE);

        navigatorLayout = (LinearLayout) findViewById(R.id.lytNavigator);
        navigatorLayout.setVisibility(View.GONE);

        /* ساختن خطکش جابجا شوننده */
        seekBarLayout = (RelativeLayout) findViewById(R.id.lytSeekBar);

        seekBarLayout.setVisibility(View.GONE);


        /* ساختن  منوی  بالایی و پایینی*/
        // لود کردن تصاویر:
        bookmarkButton = (ImageView) actionBar.findViewById(R.id.btnBookmark);
        searchButton = (ImageView) actionBar.findViewById(R.id.btnShowSearch);
        guideButton = (ImageView) actionBar.findViewById(R.id.btnGuide);
        shareButton = (ImageView) this.actionBar.findViewById(R.id.btnShare);
        infoButton = (ImageView) actionBar.findViewById(R.id.btnInfo);
        configButton = (ImageView) actionBar.findViewById(R.id.btnConfigRead);



        nextPageButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgNextPage);
        prevPageButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgPrevPage);
        prevSentenceButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgPrevSentence);
        nextSentenceButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgNextSentence);
        playPauseButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgPlayPause);
        audioButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgAudio);
		syncButton = (ImageView) this.navigatorLayout.findViewById(R.id.imgSync);

        pageSeekBar = (SeekBar) this.seekBarLayout.findViewById(R.id.sbPageNavigation);   // for change page with sliding otherthan search-->
        pageIndexText = (TextView) this.seekBarLayout.findViewById(R.id.txtPageIndexer);

        undoButton = (ImageView) this.seekBarLayout.findViewById(R.id.imgUndo);       //for undo page changing
        // The page indexer text uses the named custom font.
        FontUtils.applyFont(pageIndexText, "royaBold");

        // Listeners:
        bookmarkButton.setOnClickListener(this);
        searchButton.setOnClickListener(this); // Search In Text
        guideButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        configButton.setOnClickListener(this);

        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        nextSentenceButton.setOnClickListener(this);
        prevSentenceButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);


        pageSeekBar.setOnSeekBarChangeListener(this);  // for change page with sliding otherthan search

		/* : Update the font size :
	     * ----------------------------------------------------------------------------------------------
		 */
        int fontSize = AppSettings.getInstance().getFontSize();

        // Keeps the stored font size within 14..32: 10 is saved as 14 and 40 as 32, while 20 stays
        // untouched.
        if (fontSize < 14) {
            AppSettings.getInstance().setFontSize(14);

        } else if (fontSize > 32) {
            AppSettings.getInstance().setFontSize(32);
        }

        applyBrightness();

        /* : Audio setup :
		 * ----------------------------------------------------------------------------------------------
		 */

        PlaybackController.getInstance().setControls(this); // Set the read activity for the playback controller
        AudioManager.getInstance().setControls(this); // Set the read activity for the audio manager

        // Without a book chosen through openBook there is nothing to show, so the home screen is
        // brought up with CLEAR_TOP.
        if (book != null) {
            // Same product as the controller already has loaded: its state is reused instead of
            // opening the file again.
            if ((PlaybackController.getInstance().book != null)
                    && (book.getProductId() == PlaybackController.getInstance().book.productId)) {
                // The controller is on a different page, so it moves to a saved position; the page
                // it was on is pushed first so undo can return to it.
                if (PlaybackController.getInstance().getPageIndex() != savedPage) {
                    // Extra absent or true: jump to the saved position. Extra present and false:
                    // the saved page and sentence are overwritten with the controller's own, so
                    // openPageAt lands where the controller already is; savedOffset is kept.
                    if(!getIntent().hasExtra("isChangePageForce") ||
                            (getIntent().hasExtra("isChangePageForce") && getIntent().getBooleanExtra("isChangePageForce",false)))
                    {
                        AppSettings.getInstance().pushLatestPage(PlaybackController.getInstance().getPageIndex());
                        PlaybackController.getInstance().openPageAt(savedPage, savedSentence, savedOffset, 0);
                    } else {
                        savedPage = PlaybackController.getInstance().getPageIndex();
                        savedSentence = PlaybackController.getInstance().getSelectedIndex();
                        AppSettings.getInstance().pushLatestPage(PlaybackController.getInstance().getPageIndex());
                        PlaybackController.getInstance().openPageAt(savedPage, savedSentence, savedOffset, 0);
                    }

                } else if(AudioManager.getInstance().isLoaded()) {

                    if (AudioManager.getInstance().isPlaying() )
                        onPlaybackStarted();
                    else
                        onPlaybackPaused();

                        PlaybackController.getInstance().play();

                    // Unlike onActivityResult, there is no isPlaying check here, so this click
                    // toggles whatever state the audio is in.
                    if (!AppSettings.getInstance().isContinueReading()) {
                        playPauseButton.performClick();
                    }
                    // A forced, posted scroll to the current position.
                    autoScroll(true, false);
                } else {
                    // Same book but no audio loaded: the book is opened again at the saved
                    // position.
                    PlaybackController.getInstance().openBook(book.getFilePath(), book.getId(),
                            book.getKeyBytes(), savedPage, savedSentence, savedOffset, 0);
                }
                // Updated for every same-book branch; the fresh-open branch below leaves it to the
                // controller's callbacks.
                updateProgress(savedPage);
            } else {
                // A different book: its undo history is cleared, the previous book's progress is
                // saved when continue-reading is on, and the old audio is released before the new
                // book opens.
                AppSettings.getInstance().resetLatestPage();
                if (AppSettings.getInstance().isContinueReading())
                    PlaybackController.getInstance().saveProgress();
                AudioManager.getInstance().release();
                PlaybackController.getInstance().openBook(book.getFilePath(), book.getId(), book.getKeyBytes(),
                        savedPage, savedSentence, savedOffset, 0);
            }

        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Audio keeps running if the intent carried FLAG_ACTIVITY_BROUGHT_TO_FRONT, or if
        // continue-reading is on for content longer than 30. Otherwise it is paused. The search
        // query is always cleared, so the next opening starts without highlights.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
        } else if (AppSettings.getInstance().isContinueReading() && PlaybackController.getInstance().book.getDuration() > 30L) {
            // Do NOT stop the playback
        }
		else {
			AudioManager.getInstance().pause();
        }
        SearchActivity.clearResults();
    }

	@Override
	public boolean onLongClick(View v) {
		// Only the text page supports selection; the return value of true consumes the long click
		// for every view, including the bitmap page.
		if (v == textPageView)
			this.textPageView.beginSelection();

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

        // Remembers page and sentence so a later onCreate or onActivityResult resumes here; offset
        // is not updated. saveProgress() runs on every pause.
        savedPage = PlaybackController.getInstance().getPageIndex();
        savedSentence = PlaybackController.getInstance().getSelectedIndex();

		// Saved on every pause, before any other activity takes over.
		PlaybackController.getInstance().saveProgress();
	}

    /* for change page with sliding otherthan search-->*/
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for user drags and for updateProgress's own setProgress; a SeekBar does not call
        // back when the value is unchanged, so this does not recurse. The page itself opens only
        // when tracking stops.
        updateProgress(progress);
        resetHideCountdown();
    }

	@Override
	protected void onResume() {
		super.onResume();

		updateBookmarkButton();
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The page where the drag starts is pushed, so undo returns there and not to an
        // intermediate page.
        AppSettings.getInstance().pushLatestPage(seekBar.getProgress());

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the page opens at its first sentence, with zero offsets.
        PlaybackController.getInstance().openPageAt(seekBar.getProgress(), 0, 0, 0);
    }

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        // While sync is on, returning true swallows the touch so the user can't scroll against the
        // auto-scroll; otherwise the scroll view handles it.
        if (v == scrollView)
            if (this.audioSynced)
                return true;
		return false;
	}

    /**
     * : Playback Listener :
     * ---------------------------------------------------------------------------------------------- */

    @Override
    public final void refreshPage(boolean scrollNow) {
        // Both views are checked because only one of them may exist.
        if (textPageView != null)
            this.textPageView.invalidate();
        if (audioPageView != null)
            this.audioPageView.invalidate();
        // scrollNow true means forced and posted, so it always scrolls; false, as from loadNotes,
        // means an immediate threaded scroll that happens only while audio sync is on.
        autoScroll(scrollNow, !scrollNow);
    }
    @Override
    public final void showPlayButton() {
        /*
         * Media is prepared and ready to be played; the play/pause button
         * can be shown now.
		 */
        playPauseButton.setVisibility(View.VISIBLE);
        // The play icon is used because the media is ready but not yet playing.
        playPauseButton.setImageResource(R.drawable.navigator_play);
        playPauseButton.setClickable(true);
    }

    @Override
    public final void updateProgress(int currentPage) { // for change page with sliding otherthan search
        // Does nothing until the controller has a book.
        if (PlaybackController.getInstance().book != null) {
            int totalpages = PlaybackController.getInstance().book.getPageCount();
            // Pages are 0-based: a 120-page book gives a range of 0..119, and index 9 shows "10 /
            // 120".
            pageSeekBar.setMax(totalpages - 1);
            pageSeekBar.setProgress(currentPage);
            String pageindex = String.valueOf(currentPage + 1) + " / " + String.valueOf(totalpages);
            pageIndexText.setText(pageindex);
        }
    }

    @Override
    public final LoadingListener getLoadingListener() {
        // A new listener wrapping this activity is made on each call.
        return new ReadLoadingListener(this);
    }

    @Override
    public final void showMuteButton() {
        audioButton.setVisibility(View.VISIBLE);
		// Shown in the unmuted state, matching the audio-on icon that onClick uses.
		audioButton.setImageResource(R.drawable.navigator_audio_on);
        audioButton.setClickable(true);
    }

    @Override
    public final void showAudioSeekBar() {
        // Reveals the sync button, in its not-synced icon.
        syncButton.setVisibility(View.VISIBLE);
		syncButton.setImageResource(R.drawable.navigator_audio_sync);
        syncButton.setClickable(true);
    }

    @Override
    public final void hideMuteButton() {
        // GONE removes the button from the navigator's layout, not just from view.
        audioButton.setVisibility(View.GONE);
    }

    @Override
    public final void hideAudioSeekBar() {
        syncButton.setVisibility(View.GONE);
    }

    @Override
    public final void hidePlayButton() {
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    public final void hideNextSentenceButton() {
        nextSentenceButton.setVisibility(View.GONE);
    }

    @Override
    public final void enablePreviousPage() {
        // Each enable/disable pair swaps between the normal icon and its light variant and sets
        // the enabled state.
        prevPageButton.setImageResource(R.drawable.navigator_prev_page);
        prevPageButton.setEnabled(true);
    }

    @Override
    public final void disablePreviousPage() {
        prevPageButton.setImageResource(R.drawable.navigator_prev_page_light);
        prevPageButton.setEnabled(false);
    }

    @Override
    public final void enableNextPage() {
        nextPageButton.setImageResource(R.drawable.navigator_next_page);
        nextPageButton.setEnabled(true);
    }

    @Override
    public final void disableNextPage() {
        nextPageButton.setImageResource(R.drawable.navigator_next_page_light);
        nextPageButton.setEnabled(false);
    }

    @Override
    public final void enablePreviousSentence() {
        prevSentenceButton.setImageResource(R.drawable.navigator_prev_sentence);
        prevSentenceButton.setEnabled(true);
        // Also made visible, which undoes an earlier hidePreviousSentenceButton; the disable
        // method leaves the visibility as it is.
        prevSentenceButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void disablePreviousSentence() {
        prevSentenceButton
                .setImageResource(R.drawable.navigator_prev_sentence_light);
        prevSentenceButton.setEnabled(false);
    }

    @Override
    public final void hidePreviousSentenceButton() {
        prevSentenceButton.setVisibility(View.GONE);
    }

    @Override
    public final void enableNextSentence() {
        nextSentenceButton.setImageResource(R.drawable.navigator_next_sentence);
        nextSentenceButton.setEnabled(true);
        // The same restoring of visibility as enablePreviousSentence.
        nextSentenceButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void disableNextSentence() {
        nextSentenceButton
                .setImageResource(R.drawable.navigator_next_sentence_light);
        nextSentenceButton.setEnabled(false);
    }

    /**
     * : Read book :
     * ---------------------------------------------------------------------------------------------- */
    @Override
    public final void onPlaybackPaused() {
        // Changes only the icon; the audio state is managed by AudioManager.
        playPauseButton.setImageResource( R.drawable.navigator_play);
        playPauseButton.invalidate();
    }



    @Override
    public final void onPlaybackStarted() {
        // Only shows the pause icon (the state while audio plays); it does not stop audio.
        playPauseButton.setImageResource(R.drawable.navigator_pause);
        playPauseButton.invalidate();
    }

    @Override
    public final void setPageLayout(PageLayout pageLayout) {
        // The seeking flag is cleared before the old page is dropped.
        AudioManager.getInstance().setSeeking(false);
        // Removes any previous page, whether text or bitmap, so the scroll view holds one page
        // only.
        scrollView.removeAllViews();

        if (this.textPageView != null)
            this.textPageView.reset();

        this.textPageView = new ReaderView(ReadActivity.this, ReadActivity.this, pageLayout);
        // The search hits are highlighted on the new page.
        this.textPageView.setHighlights(SearchActivity.getResults());
        scrollView.addView(textPageView);

        this.textPageView.setOnLongClickListener(this);
        this.textPageView.setOnClickListener(this);
        scrollView.invalidate();

        updateBookmarkButton();
        applyBrightness();

        // The dialog shows on each text page that is installed while this setting is false.
        if (!AppSettings.getInstance().isDifferentViewAlert()) {
            new GotItDialog(this).show();
        }
    }

    @Override
    public final void setBitmapSource(PageBitmapSource pageBitmapSource) {
        // A page taller than it is wide forces landscape. The current request is remembered only
        // when it isn't already landscape, so the value saved first is kept. A wider page restores
        // it if one was saved: a 600x900 page forces landscape, and a later 900x600 page brings
        // back the earlier request.
        if (pageBitmapSource.getPageWidth()<pageBitmapSource.getPageHeight()) {// vertical
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                savedOrientation = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {// horizontal
            if (savedOrientation != Integer.MIN_VALUE)
                setRequestedOrientation(savedOrientation);
        }

        AudioManager.getInstance().setSeeking(false);
        scrollView.removeAllViews();

        if (this.audioPageView != null)
            this.audioPageView.resetState();

        this.audioPageView = new PageView(ReadActivity.this, ReadActivity.this, pageBitmapSource);
        // When the page view reports no left margin, a toast is shown, but the page is still
        // installed.
        if (audioPageView.hasNoLeftMargin())
        {
            PlayerApp.showToast(FontUtils.reshape("صفحه خالی است!"));
        }
        // Search hits are marked on the bitmap page as well.
        this.audioPageView.setItems(SearchActivity.getResults());
        scrollView.addView(audioPageView);

        this.audioPageView.setOnLongClickListener(this);
        this.audioPageView.setOnClickListener(this);
        scrollView.invalidate();

        updateBookmarkButton();
        applyBrightness();

    }

	@Override
    public final boolean isControlsVisible() {
        return barsVisible;
    }

    /**
     * Set to 5 when the bars appear or when the user acts while they are shown, and to 0 when they
     * are hidden through a toggle; ControlsHideRunnable is handed this activity.
     */
    int hideCountdown = 5;

	@Override
    public final void toggleControls() {
        // New animations and a new Handler are made on each call; the no-argument Handler binds to
        // the calling thread's Looper, so this must run on the UI thread.
        final Animation invisibleViewAnimation = AnimationUtils.loadAnimation(this,
				R.anim.invisible_view);
        final Animation visibleViewAnimation = AnimationUtils.loadAnimation(this,
                R.anim.visible_view);

        final Handler handler = new Handler();

        // رشته اجرایی پنهان شدن تدریجی نوار ساز
        final ControlsHideRunnable controlHiderRunnable = new ControlsHideRunnable(this, invisibleViewAnimation, handler);

        if (animationState == 0) {
            // Hiding: the fade-out starts and the views go GONE at once; the countdown is zeroed.
            if (this.barsVisible) {
                // ----------------------
                // پنهان سازی نوار بالایی
                // ----------------------
                actionBar.startAnimation(invisibleViewAnimation);
                navigatorLayout.startAnimation(invisibleViewAnimation);
                seekBarLayout.startAnimation(invisibleViewAnimation);
                actionBar.setVisibility(View.GONE);
                navigatorLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                this.barsVisible = false;
                hideCountdown = 0;
            } else {
                // ----------------------
                // آشکارسازی نوار بالایی
                // ----------------------
                actionBar.startAnimation(visibleViewAnimation);
                navigatorLayout.startAnimation(visibleViewAnimation);
                seekBarLayout.startAnimation(visibleViewAnimation);
                actionBar.setVisibility(View.VISIBLE);
                navigatorLayout.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);

                this.barsVisible = true;
                hideCountdown = 5;

                // Each reveal starts a new thread running ControlsHideRunnable, which holds the
                // fade-out animation and the handler.
                new Thread(controlHiderRunnable).start();
            }

        }
    }

    /**
     * Integer.MIN_VALUE means no orientation has been saved yet; setBitmapSource restores only a
     * saved value.
     */
    int savedOrientation = Integer.MIN_VALUE;

    //for guide tutorial
    boolean guideShown = false;

}
