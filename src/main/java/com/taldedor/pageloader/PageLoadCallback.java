/*
 * Applies a finished page load to PlaybackController. For a laid-out text page it records the page
 * together with the requested page index, selection, highlight and saved position. It then reloads
 * bookmarks and annotations, picks the sentence to show, sets up sentence and audio controls by
 * text direction, and shows the sentence. For a rendered bitmap page it clears the layout state
 * and shows the bitmap with the audio controls hidden. Each callback sets one of pageWidget and
 * pageView and nulls the other, which hasSource and getProgress rely on.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.PageIndex;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.widget.PageLayout;
import com.pagerender.api.PageBitmapSource;

final class PageLoadCallback implements LoadCallback {
    final PlaybackController controller;
    final int pageIndex;
    final int selectedIndex;
    final int highlightIndex;
    final double position;
    final boolean showLast;

    PageLoadCallback(PlaybackController playerController, int index,
                     int windowBegin, int action, double time, boolean show) {
        controller = playerController;
        pageIndex = index;
        selectedIndex = windowBegin;
        highlightIndex = action;
        position = time;
        showLast = show;
    }

    @Override
    public final void onPageLoaded(PageIndex index, PageLayout pageLayout) {
        controller.currentPage = index;

        controller.pageWidget = pageLayout;
        controller.pageView = null;
        controller.setPageIndex(pageIndex);
        controller.setSelectedIndex(selectedIndex);
        controller.setHighlightIndex(highlightIndex);
        controller.setSavedPosition(position);
        controller.loadNotes();
        controller.loadAnnotations();
        try {
            controller.syncControlsPage(controller.pageIndex);
            BookIndex sentence = controller.pageWidget.getFirstPage();
            // while a search jump is running, start at the first sentence
            if (!AudioManager.getInstance().isSeeking()) {
                // Order of choice: a nonzero selectedIndex wins, then a nonzero highlight number,
                // then the last sentence when showLast is set (as when stepping back from a first
                // sentence), else the first. E.g. selectedIndex 0 and highlightIndex 7 select the
                // sentence numbered 7.
                sentence = controller.selectedIndex != 0 ? controller.pageWidget.getPage(controller.selectedIndex)
                        : (controller.highlightIndex != 0 ? controller.pageWidget.findPageByNumber(controller.highlightIndex)
                        : (showLast ? controller.pageWidget.getLastPage()
                        : controller.pageWidget.getFirstPage()));
            }
            // Sentence and audio controls appear only on right-to-left pages; on other pages all
            // of them are hidden.
            if (!controller.currentPage.isRightToLeft()) {
                controller.hideControls();
            } else {
                controller.controls.enableNextSentence();
                controller.controls.enablePreviousSentence();

                controller.controls.showPlayButton();
                controller.controls.showMuteButton();
                controller.controls.showAudioSeekBar();


            }
            controller.updateNavButtons();
            controller.controls.setPageLayout(controller.pageWidget);
            controller.showSentence(sentence, true);
        } catch (Exception ex) {
            ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void onPageRendered(PageBitmapSource view) {
        controller.pageView = view;
        controller.currentPage = null;
        controller.pageWidget = null;
        controller.setPageIndex(pageIndex);
        controller.syncControlsPage(pageIndex);
        controller.hideControls();
        controller.updateNavButtons();
        controller.controls.setBitmapSource(controller.pageView);
        controller.controls.refreshPage(true);
    }
}
