/*
 * Singleton that drives the reader screen. openBook loads or reuses a BookFile, and openPage
 * pauses audio and runs a PageLoadTask whose PageLoadCallback fills currentPage, pageWidget or
 * pageView and the index fields. showSentence then moves the selection and starts audio for that
 * sentence. Sentence and page navigation, bookmark and annotation storage through the DAOs, and
 * progress saving all read this shared state. PositionUpdater feeds playback time into
 * onPlaybackPosition, which advances the shown sentence and turns the page once audio passes the
 * last sentence. The PlaybackListener passed to setControls must be present before pages open,
 * since most paths call it without a null check.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.BookFile;
import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.PageIndex;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.Ticket;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.player.widget.StyleData;
import com.pagerender.api.PageBitmapSource;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackController {
    private static PlaybackController instance = new PlaybackController();
    /**
     * Id of the open book. openBook compares against it to decide whether the loaded BookFile can
     * be reused, and it keys bookmarks, annotations and saved progress.
     */
    private long bookId;
    public BookFile book;
    /**
     * Set by onPageLoaded; null while a bitmap page is shown.
     */
    PageIndex currentPage;
    /**
     * Ticket bookmarks for bookId, reloaded after every bookmark change.
     */
    private List notes;
    /**
     * Annotation records for bookId, filtered by page and type in getHighlights and getUnderlines.
     */
    private List annotations;
    /**
     * After each page load one of pageWidget and pageView is set and the other cleared: a text
     * layout or a rendered bitmap.
     */
    PageLayout pageWidget;
    PageBitmapSource pageView;
    /**
     * pageIndex is zero-based. selectedIndex is the sentence index in the layout. highlightIndex
     * is a sentence number to jump to. For both selectedIndex and highlightIndex, 0 means none.
     */
    int pageIndex;
    int selectedIndex;
    int highlightIndex;
    /**
     * Millisecond position that showSentence restores for audio-type books instead of the sentence
     * offset; 0 means none.
     */
    private double savedPosition;
    PlaybackListener controls;

    private PlaybackController() {
    }

    public static PlaybackController getInstance() {
        return instance;
    }

    // -2 when the text at the given place is left-to-right, otherwise -1
    public final int getDirectionAt(int locale, int position) {
        if (book != null) {
            if (book.getMetadata().getPageDirection(locale, position).compareTo("ltr") == 0) {
                return -2;
            } else {
                return -1;
            }
        }

        return -1;
    }

    public final void setSavedPosition(final double _positionMillis) {
        savedPosition = _positionMillis;
    }

    public final void setPageIndex(int index) {
        pageIndex = index;
    }

    public final void setControls(PlaybackListener listener) {
        controls = listener;
    }

    /**
     * Does nothing without a book. Audio is paused unless the seeking flag is up, so a page turn
     * started by a search or by playback reaching the page end keeps playing. All four navigation
     * buttons stay disabled until the load callback sets them again.
     */
    private void openPage(int index, int windowBegin, int action,
                          double position, boolean show) {
        if (book != null) {
            if (AudioManager.getInstance().isPlaying()
                    && !AudioManager.getInstance().isSeeking()) {
                PlayerApp.onSafeIoError();
                AudioManager.getInstance().pause(); // stop player
            }
            controls.disableNextPage();
            controls.disableNextSentence();
            controls.disablePreviousPage();
            controls.disablePreviousSentence();

            PageLoadTask pageLoader = new PageLoadTask();
            LoadingListener loadingListener = controls.getLoadingListener();
            LoadCallback callbacks = new PageLoadCallback(this, index,
                    windowBegin, action, position, show);
            pageLoader.init(book, index, loadingListener, callbacks);
            pageLoader.execute(new Void[0]);
        }
    }

    /**
     * Opens a page without the show-last flag, so the callback falls back to the first sentence
     * when no selection or highlight is given.
     */
    public final void openPageAt(int index, int windowBegin, int action,
                                 double position) {
        openPage(index, windowBegin, action, position, false);
    }

    /**
     * Page numbers go to the progress bar only when the view type is not "audio"; for audio books
     * PositionUpdater sends milliseconds through the same updateProgress.
     */
    final void syncControlsPage(int pageNumber) {
        if (book.getMetadata().getViewType().compareTo("audio") != 0) {
            controls.updateProgress(pageNumber);
        }
    }

    /**
     * Makes sentence current in the layout and reads its index back into selectedIndex. On
     * right-to-left pages it also sets the sentence buttons and, when audio is idle, starts audio
     * for the sentence. The paging argument is passed on to refreshPage.
     */
    final void showSentence(BookIndex sentence, final boolean paging) {

        if (pageWidget != null) {
            pageWidget.setCurrentPage(sentence);
            selectedIndex = pageWidget.getCurrentIndex();
            if (currentPage.isRightToLeft()) {

                if (controls != null && pageWidget != null) {
                    // Previous is disabled only on the first sentence of the first page, and next
                    // only on the last sentence of the last page.
                    if (sentence == pageWidget.getFirstPage()
                            && !hasPreviousPage()) {
                        controls.disablePreviousSentence();

                    } else {
                        controls.enablePreviousSentence();

                    }

                    if (sentence == pageWidget.getLastPage() && !hasNextPage()) {
                        controls.disableNextSentence();

                    } else {
                        controls.enableNextSentence();

                    }
                }
                // Skipped while playing, so sentence changes driven by onPlaybackPosition do not
                // seek the stream back to the sentence start.
                if (!AudioManager.getInstance().isPlaying()) {
                    if (book.getMetadata().getViewType().compareTo("audio") == 0
                            && savedPosition != 0.0d) {
                        AudioManager.getInstance().seekTo(savedPosition);
                    } else {
                        AudioManager.getInstance().loadSentenceAudio(sentence);
                    }
                }
            }

            controls.refreshPage(paging);

        }

    }

    /**
     * E.g. with 10 pages, index 9 has no next page because 10 < 10 fails.
     */
    private boolean hasNextPage() {
        return pageIndex + 1 < book.getPageCount();
    }

    private boolean hasPreviousPage() {
        return pageIndex > 0;
    }

    final void updateNavButtons() {
        if (!hasNextPage()) {
            controls.disableNextPage();
        } else {
            controls.enableNextPage();
        }

        if (!hasPreviousPage()) {
            controls.disablePreviousPage();
        } else {
            controls.enablePreviousPage();
        }
    }

    final void hideControls() {
        controls.hideNextSentenceButton();
        controls.hidePreviousSentenceButton();
        controls.hidePlayButton();
        controls.hideMuteButton();
        controls.hideAudioSeekBar();
    }

    final void loadNotes() {
        BookmarkDao bookmarkDao = new BookmarkDao();
        notes = bookmarkDao.getBookmarks(bookId);
    }

    final void loadAnnotations() {
        AnnotationDao annotationDao = new AnnotationDao();
        annotations = annotationDao.getAnnotations(bookId, false);
    }

    /**
     * Linear search for the bookmark whose count equals the current page index. Returns the first
     * match, or null when none matches or notes are not loaded.
     */
    private Ticket findNote() {
        if (notes != null) {
            for (Object note1 : notes) {
                Ticket note = (Ticket) note1;
                if (note.count == pageIndex) {
                    return note;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    private BookIndex currentSentence() {
        return pageWidget != null ? pageWidget.getCurrentPage() : null;
    }

    /**
     * True when either a text layout or a bitmap page is shown.
     */
    private boolean hasSource() {
        return pageWidget != null || pageView != null;
    }

    /**
     * Caches are cleared on every call. A null key, or one shorter than 16 bytes, shows an error
     * and finishes the screen. No book yet, or a different id, starts a BookLoadTask whose
     * callback loads audio and opens the page. The same id reuses the loaded book and does that
     * work directly.
     */
    public final void openBook(String fileUrl, long bookId, byte[] activationKey,
                               int pageIndex, int windowBegin, int action, double position) {
        PageLoadTask.clearCaches();
        if (activationKey == null || activationKey.length < 16) {
            PlayerApp.showToast(PlayerApp
                    .getAppContext()
                    .getString(R.string.player_err_invalid_activation_key));
            controls.finish();
        } else if (book == null || bookId != this.bookId) {
            // Updated before the load finishes, so notes and annotations loaded by the page
            // callback use the new id.
            this.bookId = bookId;

            BookLoadTask loader = new BookLoadTask();
            BookLoadListener loadListener = new BookLoadCallback(this,
                    pageIndex, windowBegin, action, position);
            loader.configure(fileUrl, activationKey, loadListener);
            loader.execute(new Void[0]);
        } else {
            if (book.getOrientation() == 0
                    && !AudioManager.getInstance().isLoaded()) {
                AudioManager.getInstance().loadBookAudio(book);
            }
            openPageAt(pageIndex, windowBegin, action, position);
        }
    }

    public final void goToPreviousPage(boolean reload) {
        // switch to the previous page
        if (hasPreviousPage()) {
            // reload is passed as the show-last flag, so true opens the previous page at its last
            // sentence. On the first page only resetPosition runs.
            openPage(pageIndex - 1, 0, 0, 0, reload);
        } else {
            AudioManager.getInstance().resetPosition();
        }
    }

    /**
     * Text pages save the page, the sentence index and the audio milliseconds. Bitmap pages save
     * only the page, with sentence and time 0. Nothing is saved without a book.
     */
    public final void saveProgress() {
        if (book != null && pageWidget != null) {
            LocalContent.saveReadPosition(bookId, pageIndex,
                    pageWidget.getCurrentIndex(), AudioManager.getInstance()
                            .getPositionMillis());
        }

        if (book != null && pageView != null) {
            LocalContent.saveReadPosition(bookId, pageIndex, 0, 0d);
        }
    }

    /**
     * Stores the selection with the user's text as a note (type 0). Annotations are reloaded
     * afterward so getHighlights sees the change at once.
     */
    public final void addNote(StyleData style) {
        Annotation ann = new Annotation();
        ann.productId = this.bookId;
        ann.userId = LoginSession.getUserId();
        ann.page = pageIndex;
        // StyleData kind and level become the annotation's start and end, label its text, rank its
        // sentence and note the selected text; getHighlights reads kind and level back the same
        // way.
        ann.annotStart = style.kind;
        ann.annotEnd = style.level;
        ann.annotText = style.label;
        ann.sentence = style.rank;
        ann.selectionText = style.note;

        ann.action = "ADD";

        AnnotationDao annotationDao = new AnnotationDao();
        annotationDao.addNote(ann);

        loadAnnotations();

    }

    /**
     * Builds the same record as addNote so the DAO can match it: a highlight over the same
     * range is removed, otherwise one is added. Then reloads annotations.
     */
    public final void toggleHighlight(StyleData style) {
        Annotation ann = new Annotation();
        ann.productId = this.bookId;
        ann.userId = LoginSession.getUserId();
        ann.page = pageIndex;
        ann.annotStart = style.kind;
        ann.annotEnd = style.level;
        ann.annotText = style.label;
        ann.sentence = style.rank;
        ann.selectionText = style.note;
        ann.action = "ADD";
        AnnotationDao annotationDao = new AnnotationDao();
        annotationDao.toggleHighlight(ann);
        loadAnnotations();
    }

    /**
     * On the last page only resetPosition runs, so audio reaching the book's end opens no page.
     */
    public final void goToNextPage() {
        if (hasNextPage()) {
            openPageAt(pageIndex + 1, 0, 0, 0);
        } else {
            AudioManager.getInstance().resetPosition();
        }
    }

    // -2 when the book text is left-to-right, otherwise -1
    public final int getDirection() {
        if (book != null) {
            if (book.getMetadata().getDirection().compareTo("ltr") == 0) {
                return -2;
            } else {
                return -1;
            }
        }

        return -1;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final void setHighlightIndex(int index) {
        highlightIndex = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getHighlightIndex() {
        return highlightIndex;
    }

    /**
     * Notes (type 0) on the current page. Returns an empty list without a layout page or loaded
     * annotations.
     */
    public final List getHighlights() {
        List highlights = new ArrayList();
        if (pageWidget != null && annotations != null) {

            for (Object annotation : annotations) {
                Annotation note = (Annotation) annotation;

                if (note.page == pageIndex && note.type == 0) {
                    // Only the range is copied back; text and sentence stay in the annotation.
                    StyleData style = new StyleData();
                    style.kind = note.annotStart;
                    style.level = note.annotEnd;
                    highlights.add(style);
                }
            }
        }
        return highlights;
    }

    /**
     * Highlights (type 1) on the current page, under the same conditions as getHighlights.
     */
    public final List getUnderlines() {
        List underlines = new ArrayList();
        if (pageWidget != null && annotations != null) {
            for (Object annotation : annotations) {
                Annotation note = (Annotation) annotation;

                if (note.page == pageIndex && note.type == 1) {
                    StyleData style = new StyleData();
                    style.kind = note.annotStart;
                    style.level = note.annotEnd;
                    underlines.add(style);
                }
            }
        }

        return underlines;
    }

    /**
     * Cycles the current page's bookmark. With none, it creates one with url "ADD". An existing
     * "ADD" one is marked deleted, and any other state is set back to "ADD" and updated. timestamp
     * holds bookId and count holds the page index, matching findNote. Notes are then reloaded, and
     * the result is true when the page ends up bookmarked.
     */
    public final boolean toggleBookmark() {
        BookmarkDao bookmarkDao = new BookmarkDao();
        Ticket note = findNote();
        if (note == null) {
            note = new Ticket();
            note.timestamp = bookId;
            note.user = LoginSession.getUserId();
            note.count = pageIndex;
            // Summary is the first sentence's title, or empty for bitmap pages.
            note.summary = pageWidget != null ? pageWidget.getFirstPage()
                    .getNormalizedTitle() : "";
            note.url = "ADD";
            BookmarkDao.saveBookmark(note);
        } else if (note.url.equals("ADD")) {
            BookmarkDao.markDeleted(note);
            note = null;
        } else {

            note.url = "ADD";
            BookmarkDao.updateBookmark(note);
        }

        loadNotes();

        return note != null;
    }

    /**
     * A bookmark whose url is not "ADD" counts as removed.
     */
    public final boolean isBookmarked() {
        Ticket note = findNote();
        if (note != null && note.url.equals("ADD")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Steps back within the page. previousPage gives null at the first sentence, and then the
     * previous page opens at its last sentence. Audio is paused first so that showSentence, seeing
     * it idle, seeks to the new sentence.
     */
    public final void goToPreviousSentence() {
        if (pageWidget != null && hasSource()) {
            BookIndex pageIndex = pageWidget.previousPage(currentSentence());
            if (pageIndex == null) {
                goToPreviousPage(true);
            } else {
                AudioManager.getInstance().pause();
                showSentence(pageIndex, false);
            }
        }
    }

    /**
     * position is playback time in milliseconds. With no current sentence, the sentence at that
     * time is shown. Otherwise nothing happens until the time passes the current sentence's end
     * (offset plus size). E.g. offset 12000 and size 3000: at 14999 nothing happens, and at 15000
     * the sentence at 15000 is looked up. A different sentence found there becomes current. If
     * none is found while on the last sentence, the seeking flag goes up and the page turns, so
     * openPage leaves audio playing. Without a layout, audio is paused.
     */
    public final void onPlaybackPosition(final long position) {
        if (pageWidget != null && hasSource()) {
            if (currentSentence() == null) {
                final BookIndex sentence = pageWidget.pageAt(position);
                showSentence(sentence, false);

            } else if (position >= currentSentence().getOffset()
                    + currentSentence().getSize()) {
                BookIndex sentence = pageWidget.pageAt(position);
                if (sentence == null) {
                    if (currentSentence().equals(pageWidget.getLastPage())) {
                        if (!AudioManager.getInstance().isSeeking()) {
                            AudioManager.getInstance().setSeeking(true);
                        }
                        goToNextPage();

                    }
                } else if (!currentSentence().equals(sentence)) {
                    String message = "Change current sentence ==>"
                            + sentence.getNormalizedTitle();
                    PlayerApp.onSafeIoError();
                    showSentence(sentence, false);
                }
            }

        } else {
            AudioManager.getInstance().pause();
        }
    }

    /**
     * Same as goToPreviousSentence in the other direction; past the last sentence, the next page
     * opens at its first sentence.
     */
    public final void goToNextSentence() {
        if (pageWidget != null && hasSource()) {
            BookIndex pageIndex = pageWidget.nextPage(currentSentence());
            if (pageIndex == null) {
                goToNextPage();
            } else {
                AudioManager.getInstance().pause();
                showSentence(pageIndex, false);
            }
        }
    }

    /**
     * Content height of the layout, or the bitmap's page height, or 0 when neither is shown.
     */
    public final float getProgress() {
        if (hasSource()) {
            if (pageWidget != null) {
                return pageWidget.getContentHeight();
            } else if (pageView != null) {
                return pageView.getPageHeight();
            }
        }

        return 0f;
    }

    /**
     * Redraws the current source. For text it clears page caches, resets the layout and loads
     * audio when needed, then hands the layout back to the controls. For a bitmap it sets the
     * bitmap source again.
     */
    public final void play() {

        if (hasSource()) {
            if (pageWidget != null) {
                PageLoadTask.clearCaches();
                pageWidget.reset();
                if (book.getOrientation() == 0
                        && !AudioManager.getInstance().isLoaded()) {
                    AudioManager.getInstance().loadBookAudio(book);
                }
                controls.setPageLayout(pageWidget);
            } else if (pageView != null) {
                controls.setBitmapSource(pageView);
            }
            controls.refreshPage(true);
        }
    }

}
