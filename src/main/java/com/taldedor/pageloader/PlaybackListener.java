package com.taldedor.pageloader;

import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.widget.PageLayout;
import com.pagerender.api.PageBitmapSource;

/**
 * The reader screen as the engine drives it: navigation and audio buttons, the page shown, and the
 * controls overlay. The sentence and audio-seek methods do nothing for readers that lack them.
 */
public interface PlaybackListener {
    void disableNextPage();

    void enableNextPage();

    void disablePreviousPage();

    void enablePreviousPage();

    default void disableNextSentence() {
    }

    default void enableNextSentence() {
    }

    default void disablePreviousSentence() {
    }

    default void enablePreviousSentence() {
    }

    default void hideNextSentenceButton() {
    }

    default void hidePreviousSentenceButton() {
    }

    void hidePlayButton();

    void showPlayButton();

    void hideMuteButton();

    default void showMuteButton() {
    }

    default void hideAudioSeekBar() {
    }

    default void showAudioSeekBar() {
    }

    void updateProgress(int progress);

    void refreshPage(boolean scrollNow);

    void setPageLayout(PageLayout layout);

    void setBitmapSource(PageBitmapSource page);

    LoadingListener getLoadingListener();

    void onPlaybackStarted();

    void onPlaybackPaused();

    boolean isControlsVisible();

    void toggleControls();

    void finish();
}
