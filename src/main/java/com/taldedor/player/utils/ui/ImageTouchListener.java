/*
 * Handles touches on the zoomable image. Every event first goes to the scale detector. Then a
 * single finger pans the matrix, keeping the translation between -maxTranslate and 0 on each axis,
 * and a touch that barely moves becomes a click. The matrix is installed on the view after every
 * event of any type, and every event is consumed.
 */
package com.taldedor.player.utils.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener
        implements View.OnTouchListener {
    final TouchImageView touchedImageView;

    ImageTouchListener(TouchImageView paramTouchImageView) {
        this.touchedImageView = paramTouchImageView;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        float translateX = 0.0F;
        // The detector runs before the switch, so a pinch updates scale and mode before this
        // event's pan logic reads them.
        this.touchedImageView.scaleDetector.onTouchEvent(paramMotionEvent);
        this.touchedImageView.matrix.getValues(this.touchedImageView.matrixValues);
        float currentX = this.touchedImageView.matrixValues[2];
        float currentY = this.touchedImageView.matrixValues[5];
        PointF touchPoint = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
        // Masked action codes: 0 down, 1 up, 2 move, 6 pointer up. mode 1 is drag, 2 is pinch and 0
        // is idle.
        switch (paramMotionEvent.getActionMasked()) {
            case 0:
                this.touchedImageView.start.set(paramMotionEvent.getX(), paramMotionEvent.getY());
                this.touchedImageView.last.set(this.touchedImageView.start);
                // Dragging starts again on each new first finger, even after a pinch left mode at
                // 0.
                this.touchedImageView.mode = 1;
                break;
            case 1: {
                this.touchedImageView.mode = 0;
                // Distance is measured from last, which is set to the down point, not from start,
                // which moves with the drag.
                int movedX = (int) Math.abs(touchPoint.x - this.touchedImageView.last.x);
                int movedY = (int) Math.abs(touchPoint.y - this.touchedImageView.last.y);
                // a touch that barely moved counts as a click
                if (movedX < 3 && movedY < 3) {
                    this.touchedImageView.performClick();
                }
                break;
            }
            case 2:
                if (this.touchedImageView.mode == 1) {
                    // start is reset to the touch point after each move, so these are the
                    // distances since the previous move event.
                    float deltaX = touchPoint.x - this.touchedImageView.start.x;
                    float deltaY = touchPoint.y - this.touchedImageView.start.y;
                    float scaledWidth = Math.round(this.touchedImageView.imageWidth * this.touchedImageView.currentScale);
                    float scaledHeight = Math.round(this.touchedImageView.imageHeight * this.touchedImageView.currentScale);
                    // Rounding means an image within half a pixel of the view's size counts as
                    // filling it.
                    if (scaledWidth < this.touchedImageView.viewWidth) {
                        // image narrower than the view: only vertical panning, clamped to bounds
                        if (currentY + deltaY > 0.0F) {
                            deltaY = -currentY;
                        } else if (currentY + deltaY < -this.touchedImageView.maxTranslateY) {
                            deltaY = -(this.touchedImageView.maxTranslateY + currentY);
                        }
                    } else if (scaledHeight < this.touchedImageView.viewHeight) {
                        // image shorter than the view: only horizontal panning, clamped to bounds
                        if (currentX + deltaX > 0.0F) {
                            // Example: with currentX -100 and deltaX 150 the sum is 50, so the
                            // step becomes 100 and the image's left edge stops at the view's left
                            // edge.
                            translateX = -currentX;
                            deltaY = 0.0F;
                        } else if (currentX + deltaX < -this.touchedImageView.maxTranslateX) {
                            translateX = -(this.touchedImageView.maxTranslateX + currentX);
                            deltaY = 0.0F;
                        } else {
                            deltaY = 0.0F;
                            translateX = deltaX;
                        }
                    } else {
                        if (currentX + deltaX > 0.0F) {
                            deltaX = -currentX;
                        } else if (currentX + deltaX < -this.touchedImageView.maxTranslateX) {
                            deltaX = -(this.touchedImageView.maxTranslateX + currentX);
                        }
                        if (currentY + deltaY > 0.0F) {
                            deltaY = -currentY;
                            translateX = deltaX;
                        } else if (currentY + deltaY < -this.touchedImageView.maxTranslateY) {
                            deltaY = -(this.touchedImageView.maxTranslateY + currentY);
                            translateX = deltaX;
                        } else {
                            translateX = deltaX;
                        }
                    }
                    // translateX stays 0 in the narrow case, so there the image moves only
                    // vertically.
                    this.touchedImageView.matrix.postTranslate(translateX, deltaY);
                    this.touchedImageView.start.set(touchPoint.x, touchPoint.y);
                }
                break;
            case 6:
                // Lifting one finger of a pinch ends the gesture; the remaining finger does not
                // pan until a new down.
                this.touchedImageView.mode = 0;
                break;
            default:
                break;
        }
        this.touchedImageView.setImageMatrix(this.touchedImageView.matrix);
        this.touchedImageView.invalidate();
        return true;
    }
}
