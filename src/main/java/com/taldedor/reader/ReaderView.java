/*
 * Custom View that draws one laid-out page and handles both reading and text selection over it.
 * onDraw paints the background, then underline, note, selection and highlight layers, then the
 * PageLayout text, then marker bitmaps, so each later layer sits on top. onTouchEvent records
 * touchPoint, which hit tests, handle drags and onClick read afterwards. It switches between
 * READING and SELECTING, and on finger-up while selecting it opens a popup whose listeners call
 * back into addHighlight, addNote and updateSelectionDrag. Page turns and stored notes and
 * highlights go through PlaybackController.
 */
package com.taldedor.reader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.TextEntry;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.pageloader.PlaybackListener;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.FootnoteDialog;
import com.taldedor.player.utils.ui.ImageDialogs;
import com.taldedor.player.widget.GlyphElement;
import com.taldedor.player.widget.ImageElement;
import com.taldedor.player.widget.LayoutElement;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.player.widget.PopupMenuHelper;
import com.taldedor.player.widget.StyleData;
import com.taldedor.player.widget.Word;
import com.faraketab.irancell.R;

import java.util.List;

public final class ReaderView extends View
{
    /**
     * The add-note dialog, created by HighlightClickListener and dismissed by NoteSendListener or
     * NoteCancelListener. It is package-visible so those listeners can reach it.
     */
    Dialog noteDialog;
    private PopupMenuHelper  popupMenu;
    /**
     * Set when a touch sequence was used by a fling, a handle drag or a selection reset. The next
     * onClick then only clears it instead of acting as a tap.
     */
    boolean suppressClick;
    private PageLayout pageView;
    /**
     * Raw list of Highlight objects supplied by setHighlights. It is null before that call and
     * after reset(), which drawHighlights checks.
     */
    private List highlights;
    private PlaybackListener pageModel;
    private final GestureDetector gestureDetector;
    private SelectionHandles selector;
    private SelectionMode mode;
    /**
     * Last touch position, updated on every onTouchEvent. It is read later by findElementAtTouch,
     * updateSelectionDrag and the tap zones in onClick.
     */
    private PointF touchPoint = new PointF();
    private GestureDetector.OnGestureListener gestureListener;
    final Activity activity;

    /**
     * Throws if layout is null, since the selector is built from its lines. The gesture listener
     * must exist before the detector is created with it.
     */
    public ReaderView(Activity activity, PlaybackListener model, PageLayout layout)
    {
        super(activity);
        gestureListener = new ReaderGestureListener(this);
        this.activity = activity;
        pageModel = model;
        if(layout == null)
            throw new NullPointerException("page view is null");
        pageView = layout;
        selector = new SelectionHandles(layout.getLines());
        mode = SelectionMode.READING;
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private int indexOfItem(GlyphElement item)
    {
        return pageView.getLines().indexOf(item);
    }


    /**
     * Draws a marker bitmap beside each entry of pageView.getHighlights(). The marker is sized to
     * the text size but never smaller than 20dp; for example, a 14px text size with 20dp = 40px
     * gives 40x40 markers. When the direction is -1, the other drawable is used and the marker
     * shifts left by half the text size and up by half its size. Otherwise it sits one marker
     * height above the entry's top, at the entry's x. The bitmap is decoded and scaled again on
     * every draw.
     */
    private void drawHandles(Canvas canvas)
    {
        if(pageView != null)
        {
            Paint paint = PageLayout.getTextPaint();
            int textSize = (int)paint.getTextSize();
            int ideaSize = PlayerApp.dpToPixels(20);
            if(textSize < ideaSize)
                textSize = ideaSize;
            int resId;
            if(PlaybackController.getInstance().getDirection() == -1)
                resId = R.drawable.fnitem_right;
            else
                resId = R.drawable.fnitem_left;
            Bitmap fnItem = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), resId);
            fnItem = Bitmap.createScaledBitmap(fnItem, textSize, textSize, true);
            float leftPadding = 0.0F;
            float topPadding = textSize;
            if(PlaybackController.getInstance().getDirection() == -1)
            {
                leftPadding = paint.getTextSize() / 2.0F;
                topPadding = textSize / 2;
            }
            for(TextEntry highlight : (List<TextEntry>) pageView.getHighlights())
                canvas.drawBitmap(fnItem, highlight.view.getX() - leftPadding, highlight.view.getTop() - topPadding, paint);

        }
    }

    /**
     * Tests a finger-down point against each getHighlights() entry, with a margin of
     * dpToPixels(48)/2 on every side. It opens a FootnoteDialog with the text of the first match
     * and returns true, and onTouchEvent then skips its further handling. No match returns false.
     */
    private boolean showItemAt(float x, float y)
    {
        for(TextEntry highlight : (List<TextEntry>) pageView.getHighlights())
        {
            float padding = PlayerApp.dpToPixels(48) / 2;
            float top = highlight.view.getTop() - padding;
            float bottom = highlight.view.getBottom() + padding;
            float left = highlight.view.getX() - padding;
            float right = highlight.view.getRight() + padding;
            if(y >= top && y <= bottom && x >= left && x <= right)
            {
                (new FootnoteDialog(getContext(), highlight.text)).show();
                return true;
            }
        }
        return false;
    }

    private void drawHighlights(Canvas canvas)
    {
        int paddingL = PlayerApp.dpToPixels(2);
        Paint paint = new Paint();
        paint.setColor(AppSettings.getInstance().getYellowHighlightColor());
        if(highlights != null)
        {
            for (Highlight analyticsHighlight : (List<Highlight>) highlights) {
                if (analyticsHighlight.startOffset == PlaybackController.getInstance().getPageIndex()) {
                    BookIndex currentPage = (BookIndex) pageView.getPages().get(analyticsHighlight.endOffset);
                    for (int i = currentPage.reservedA + analyticsHighlight.startPage; i < currentPage.reservedA + analyticsHighlight.startPage + analyticsHighlight.endPage; i++) {
                        GlyphElement line = (GlyphElement) pageView.getLines().get(i);
                        RectF rect = new RectF(line.getX(), line.getTop() - paddingL, line.getRight(), line.getBottom() + paddingL);
                        canvas.drawRoundRect(rect, 0.0F, 0.0F, paint);
                    }
                }
            }
        }

    }

    /**
     * Paints magenta rounded bands over lines kind through level, inclusive, for each note from
     * PlaybackController. Both ends must be below the current line count, so a note that would
     * index past the list is skipped entirely. Each band reaches 2dp above its line and 12dp below
     * it.
     */
    private void drawNotes(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(AppSettings.getInstance().getMagentaHighlightColor());
        int paddingL = PlayerApp.dpToPixels(5);
        int paddingK = PlayerApp.dpToPixels(2);
        List<StyleData> highlights = PlaybackController.getInstance().getHighlights();
        for (StyleData note : highlights) {
            if (pageView != null && note.kind < pageView.getLines().size() && note.level < pageView.getLines().size()) {
                for (int i = note.kind; i <= note.level; i++) {
                    GlyphElement line = (GlyphElement) pageView.getLines().get(i);
                    RectF rect = new RectF(line.getX(), line.getTop() - paddingK, line.getRight(), line.getBottom() + paddingK * 6);
                    canvas.drawRoundRect(rect, paddingL, paddingL, paint);
                }
            }
        }
    }

    private void drawSelectionRange(Canvas canvas) {
        int paddingL;
        int paddingK;
        PageLayout pageL = pageView;
        if (pageL == null || !pageL.hasContent()) {
            return;
        }
        for (int i = pageL.getCurrentPage().reservedA; i < pageL.getCurrentPage().reservedB; i++) {
            GlyphElement line = (GlyphElement) pageL.getLines().get(i);
            Paint paint = new Paint();
            paint.setColor(AppSettings.getInstance().getGreenHighlightColor());
            paddingL = PlayerApp.dpToPixels(2);
            paddingK = PlayerApp.dpToPixels(5);
            float left = line.getX();
            float right = line.getRight();
            float top = line.getTop() - paddingL;
            float bottom = line.getBottom() + paddingL * 6;
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, paddingK, paddingK, paint);
        }
    }
    /**
     * Clears both handles, returns to READING and redraws, so the selection overlay disappears on
     * the next frame.
     */
    private void resetSelection()
    {
        selector.resetSelection();
        mode = SelectionMode.READING;
        invalidate();
    }

    /**
     * A selection counts only when both ends are set; -1 marks an unset end.
     */
    private boolean hasSelection()
    {
        int s = selector.getStartIndex();
        int e = selector.getEndIndex();
        return s != -1 && e != -1;
    }

    private LayoutElement findElementAtTouch()
    {
        return pageView.hitTest(touchPoint.x, touchPoint.y);
    }

    /**
     * Moves the handle hit by the last touch point onto the glyph under a probe point. The probe
     * is offset from the finger by 70% of that handle's height: below the finger for the start
     * handle and above it for the end handle. For example, a 150px handle gives a 105px offset.
     * The parent is told not to intercept touches, so an enclosing view does not take over the
     * drag. If neither handle is hit, the probe stays at (0,0).
     */
    final void updateSelectionDrag()
    {
        getParent().requestDisallowInterceptTouchEvent(true);
        selector.hitTestHandle(touchPoint);
        float x=0, y=0;
        LayoutElement newItem;
        if(selector.isStartHandle())
        {
            x = touchPoint.x;
            y = touchPoint.y + selector.startHandleRect().getBounds().height() * 0.7F;
        } else
        if(selector.isEndHandle())
        {
            x = touchPoint.x;
            y = touchPoint.y - selector.endHandleRect().getBounds().height() * 0.7F;
        }
        newItem = pageView.hitTest(x, y);
        if(newItem instanceof GlyphElement)
        {
            String log = (new StringBuilder()).append("selected element: ").append(((GlyphElement) newItem).getCharacter()).toString();
            PlayerApp.onSafeIoError();
            // The method redraws and returns after the first end it changes. Nothing changes when
            // the probe lands on the glyph already at that end.
            if(selector.isStartHandle() && selector.getStartIndex() != pageView.getLines().indexOf(newItem))
            {
                selector.setStartItem((GlyphElement)newItem);
                invalidate();
                return ;
            }
            if(selector.isEndHandle() && selector.getEndIndex() != pageView.getLines().indexOf(newItem))
            {
                selector.setEndItem((GlyphElement)newItem);
                invalidate();
                return ;
            }
            PlayerApp.onSafeIoError();
        }

    }

    /**
     * Returns 0 once reset() has cleared the layout.
     */
    public final float getPageOffset()
    {
        return pageView==null ? 0.0F : pageView.getCurrentOffset();
    }

    /**
     * Saves the selected range as a note labelled with the user's text. kind and level hold the
     * start and end line indexes, rank holds the page of the first selected glyph's source, and
     * note holds the full selected text. Without a selection nothing happens. After saving, it
     * clears the selection and dismisses the popup, relying on popupMenu having been created by
     * onTouchEvent.
     */
    public final void addNote(String s)
    {
        if(hasSelection())
        {
            GlyphElement first = (GlyphElement) pageView.getLines().get(selector.getStartIndex());
            int page = pageView.indexOfPage(first.getSource());
            String content = pageView.textBetween(selector.getStartIndex(), selector.getEndIndex());
            StyleData item = new StyleData();
            item.note = content;
            item.kind = selector.getStartIndex();
            item.level = selector.getEndIndex();
            item.label = s;
            item.rank = page;
            PlaybackController.getInstance().addNote(item);
            invalidate();
            resetSelection();
            this.popupMenu.dismissPopup();
        }
    }


    public final void setHighlights(List highlights)
    {
        this.highlights = highlights;
    }

    /**
     * Works like addNote, but the label is empty and the stored text is cut to 100 characters; a
     * 250-character selection keeps characters 0 to 99. The item is passed to toggleHighlight
     * instead of addNote.
     */
    public final void addHighlight()
    {
        if(hasSelection())
        {
            GlyphElement first = (GlyphElement) pageView.getLines().get(selector.getStartIndex());
            int page = pageView.indexOfPage(first.getSource());
            String content = pageView.textBetween(selector.getStartIndex(), selector.getEndIndex());
            StyleData item = new StyleData();
            item.kind = selector.getStartIndex();
            item.level = selector.getEndIndex();
            item.label = "";
            item.rank = page;
            if(content.length() > 100)
                item.note = content.substring(0, 100);
            else
                item.note = content;
            PlaybackController.getInstance().toggleHighlight(item);
            invalidate();
            resetSelection();
            this.popupMenu.dismissPopup();
        }
    }

    /**
     * Starts a selection on the word under the last touch point, placing the handles on the word's
     * first and last glyphs. It is ignored while already selecting, for books whose view type is
     * exactly "audio", and when the touch is not on a glyph. The mode switches to SELECTING as
     * soon as a glyph is hit, even when that glyph is missing from the line list and no handles
     * are set.
     */
    public final void beginSelection()
    {
        if(mode != SelectionMode.SELECTING && PlaybackController.getInstance().book.getMetadata().getViewType().compareTo("audio") != 0)
        {
            LayoutElement hit = findElementAtTouch();
            if(hit instanceof GlyphElement)
            {
                mode = SelectionMode.SELECTING;
                int idx = pageView.getLines().indexOf(hit);
                if(idx != -1)
                {
                    Word word = ((GlyphElement)hit).getSegment();
                    GlyphElement left = word.getStartGlyph();
                    GlyphElement right = word.getEndGlyph();
                    selector.resetSelection();
                    selector.setStartIndex(indexOfItem(left), false);
                    selector.setEndIndex(indexOfItem(right), false);
                    invalidate();
                    return;
                }
            }
        }
    }

    public final SelectionMode getMode()
    {
        return mode;
    }

    /**
     * Drops the page layout, touch point, selector and highlights, returns to READING and closes
     * any popup. onTouchEvent recreates touchPoint, but pageView and selector are assigned only in
     * the constructor.
     */
    public final void reset()
    {
        pageView = null;
        touchPoint = null;
        mode = SelectionMode.READING;
        selector = null;
        highlights = null;
        if(popupMenu != null)
            popupMenu.dismissPopup();
    }

    /**
     * Tap handling. A tap that follows a fling, a drag or a selection reset only clears
     * suppressClick. In SELECTING mode a tap does nothing else.
     */
    public final void onClick()
    {
        if(!suppressClick)
        {
            if(!suppressClick && mode == SelectionMode.READING)
            {
                LayoutElement hit = findElementAtTouch();
                // An image tap opens the decoded bitmap. Decode failures, running out of memory included, are
                // only logged.
                if(hit != null && hit instanceof ImageElement)
                {
                    ImageElement image = (ImageElement)hit;
                    try
                    {
                        android.graphics.BitmapFactory.Options ops = new android.graphics.BitmapFactory.Options();
                        ops.inPurgeable = true;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(image.getImageData(), 0, image.getImageData().length, ops);
                        ImageDialogs.showBitmapDialog(activity, bitmap);
                    }
                    catch(Exception | OutOfMemoryError e)
                    {
                        Log.e("Exception", e.getLocalizedMessage());
                    }
                } else
                if(!pageModel.isControlsVisible())
                {
                    // Side strips are one sixth of the view width in landscape and one fifth in
                    // portrait; for example, a 1080px-wide portrait view gives 216px strips. With
                    // tab-on-right set to 1, the left strip goes back and the right strip goes
                    // forward; any other value reverses this. The middle toggles the controls.
                    int tabWidth;
                    if(PlayerApp.getScreenWidth() > PlayerApp.getScreenHeight())
                        tabWidth = getWidth() / 6;
                    else
                        tabWidth = getWidth() / 5;
                    if(touchPoint.x < tabWidth)
                    {
                        if(AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                            PlaybackController.getInstance().goToPreviousPage(false);
                        else
                            PlaybackController.getInstance().goToNextPage();
                    } else
                    if(touchPoint.x > getWidth() - tabWidth)
                    {
                        if(AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                            PlaybackController.getInstance().goToNextPage();
                        else
                            PlaybackController.getInstance().goToPreviousPage(false);
                    } else
                    {
                        pageModel.toggleControls();
                    }
                } else
                {
                    pageModel.toggleControls();
                }
            }
            // Cleared on every path, so the suppression lasts for exactly one click.
            suppressClick = false;
        } else
        {
            suppressClick = false;
        }
    }

    /**
     * Each call paints over the previous ones. Red underlines are drawn here, using the same
     * bounds check and band shape as drawNotes. They are followed by notes, the handles (only
     * while SELECTING), the page band, highlights, the page text and finally the marker bitmaps.
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(AppSettings.getInstance().getBackgroundColor());
        Paint paint = new Paint();
        paint.setColor(AppSettings.getInstance().getRedHighlightColor());
        int paddingL = PlayerApp.dpToPixels(5);
        int paddingK = PlayerApp.dpToPixels(2);
        List<StyleData> underlines = PlaybackController.getInstance().getUnderlines();
        for (StyleData item : underlines) {
            if (pageView != null && item.kind < pageView.getLines().size() && item.level < pageView.getLines().size()) {
                for (int i = item.kind; i <= item.level; i++) {
                    GlyphElement line = (GlyphElement) pageView.getLines().get(i);
                    RectF rect = new RectF(line.getX(), line.getTop() - paddingK, line.getRight(), line.getBottom() + paddingK * 6);
                    canvas.drawRoundRect(rect, paddingL, paddingL, paint);
                }
            }
        }
        this.drawNotes(canvas);
        if (this.mode == SelectionMode.SELECTING) {
            this.selector.drawSelection(canvas);
        }
        this.drawSelectionRange(canvas);
        this.drawHighlights(canvas);
        if (pageView != null) {
            pageView.draw(canvas);
        }
        this.drawHandles(canvas);
    }
    /**
     * Ignores the parent's constraints. Width is the screen width, and height is the controller's
     * progress value but never less than the screen height. For example, progress 900 on a 1920px
     * screen measures 1920, and progress 3000 measures 3000.
     */
    @Override
    protected final void onMeasure(int pw, int ph)
    {
        int targetHeight;
        int viewportHeight;
        targetHeight = (int)PlaybackController.getInstance().getProgress();
        viewportHeight = PlayerApp.getScreenHeight();
        if(targetHeight < viewportHeight)
            targetHeight = viewportHeight;
        setMeasuredDimension(PlayerApp.getScreenWidth(), targetHeight);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent e)
    {
        boolean consumed = false;
        // Recreated here because reset() nulls it; the point is updated before any branch, so
        // later hit tests see this event's position.
        if(touchPoint == null)
            touchPoint = new PointF();
        touchPoint.set(e.getX(), e.getY());
        // Action 0 is ACTION_DOWN. A marker hit opens its dialog and consumes the event. While
        // selecting, a down outside both handles cancels the selection and suppresses the
        // following click.
        if(e.getAction() == 0)
        {
            consumed = showItemAt(e.getX(), e.getY());
            if(mode == SelectionMode.SELECTING && !selector.hitTestHandle(touchPoint))
            {
                PlayerApp.onSafeIoError();
                resetSelection();
                suppressClick = true;
            }

        } else
        if(e.getAction() == 2)
        {
            if(mode == SelectionMode.SELECTING)
            {
                updateSelectionDrag();
                suppressClick = true;
            }
        } else
        if(e.getAction() == 1 && mode == SelectionMode.SELECTING)
        {
            PlayerApp.onSafeIoError();
            popupMenu = new PopupMenuHelper(this);
            popupMenu.setContentLayout(R.layout.qa_read_actions, new int[] {
                R.id.txtHighlight, R.id.txtNote
            });
            popupMenu.setClickListener(new HighlightClickListener(this));
            popupMenu.setOnDismissListener(new ReaderDismissListener(this));
            popupMenu.setClickableIds(new int[] {
                R.id.btnHighlight, R.id.btnNote, R.id.txtHighlight, R.id.txtNote
            });
            PopupMenuHelper helper = popupMenu;
            PointF pt = touchPoint;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenMiddle = metrics.heightPixels / 2;
            helper.showAtAnchor(this, pt.y >= (float)screenMiddle);
        }
        // Unconsumed events go to both the base View and the gesture detector. The
        // non-short-circuit | makes sure both run.
        return !consumed ? super.onTouchEvent(e) | gestureDetector.onTouchEvent(e) : consumed;
    }



}
