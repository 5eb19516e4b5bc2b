/*
 * Full-screen, landscape reading screen that shows a story's current page and controls its
 * playback through the shared PlaybackController and AudioManager singletons. The story and its
 * resume point (page, content position, offset) live in static fields that setStory and
 * setSavedPosition fill before launch. From those fields onCreate chooses one of three paths: open
 * the book fresh, jump to the saved page, or resume audio that is already loaded. The activity
 * registers itself with setControls, and the listener methods below swap in new page views, update
 * the seek bar and page counter, and enable or disable the navigation buttons. Every button and
 * page view goes through one onClick. The three control bars are shown and hidden together, and
 * request codes 1 and 2 in onActivityResult reapply the saved page or the brightness.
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
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.ui.HintOverlay;
import com.taldedor.player.utils.ui.VerticalScrollView;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.reader.PageView;
import com.taldedor.reader.ReaderView;
import com.pagerender.api.PageBitmapSource;
import com.faraketab.irancell.R;

public class StoryActivity extends AvaaActivity implements View.OnLongClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, PlaybackListener {

    /**
     * Story to open. It is static, so it must be set by setStory before the activity starts; when
     * it is null, onCreate sends the user to HomeActivity instead of opening anything.
     */
    private static LocalContent storyData;
    /**
     * While true, onTouch returns true for the scroll view, so touches are consumed and the user
     * cannot scroll by hand; showTextButton flips it.
     */
    private boolean autoScroll = true;
    ImageView bookmarkButton;
    ImageView configButton;
    ImageView guideButton;
    private ImageView shareButton;
    ImageView infoButton;
    ImageView audioButton;
    public ImageView pageLoadingImage;
    ImageView nextPageButton;
    ImageView prevPageButton;
    ImageView playPauseButton;
    ImageView showTextButton;
    ImageView undoButton;
    SeekBar pageSeekBar;
    private TextView pageIndexText;
    HintOverlay slidingPanel;
    /**
     * Set by scrollToY whenever an animated scroll is started.
     */
    boolean scrollingToPage;
    /**
     * Resume point read by onCreate and onActivityResult: page index, content position (the
     * story's last sentence when set by setStory) and offset. onPause refreshes the first two from
     * the controller but leaves the offset as it is.
     */
    private static int savedPage = 0;
    private static int savedPosition = 0;
    private static int savedOffset = 0;
    VerticalScrollView scrollView;
    /**
     * menuVisible tracks whether the three bars are shown. hideCountdown becomes 5 when they are
     * shown and 0 when they are hidden, and resetHideCountdown puts it back to 5 while they are
     * shown.
     */
    boolean menuVisible = false;
    int hideCountdown = 5;
    RelativeLayout actionBar;
    RelativeLayout seekBarLayout;
    LinearLayout navigatorLayout;
    /**
     * Thread that runs the latest StoryAutoScrollRunnable; every scrollToY call replaces it with a
     * new one.
     */
    Thread scrollThread;
    /**
     * Two alternative page renderers: setPageLayout builds a ReaderView and setBitmapSource builds
     * a PageView. Each method empties the scroll view first, so only one is attached at a time,
     * but both fields may stay non-null.
     */
    private ReaderView pageView;
    private PageView textPageView;
    /**
     * True while the help tour is open; cleared by onBackPressed or finishHelpTour.
     */
    boolean guideOpen = false;

    /**
     * Overwrites all three parts of the resume point together.
     */
    public static void setSavedPosition(int page, int contentPos, int offset) {
        StoryActivity.savedPage = page;
        StoryActivity.savedPosition = contentPos;
        StoryActivity.savedOffset = offset;
    }

    /**
     * Stores the story and seeds the resume point from its last page index and last sentence, with
     * offset 0.
     */
    public static void setStory(LocalContent story) {
        storyData = story;
        setSavedPosition(story.getLastPageIndex(), story.getLastSentence(), 0);
    }

    /**
     * Turns the absolute target into a distance from the current scroll position before handing it
     * to StoryAutoScrollRunnable on a new thread. For example, target 0 from scrollY 600 gives
     * -600, an upward scroll.
     */
    private void scrollToY(int dest) {
        scrollingToPage = true;
        int y = scrollView.getScrollY();
        dest = dest - y;
        Runnable scrollToRunnable = new StoryAutoScrollRunnable(this, dest);
        if (scrollThread != null)
            scrollThread = null;
        scrollThread = new Thread(scrollToRunnable);
        scrollThread.start();
    }

    /**
     * Runs only when automatic brightness is off. It divides the setting by 100 for the window's
     * 0..1 scale and raises anything below 0.03 to 0.03: a setting of 50 gives 0.5, and 2 gives
     * 0.02, which becomes 0.03. With auto brightness on, the window attributes are not touched.
     */
    private void applyBrightness() {
        if (!AppSettings.getInstance().isAutoBrightness()) {
            int b = AppSettings.getInstance().getBrightness();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            float f = (float) b / 100f;
            if (f < 0.03) f = 0.03f;
            lp.screenBrightness = f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Mirrors the controller's bookmark state on the button; it is called after each page swap, on
     * resume and after a toggle.
     */
    private void updateBookmarkButton() {
        if (PlaybackController.getInstance().isBookmarked()) {
            bookmarkButton.setBackgroundResource(R.color.RedDark);
            bookmarkButton.setImageResource(R.drawable.bookmark_light);
        } else {
            bookmarkButton.setBackgroundResource(R.drawable.selector_read_page_item);
            bookmarkButton.setImageResource(R.drawable.bookmark);
        }

        actionBar.invalidate();
    }

    /**
     * Has no effect while the bars are hidden, so hidden bars never get their countdown restarted.
     */
    final void resetHideCountdown() {
        if (menuVisible)
            hideCountdown = 5;
    }

    @Override
    public final void onPlaybackPaused() {
        playPauseButton.setImageResource(R.drawable.navigator_play);
        playPauseButton.invalidate();
    }

    /**
     * Progress is a zero-based page index, so the seek bar maximum is the page count minus 1,
     * while the label is one-based: index 0 of 12 pages gives max 11 and "1 / 12". Nothing changes
     * when no book is loaded.
     */
    @Override
    public final void updateProgress(int pageIndex) {
        if (PlaybackController.getInstance().book != null) {
            int totalPages = PlaybackController.getInstance().book.getPageCount();
            pageSeekBar.setMax(totalPages - 1);
            pageSeekBar.setProgress(pageIndex);

            StringBuilder text = new StringBuilder(String.valueOf(pageIndex + 1));
            text.append(" / ").append(String.valueOf(totalPages));
            pageIndexText.setText(text);
        }
    }

    /**
     * Clears the seeking flag and empties the scroll view. It resets the previous ReaderView
     * before replacing it, then routes taps and long presses to onClick and onLongClick. Bookmark
     * state and brightness are refreshed at the end.
     */
    @Override
    public final void setPageLayout(PageLayout layout) {
        AudioManager.getInstance().setSeeking(false);
        scrollView.removeAllViews();
        if (pageView != null) pageView.reset();
        pageView = new ReaderView(this, this, layout);
        scrollView.addView(pageView);
        pageView.setOnLongClickListener(this);
        pageView.setOnClickListener(this);
        scrollView.invalidate();

        updateBookmarkButton();
        applyBrightness();
    }

    /**
     * Same sequence as setPageLayout, but for a PageView built from a bitmap source and given the
     * current SearchActivity results through setItems.
     */
    @Override
    public final void setBitmapSource(PageBitmapSource src) {
        AudioManager.getInstance().setSeeking(false);
        scrollView.removeAllViews();
        if (textPageView != null) textPageView.resetState();
        textPageView = new PageView(this, this, src);
        textPageView.setItems(SearchActivity.getResults());
        scrollView.addView(textPageView);
        textPageView.setOnLongClickListener(this);
        textPageView.setOnClickListener(this);
        scrollView.invalidate();

        updateBookmarkButton();
        applyBrightness();
    }

    @Override
    public final void refreshPage(boolean viewOnlyOnSelection) {
        if (pageView != null) pageView.invalidate();
        if (textPageView != null) textPageView.invalidate();
    }

    @Override
    public final void onPlaybackStarted() {
        playPauseButton.setImageResource(R.drawable.navigator_pause);
        playPauseButton.invalidate();
    }

    @Override
    public final LoadingListener getLoadingListener() {
        // A new StoryLoadingIndicator is created on each call.
        return new StoryLoadingIndicator(this);
    }

    /**
     * These callbacks are empty, so the events cause no change on this screen.
     */
    public final void onLoadStart() {
    }

    public final void onLoadEnd() {
    }

    public final void onSelectionStart() {
    }

    public final void onSelectionEnd() {
    }

    public final void onAudioStart() {
    }

    public final void onAudioEnd() {
    }

    public final void onPlaybackStart() {
    }

    public final void onPlaybackStop() {
    }

    public final void onPlaybackError() {
    }

    @Override
    public final void hidePlayButton() {
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    public final void showPlayButton() {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.drawable.navigator_play);
        playPauseButton.setClickable(true);
    }

    /**
     * The previous and next buttons switch to a lighter icon and are disabled when told to
     * disable, and get their normal icon back when enabled.
     */
    @Override
    public final void enablePreviousPage() {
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
    public final void hideMuteButton() {
        audioButton.setVisibility(View.GONE);
    }

    @Override
    public final void toggleControls() {
        // Animations are loaded fresh on each call. The Handler is bound to the calling thread's
        // looper, which lets the runnable started on a background thread post work back to it.
        // Each time the bars are shown, a new timer thread is started.
        Animation visAnim = AnimationUtils.loadAnimation(this, R.anim.visible_view);
        Animation invAnim = AnimationUtils.loadAnimation(this, R.anim.invisible_view);

        Handler handler = new Handler();
        Runnable hideTimerRunnable = new StoryHideTimerRunnable(this, invAnim, handler);

        if (menuVisible) {
            actionBar.startAnimation(invAnim);
            navigatorLayout.startAnimation(invAnim);
            seekBarLayout.startAnimation(invAnim);
            actionBar.setVisibility(View.GONE);
            navigatorLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
            menuVisible = false;
            hideCountdown = 0;
        } else {
            actionBar.startAnimation(visAnim);
            navigatorLayout.startAnimation(visAnim);
            seekBarLayout.startAnimation(visAnim);
            actionBar.setVisibility(View.VISIBLE);
            navigatorLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            menuVisible = true;
            hideCountdown = 5;
            new Thread(hideTimerRunnable).start();
        }
    }

    @Override
    public final boolean isControlsVisible() {
        return menuVisible;
    }

    /**
     * Request code 2 comes from configButton (preferences), so only the brightness is reapplied.
     * Request code 1 reapplies the saved resume point in the same way onCreate does for an already
     * loaded book.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (PlaybackController.getInstance().getPageIndex() != savedPage) {
                // Records the page in the history that undoButton reads with popLatestPage.
                AppSettings.getInstance().pushLatestPage(savedPage);
                PlaybackController.getInstance().openPageAt(savedPage, savedPosition, savedOffset, 0);
            } else {
                // Same page: if audio is loaded, the play/pause icon is synced with the real state
                // and playback resumes. With continue-reading off, a simulated button click then
                // toggles the playback state. Without loaded audio, the book is reopened at the
                // resume point.
                if (AudioManager.getInstance().isLoaded()) {
                    if (AudioManager.getInstance().isPlaying()) {
                        onPlaybackStarted();
                    } else {
                        onPlaybackPaused();
                    }
                    PlaybackController.getInstance().play();
                    /* Pause player if continue reading is false */
                    if (!AppSettings.getInstance().isContinueReading()) playPauseButton.performClick();

                } else
                    PlaybackController.getInstance().openBook(storyData.getFilePath(), storyData.getId(), storyData.getKeyBytes(), savedPage, savedPosition, savedOffset, 0);
            }
            // The seek bar and label jump to the saved page in both branches.
            updateProgress(savedPage);
        } else if (requestCode == 2) {
            applyBrightness();
        }
    }

    @Override
    public void onBackPressed() {
        // While the help overlay is showing, back closes it and clicks play/pause. This matches
        // the click guideButton makes when it opens the tour during playback. Otherwise the
        // activity finishes.
        if (slidingPanel.isShowing()) {
            guideOpen = false;
            playPauseButton.performClick();
            slidingPanel.clearAndDismiss();
        } else finish();
    }

    // the tour's last step clears the bars off the text, as the reader's guide ends
    static void prepareTextView(StoryActivity activity) {
        // Because menuVisible is cleared as well, the next toggleControls call shows the bars
        // again rather than hiding them.
        activity.actionBar.setVisibility(View.GONE);
        activity.navigatorLayout.setVisibility(View.GONE);
        activity.seekBarLayout.setVisibility(View.GONE);
        activity.menuVisible = false;
    }

    final void finishHelpTour() {
        guideOpen = false;
    }

    @Override
    public void onClick(View view) {
        // Every view goes through the base handler first; views are then matched by identity
        // against the fields.
        super.onClick(view);

        if (view == pageView)
            pageView.onClick();
        else if (view == textPageView)
            textPageView.onClick();
        else if (view == audioButton) {
            resetHideCountdown();
            // Mutes or unmutes depending on whether audio is audible now; the icon shows the
            // resulting state.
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
        } else if (view == nextPageButton) {
            resetHideCountdown();
            PlaybackController.getInstance().goToNextPage();
        } else if (view == playPauseButton) {
            resetHideCountdown();
            // When audio is playing, it pauses; otherwise savePosition is called. The button icon
            // is not changed here.
            if (AudioManager.getInstance().isPlaying()) {
                AudioManager.getInstance().pause();
            } else {
                AudioManager.getInstance().savePosition();
            }
        } else if (view == prevPageButton) {
            resetHideCountdown();
            PlaybackController.getInstance().goToPreviousPage(false);
        } else if (view == showTextButton) {
            resetHideCountdown();
            // Turning auto-scroll on scrolls back to the top. Turning it off scrolls to the
            // ReaderView's page offset, and from then on touches reach the scroll view.
            if (!autoScroll) {
                autoScroll = true;
                scrollToY(0);
            } else {
                autoScroll = false;
                int y = (int) pageView.getPageOffset();
                scrollToY(y);
            }
        } else if (view == bookmarkButton) {
            resetHideCountdown();
            PlaybackController.getInstance().toggleBookmark();
            updateBookmarkButton();
        } else if (view == guideButton) {
            // Make all action bars visible
            navigatorLayout.setVisibility(View.VISIBLE);
            // The bars are made visible directly, without animation and without changing
            // menuVisible, so the tour can point at them. Playback is paused through a button
            // click before the hint overlay opens over the main layout.
            seekBarLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            guideOpen = true;
            if (AudioManager.getInstance().isPlaying()) playPauseButton.performClick();
            slidingPanel.setHighlightEnabled(false);
            slidingPanel.showInfoHint(findViewById(R.id.mainLayout), new StoryBookmarkHelpRunnable(this));
        } else if (view == shareButton) {
            resetHideCountdown();
            openFrontCamera(storyData);
        } else if (view == infoButton) {
            storyData.launchFromActivity(this);
        } else if (view == configButton) {
            final Intent intent = new Intent(this, PreferencesActivity.class);
            // The caller's simple class name goes along as the "activity" extra. Request code 2
            // makes onActivityResult reapply brightness once preferences close.
            intent.putExtra("activity", getClass().getSimpleName());
            startActivityForResult(intent, 2);
        } else if (view == undoButton) {
            // popLatestPage returns -1 when the history is empty, and then nothing happens;
            // otherwise the popped page opens at position 0, offset 0.
            int undoPage = AppSettings.getInstance().popLatestPage();
            if (undoPage != -1) PlaybackController.getInstance().openPageAt(undoPage, 0, 0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After any configuration change, the controller's play() is called again.
        PlaybackController.getInstance().play();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen and the landscape lock are requested before the layout is inflated, and the
        // screen is kept on while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.act_story_book);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scrollView = findViewById(R.id.svMain);
        scrollView.setOnTouchListener(this);
        pageLoadingImage = findViewById(R.id.imgPageLoading);
        slidingPanel = new HintOverlay(this);

        actionBar = findViewById(R.id.lytActionBar);
        // The three bars start hidden, which matches menuVisible starting false.
        actionBar.setVisibility(View.GONE);

        navigatorLayout = findViewById(R.id.lytNavigator);
        navigatorLayout.setVisibility(View.GONE);

        seekBarLayout = findViewById(R.id.lytSeekBar);
        seekBarLayout.setVisibility(View.GONE);

        bookmarkButton = actionBar.findViewById(R.id.btnBookmark);
        guideButton = actionBar.findViewById(R.id.btnGuide);
        shareButton = actionBar.findViewById(R.id.btnShare);
        infoButton = actionBar.findViewById(R.id.btnInfo);
        configButton = actionBar.findViewById(R.id.btnConfigRead);

        nextPageButton = navigatorLayout.findViewById(R.id.imgNextPage);
        prevPageButton = navigatorLayout.findViewById(R.id.imgPrevPage);
        playPauseButton = navigatorLayout.findViewById(R.id.imgPlayPause);
        audioButton = navigatorLayout.findViewById(R.id.imgAudio);
        showTextButton = navigatorLayout.findViewById(R.id.imgShowText);

        pageSeekBar = seekBarLayout.findViewById(R.id.sbPageNavigation);
        pageIndexText = seekBarLayout.findViewById(R.id.txtPageIndexer);
        undoButton = seekBarLayout.findViewById(R.id.imgUndo);

        FontUtils.applyFont(pageIndexText, "royaBold");

        bookmarkButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        configButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        showTextButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);

        pageSeekBar.setOnSeekBarChangeListener(this);

        /* keep the font size within the range 14..32 */
        int fontSize = AppSettings.getInstance().getFontSize();
        if (fontSize < 14)
            AppSettings.getInstance().setFontSize(14);
        else if (fontSize > 32)
            AppSettings.getInstance().setFontSize(32);

        applyBrightness();
        // Registered with both singletons before any book or page is opened below.
        PlaybackController.getInstance().setControls(this);
        AudioManager.getInstance().setControls(this);

        if (storyData != null) {
            // A different book (or none) is loaded: the page history is reset, and the old book's
            // progress is saved if continue-reading is on. The audio is then released and the new
            // book opens at the resume point.
            if (PlaybackController.getInstance().book == null || storyData.getProductId() != PlaybackController.getInstance().book.productId) {
                AppSettings.getInstance().resetLatestPage();
                if (AppSettings.getInstance().isContinueReading())
                    PlaybackController.getInstance().saveProgress();
                AudioManager.getInstance().release();
                PlaybackController.getInstance().openBook(storyData.getFilePath(), storyData.getId(), storyData.getKeyBytes(), StoryActivity.savedPage, StoryActivity.savedPosition, StoryActivity.savedOffset, 0);
            } else {
                // Same book, different page: the resume point may be overridden from the intent,
                // is pushed onto the history, and is then opened.
                if (PlaybackController.getInstance().getPageIndex() != savedPage) {
                    // When the extra is present and false, the resume point is replaced by the
                    // controller's current page and selection. For example, saved page 7 with the
                    // controller on page 3 becomes page 3, so the screen stays where playback is.
                    // When the extra is absent or true, page 7 is kept.
                    if (getIntent().hasExtra("isChangePageForce")) {
                        if (!getIntent().getBooleanExtra("isChangePageForce", false)) {
                            StoryActivity.savedPage = PlaybackController.getInstance().getPageIndex();
                            StoryActivity.savedPosition = PlaybackController.getInstance().getSelectedIndex();
                        }
                    }
                    AppSettings.getInstance().pushLatestPage(savedPage);
                    PlaybackController.getInstance().openPageAt(savedPage, savedPosition, savedOffset, 0);
                } else {
                    // Same book, same page: this mirrors the request code 1 branch of
                    // onActivityResult.
                    if (AudioManager.getInstance().isLoaded()) {
                        if (AudioManager.getInstance().isPlaying()) {
                            onPlaybackStarted();
                        } else {
                            onPlaybackPaused();
                        }
                        PlaybackController.getInstance().play();

                        /* Pause player if continue reading is false */
                        if (!AppSettings.getInstance().isContinueReading())
                            playPauseButton.performClick();

                    } else
                        PlaybackController.getInstance().openBook(storyData.getFilePath(), storyData.getId(), storyData.getKeyBytes(), StoryActivity.savedPage, StoryActivity.savedPosition, StoryActivity.savedOffset, 0);
                }
                updateProgress(savedPage);
            }
        } else {
            // No story was set, so the home screen is opened on top of a cleared back stack.
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // The share button is hidden whatever the story.
        shareButton.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the audio unless continue-reading is on and more than 30 seconds of the story remain
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0)
            if (!AppSettings.getInstance().isContinueReading() || PlaybackController.getInstance().book == null || PlaybackController.getInstance().book.getDuration() - (long) AudioManager.getInstance().getPositionMillis() / 1000 <= 30L) {
                AudioManager.getInstance().pause();
            }

        // Search results are cleared on every destroy, so later PageViews start without them.
        SearchActivity.clearResults();
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the ReaderView starts text selection, while on the PageView it does
        // nothing. Returning true consumes the long press, so no click follows it.
        if (view == pageView) {
            pageView.beginSelection();
        } else if (view == textPageView) {
            PageView.noOp();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Snapshots the controller's page and selection into the static resume point and saves
        // progress, so a later onCreate returns here.
        savedPage = PlaybackController.getInstance().getPageIndex();
        savedPosition = PlaybackController.getInstance().getSelectedIndex();
        PlaybackController.getInstance().saveProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
        // Pushes the page shown before the drag, so undo can return to it.
        AppSettings.getInstance().pushLatestPage(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The chosen page opens at its start (position 0, offset 0).
        PlaybackController.getInstance().openPageAt(seekBar.getProgress(), 0, 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == scrollView)
            return autoScroll;
        return false;
    }
}
