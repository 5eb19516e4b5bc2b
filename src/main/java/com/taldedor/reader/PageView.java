/*
 * Custom view that shows one page, rendered as a bitmap by a PageBitmapSource, sized by the
 * current scale and placed inside a TwoDScrollView parent. The constructor renders the page at a
 * size that fits the screen. computeMargins then scans its pixels for inked columns and picks a
 * fit scale that makes the content fill the screen width. onTouchEvent tracks two-finger pinches
 * to change the scale and posts the shared LayoutRunnable. Other touches go through a
 * GestureDetector with GestureHandler and drive page turns, control toggling and the selection
 * popup. onDraw re-renders the bitmap when its width no longer matches and settles pending scroll
 * adjustments.
 */
package com.taldedor.reader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taldedor.pageloader.PlaybackController;
import com.taldedor.pageloader.PlaybackListener;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ui.TwoDScrollView;
import com.taldedor.player.widget.PopupMenuHelper;
import com.pagerender.api.PageBitmapSource;
import com.faraketab.irancell.R;

import java.util.List;

public final class PageView extends View
{
    final Activity activity;
    /**
     * Pinch or tap centre relative to the visible viewport, saved by saveAnchor and read by
     * ScrollToAnchorListener; null means there is no zoom anchor.
     */
    PointF anchorPoint;
    /**
     * Scroll offset of the parent at the moment the anchor was saved; LayoutRunnable fills it with
     * the current scroll when it is null.
     */
    Point anchorScroll;
    /**
     * Set by ZoomOutRunnable so the next onDraw scrolls horizontally back to the content while
     * keeping the vertical position.
     */
    boolean needsScrollRestore = false;
    /**
     * Set when a gesture has already used the touch, so onClick swallows the next tap instead of
     * turning a page or toggling controls.
     */
    boolean suppressTap;
    /**
     * scale is the current zoom relative to pageWidth and pageHeight. prevScale is the scale the
     * bitmap was last rendered at, so a difference between the two means the bitmap is being
     * stretched. fitScale makes the content fill the screen width, and minScale and maxScale bound
     * pinch zoom.
     */
    float scale = 1.0f;
    float prevScale = 1.0f;
    float fitScale = 1.0f;
    float minScale = 1.0f;
    float maxScale = 1.0f;
    Handler handler = new Handler();
    /**
     * A single shared runnable, so removeCallbacks can cancel a pending relayout before a new one
     * is posted.
     */
    Runnable refreshRunnable = new LayoutRunnable(this);
    Dialog noteDialog;

    private PointF lastTouch = new PointF();
    private PlaybackListener document;
    private PageBitmapSource pageSource;
    private ViewMode mode;
    private SelectionHandles selection;
    private List items;
    /**
     * Page size in pixels at the constructor's minScale, before the zoom scale is applied.
     */
    private float pageWidth;
    private float pageHeight;

    private Bitmap pageBitmap;

    /**
     * Set when scrollToContent is called while the parent is still waiting for layout; onDraw
     * retries the call.
     */
    private boolean needsScrollAdjust = false;
    /**
     * Content column span in bitmap pixels found by computeMargins, widened by a 16-pixel margin.
     */
    private int contentWidth;
    private int contentLeft;
    /**
     * True when the right-to-left column scan finds no inked column past column 0.
     */
    private boolean noLeftMargin;
    private final GestureDetector gestureDetector;

    private int pointerState = 0; // 0=Up, 1=Pinched

    /**
     * Finger distance at the start of a pinch; the move step skips a zero value so it never
     * divides by it.
     */
    private float pinchStartDistance = 1;

    private PopupMenuHelper popup;

    public PageView(Activity activity, PlaybackListener doc, PageBitmapSource pSource)
    {
        super(activity);
        this.activity = activity;
        document = doc;
        if (pSource == null)
            throw new NullPointerException("page view is null");
        pageSource = pSource;

        mode = ViewMode.READING;

        gestureDetector = new GestureDetector(getContext(), gestureListener);

        if (pageSource != null)
        {
            if (pageBitmap != null && !pageBitmap.isRecycled())
                pageBitmap.recycle();
            java.lang.System.gc();
            java.lang.System.runFinalization();

            // Smaller of the width and height ratios, so the whole page fits the screen; the next
            // line caps it at 1 so the page is never enlarged here.
            minScale = Math.min(PlayerApp.getScreenWidth() / pageSource.getPageWidth(),
                    PlayerApp.getScreenHeight() / pageSource.getPageHeight());
            minScale = Math.min(minScale, 1);
            pageWidth = pageSource.getPageWidth() * minScale;
            pageHeight = pageSource.getPageHeight() * minScale;

            // Rendered once at this base size so computeMargins has pixels to scan.
            pageBitmap = pageSource.renderBitmap((int) pageWidth, (int) pageHeight, false);

            // computeMargins then replaces minScale and sets scale, fitScale and maxScale from the
            // rendered bitmap.
            computeMargins();
        }

    }

    /**
     * Distance between the first two pointers, or 0 if reading the second pointer fails; callers
     * treat 10 pixels or less as no pinch.
     */
    private static float pinchDistance(MotionEvent event)
    {
        float x, y;
        try
        {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Records the touch point, or the midpoint of two fingers, in viewport coordinates by
     * subtracting the parent's scroll, and records that scroll too. ScrollToAnchorListener uses
     * both to keep that spot under the fingers after a scale change. Any exception is caught and
     * printed, and the previous anchor is left in place.
     */
    final void saveAnchor(MotionEvent event)
    {
        try
        {
            final TwoDScrollView scrollParent = (TwoDScrollView) getParent();
            float x, y;
            x = event.getX(0) - scrollParent.getScrollX();
            y = event.getY(0) - scrollParent.getScrollY();
            if (event.getPointerCount() >= 2)
            {
                x = (event.getX(0) + event.getX(1)) / 2 - scrollParent.getScrollX();
                y = (event.getY(0) + event.getY(1)) / 2 - scrollParent.getScrollY();
            }
            anchorPoint = new PointF(x, y);
            anchorScroll = new Point(scrollParent.getScrollX(), scrollParent.getScrollY());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static float defaultScale()
    {
        return 0;
    }

    public static void noOp()
    {
    }

    /**
     * Truncated to whole pixels; onMeasure and onDraw both use these sizes, so the view and its
     * bitmap agree.
     */
    private int scaledHeight()
    {
        return (int) (pageHeight * scale);
    }

    private int scaledWidth()
    {
        return (int) (pageWidth * scale);
    }

    /**
     * Scans the bitmap column by column for any pixel that is not opaque white (ARGB 0xFFFFFFFF):
     * from the right to find where content ends, then from the left to find where it starts. It
     * sets scale so that span plus a 16-pixel margin fills the screen width, capped at five times
     * the whole-page fit. For example, a 720x1080 bitmap on a 720x1280 screen with ink in columns
     * 60 to 659 gives contentWidth 616 and scale 720/616≈1.169, with maxScale twice that.
     */
    private void computeMargins()
    {
        if (pageBitmap != null)
        {
            int bmW = pageBitmap.getWidth();
            int bmH = pageBitmap.getHeight();
            // Each getPixels call with stride 1 and width 1 fills pix with the bmH pixels of the
            // single column x.
            int[] pix = new int[bmH];
            int x;
            for (x = bmW - 1; x >= 0; x--)
            {
                pageBitmap.getPixels(pix, 0, 1, x, 0, 1, bmH);
                int y;
                for (y = 0; y < bmH; y++)
                    if (pix[y] != 0xFFFFFFFF)
                        break;
                if (y < bmH)
                    break;
            }
            // x < 0 means no inked column was found, so the whole width is kept.
            contentWidth = x < 0 ? bmW : x + 1;
            noLeftMargin = x <= 0;
            for (x = 0; x < bmW; x++)
            {
                pageBitmap.getPixels(pix, 0, 1, x, 0, 1, bmH);
                int y;
                for (y = 0; y < bmH; y++)
                    if (pix[y] != 0xFFFFFFFF)
                        break;
                if (y < bmH)
                    break;
            }
            // A blank page leaves contentLeft at 0.
            contentLeft = x >= bmW ? 0 : x;
            contentWidth -= contentLeft;
            contentWidth += 16; // add margin
            // Falls back to the full width when the margin pushes the span past the bitmap, for
            // example when ink reaches the right edge.
            if (contentWidth <= 0 || contentWidth > bmW)
                contentWidth = bmW;
            // minScale now refers to the rendered bitmap, so pinching can shrink the page until
            // the whole bitmap fits the screen.
            minScale = Math.min((float) PlayerApp.getScreenWidth() / bmW,
                    (float) PlayerApp.getScreenHeight() / bmH);
            scale = Math.min(minScale * 5f, (float) PlayerApp.getScreenWidth() / contentWidth);
            prevScale = scale;
            fitScale = scale;
            maxScale = fitScale * 2;
        }
    }

    /**
     * False when there is no selection or when either index is -1, which is what indexOf returns
     * for an item not in the list.
     */
    private boolean selectionValid()
    {
        if (selection == null)
            return false;
        int start = selection.getStartIndex();
        int end = selection.getEndIndex();
        if (start == -1 || end == -1)
            return false;

        return true;
    }

    public final void setItems(List value)
    {
        items = value;
    }

    public final boolean hasNoLeftMargin()
    {
        return noLeftMargin;
    }

    /**
     * Scrolls the parent so the first inked row sits near the top and the content span is centred.
     * When the span is wider than the viewport, its right end is brought into view instead.
     * Returns the horizontal offset used. If the parent still has a layout pending, it only sets
     * needsScrollAdjust so onDraw retries after layout, and returns 0.
     */
    public final int scrollToContent()
    {
        int result = 0;
        TwoDScrollView scrollParent = (TwoDScrollView) getParent();
        if (scrollParent.isLayoutRequested())
            needsScrollAdjust = true;
        else if (pageBitmap != null)
        {

            int bmW = pageBitmap.getWidth();
            int bmH = pageBitmap.getHeight();

            // Content span in fitScale pixels; the 16 subtracted undoes the margin computeMargins
            // added. With fitScale 1, contentLeft 60 and contentWidth 616, docLeft is 60 and
            // docRight is 660.
            int docRight = (int) (contentLeft * fitScale) + (int) (contentWidth * fitScale) - 16;
            int docLeft = (int) (contentLeft * fitScale);

            int[] line = new int[bmW];
            int y;
            // Rows are scanned top-down for the first one with a non-white pixel; a blank page
            // falls back to row 0.
            for (y = 0; y < bmH; y++)
            {
                pageBitmap.getPixels(line, 0, bmW, 0, y, bmW, 1);
                int x;
                for (x = 0; x < bmW; x++)
                    if (line[x] != 0xFFFFFFFF)
                        break;
                if (x < bmW)
                    break;
            }
            if (y >= bmH)
                y = 0;
            int vNew, hNew, wNew;
            wNew = docRight - docLeft;
            // An empty span falls back to the full bitmap width starting at 0.
            if (wNew <= 0)
            {
                hNew = 0;
                wNew = bmW;
            } else
                hNew = docLeft;
            vNew = y;

            // A span that fits is centred: a 720-wide viewport and a 600-wide span at left 60 give
            // max(0, 60-60)=0. A wider span is scrolled so its right end sits 15 pixels inside the
            // viewport's right edge.
            if (scrollParent.getWidth() >= wNew)
                result = Math.max(0, hNew - (scrollParent.getWidth() - wNew) / 2); // center horizontally
            else
                result = Math.max(0, hNew + wNew - scrollParent.getWidth() + 15);
            // Keeps 15 pixels above the first inked row visible, clamped at the top.
            scrollParent.scrollToPosition(result, Math.max(0, vNew - 15));
            // Fit mode on the parent follows whether the zoom equals fitScale exactly.
            if (scale == fitScale)
                scrollParent.enterFitMode();
            else
                scrollParent.exitFitMode();
        }
        return result;
    }

    public final void refreshSelectionStart()
    {
        selectionValid();
    }

    public final void refreshSelectionEnd()
    {
        selectionValid();
    }

    public final ViewMode getMode()
    {
        return mode;
    }

    /**
     * Drops the source, touch point, selection and items and closes any open popup. onTouchEvent
     * recreates lastTouch, and onDraw skips the page once pageSource is null.
     */
    public final void resetState()
    {
        pageSource = null;
        lastTouch = null;
        mode = ViewMode.READING;
        selection = null;
        items = null;
        if (popup != null)
            popup.dismissPopup();
    }

    /**
     * Handles a confirmed single tap. A tap already used by a fling or by cancelling a selection
     * only clears suppressTap. When the controls are visible or a selection is active, the tap
     * toggles the controls. Otherwise an edge strip turns the page and the middle toggles the
     * controls. The strip is a sixth of the width in landscape and a fifth in portrait: on a
     * 720x1280 screen h is 144, so taps with x below 144 or above 576 turn pages.
     */
    public final void onClick()
    {
        invalidate();
        if (suppressTap)
        {
            suppressTap = false;
            return;
        }
        if (suppressTap)
        {
            suppressTap = false;
            return;
        }

        if (document.isControlsVisible() || mode != ViewMode.READING)
        {
            document.toggleControls();
        } else
        {
            int screenWidth = PlayerApp.getScreenWidth();
            int h = screenWidth > PlayerApp.getScreenHeight() ? (screenWidth / 6) : screenWidth / 5;
            // With the setting at 1, the left strip goes to the previous page and the right strip
            // to the next; any other value reverses both.
            if (lastTouch.x < h)
            {
                if (AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                    PlaybackController.getInstance().goToPreviousPage(false);
                else
                    PlaybackController.getInstance().goToNextPage();
            } else if (lastTouch.x > screenWidth - h)
            {
                if (AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                    PlaybackController.getInstance().goToNextPage();
                else
                    PlaybackController.getInstance().goToPreviousPage(false);
            } else
                document.toggleControls();
        }
        suppressTap = false;
    }

    /**
     * Paints the background and, while selecting, the selection, then the page bitmap. When the
     * bitmap width differs from the scaled width and prevScale equals scale, meaning a zoom has
     * been committed, the old bitmap is recycled and a new one rendered at the new size. While
     * prevScale still differs, the old bitmap is stretched instead: each clip edge is mapped back
     * by prevScale/scale, so at scale 2 over prevScale 1 a clip from 0 to 400 draws source pixels
     * 0 to 200.
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(AppSettings.getInstance().getBackgroundColor());
        if (mode == ViewMode.SELECTING)
            selection.drawSelection(canvas);
        int wNew;
        int hNew;
        if (pageSource != null)
        {
            wNew = scaledWidth();
            hNew = scaledHeight();
            if (pageBitmap != null)
            {
                if (pageBitmap.getWidth() != wNew && prevScale == scale)
                {
                    if (!pageBitmap.isRecycled())
                    {
                        pageBitmap.recycle();
                        pageBitmap = null;
                        java.lang.System.gc();
                        java.lang.System.runFinalization();
                    }
                    pageBitmap = pageSource.renderBitmap(wNew, hNew, false);
                }

                Rect clipBounds = canvas.getClipBounds();
                if (prevScale == scale)
                    canvas.drawBitmap(pageBitmap, clipBounds, clipBounds, new Paint());
                else
                    canvas.drawBitmap(pageBitmap, new Rect((int) (clipBounds.left * prevScale / scale), (int) (clipBounds.top * prevScale / scale), (int) (clipBounds.right * prevScale / scale), (int) (clipBounds.bottom * prevScale / scale)), clipBounds, new Paint());
            }
        }
        // Pending scroll adjustments run here, after layout has happened, so scrollToContent sees
        // the final sizes.
        if (needsScrollAdjust)
        {
            needsScrollAdjust = false;
            scrollToContent();
        }
        // After a double-tap zoom out, the horizontal scroll returns to the content and the
        // vertical scroll is kept; hNew is read before scrollToContent moves the view vertically.
        if (needsScrollRestore)
        {
            needsScrollRestore = false;
            TwoDScrollView scrollParent = (TwoDScrollView) getParent();
            hNew = scrollParent.getScrollY();
            scrollParent.scrollToPosition(scrollToContent(), hNew);
        }
    }

    /**
     * Ignores the parent's specs and always reports the scaled page size, so a scale change
     * followed by requestLayout resizes the view inside the scroller.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(scaledWidth(), scaledHeight());
    }

    /**
     * Pinch events are handled first and return early. Every other touch records the raw screen
     * point used by onClick, handles selection mode, and then goes to the gesture detector,
     * falling back to the default View handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Handle pinch zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                pointerState = 0;
                break;
            // A second finger starts a pinch only when the fingers are more than 10 pixels apart;
            // the current scale becomes the base and the midpoint is saved as the anchor.
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = pinchDistance(event);
                if (pinchStartDistance > 10f)
                {
                    prevScale = scale;
                    saveAnchor(event);
                    pointerState = 1;
                    return true;
                }
                break;
            // Lifting a finger ends the pinch: the anchor is cleared, prevScale catches up so
            // onDraw re-renders sharply, and a relayout is posted at once, replacing any delayed
            // one.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (pointerState == 1)
                {
                    prevScale = scale;
                    anchorScroll = null;
                    anchorPoint = null;
                    synchronized (this)
                    {
                        handler.removeCallbacks(refreshRunnable);
                        handler.post(refreshRunnable);
                    }
                    return true;
                }
                break;
            // The new scale is the finger-distance ratio times the base: fingers going from 100 to
            // 150 pixels at prevScale 1.2 give 1.8. It is applied only within minScale to maxScale
            // and when it changes by more than 0.05. The relayout is delayed 30 ms and rescheduled
            // on each change, so fast moves cause one layout pass.
            case MotionEvent.ACTION_MOVE:
                if (pointerState == 1)
                {
                    float newDist = pinchDistance(event);
                    if (newDist > 10f && pinchStartDistance != 0)
                    {
                        float newScale = (newDist / pinchStartDistance) * prevScale;
                        if (newScale >= minScale && newScale <= maxScale
                                && Math.abs(newScale - scale) > .05)
                        {
                            synchronized (this)
                            {
                                scale = newScale;
                                handler.removeCallbacks(refreshRunnable);
                                handler.postDelayed(refreshRunnable, 30);
                            }
                        }
                    }
                    return true;
                }
                break;
        }
        if (lastTouch == null)
            lastTouch = new PointF();
        lastTouch.set(event.getRawX(), event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            float x = event.getX();
            float y = event.getY();
            // While selecting, a touch down outside both handles clears the selection, returns to
            // reading mode and marks the tap as used, so it does not also turn a page.
            if (mode == ViewMode.SELECTING && !selection.hitTestHandle(lastTouch))
            {
                PlayerApp.onSafeIoError();
                selection.resetSelection();
                mode = ViewMode.READING;
                invalidate();
                suppressTap = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP)
            if (mode == ViewMode.SELECTING)
            {
                PlayerApp.onSafeIoError();
                popup = new PopupMenuHelper(this);
                popup.setContentLayout(R.layout.qa_read_actions, new int[]{
                        R.id.txtHighlight,
                        R.id.txtNote});
                popup.setClickListener(new ActionClickListener(this));
                popup.setOnDismissListener(new ActionDismissListener(this));
                popup.setClickableIds(new int[]{R.id.btnHighlight, R.id.btnNote, R.id.txtHighlight, R.id.txtNote});
                DisplayMetrics outSize = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outSize);
                popup.showAtAnchor(this, lastTouch.y >= outSize.heightPixels / 2);
            }
        boolean result = gestureDetector.onTouchEvent(event);
        if (!result)
            result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor builds the GestureDetector.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);

}
