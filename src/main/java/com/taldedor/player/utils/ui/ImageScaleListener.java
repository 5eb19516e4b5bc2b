/*
 * Applies pinch zoom to a TouchImageView by updating its shared matrix, scale and pan limits;
 * ImageTouchListener then installs that matrix after each event. Each step is limited to plus or
 * minus 5 percent and the total scale to the view's min and max. When zooming out, the translation
 * is pulled back toward the allowed range.
 */
package com.taldedor.player.utils.ui;

import android.view.ScaleGestureDetector;

final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView imageView;

    private ImageScaleListener(TouchImageView paramTouchImageView) {
        this.imageView = paramTouchImageView;
    }

    ImageScaleListener(TouchImageView paramTouchImageView, byte ignored) {
        this(paramTouchImageView);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
        // The step is clamped to 0.95..1.05 per event, so a detector factor of 1.2 becomes 1.05
        // and a fast pinch zooms gradually.
        float scaleFactor = (float) Math.min(Math.max(0.95F, paramScaleGestureDetector.getScaleFactor()), 1.05D);
        float previousScale = this.imageView.currentScale;
        this.imageView.currentScale *= scaleFactor;
        if (this.imageView.currentScale > this.imageView.maxScale) {
            this.imageView.currentScale = this.imageView.maxScale;
            // The step is recomputed so the matrix lands exactly on the limit: from 2.9 with a max
            // of 3, a 1.05 step becomes 3 / 2.9, about 1.034.
            scaleFactor = this.imageView.maxScale / previousScale;
        } else if (this.imageView.currentScale < this.imageView.minScale) {
            this.imageView.currentScale = this.imageView.minScale;
            scaleFactor = this.imageView.minScale / previousScale;
        }
        // Allowed translation runs from -maxTranslate to 0; for a 1000 px wide view at scale 2
        // with no inset, maxTranslateX is 1000.
        this.imageView.maxTranslateX = (this.imageView.viewWidth * this.imageView.currentScale - this.imageView.viewWidth - this.imageView.horizontalInset * 2.0F * this.imageView.currentScale);
        this.imageView.maxTranslateY = (this.imageView.viewHeight * this.imageView.currentScale - this.imageView.viewHeight - this.imageView.verticalInset * 2.0F * this.imageView.currentScale);
        if ((this.imageView.imageWidth * this.imageView.currentScale <= this.imageView.viewWidth) || (this.imageView.imageHeight * this.imageView.currentScale <= this.imageView.viewHeight)) {
            // image does not fill the view: scale around the view's centre
            this.imageView.matrix.postScale(scaleFactor, scaleFactor, this.imageView.viewWidth / 2.0F, this.imageView.viewHeight / 2.0F);
            if (scaleFactor < 1.0F) {
                // Entries 2 and 5 of the Android matrix value array are the X and Y translation.
                this.imageView.matrix.getValues(this.imageView.matrixValues);
                float translateX = this.imageView.matrixValues[2];
                float translateY = this.imageView.matrixValues[5];
                if (scaleFactor < 1.0F) {
                    // Only one axis is corrected here: the vertical one if the image is narrower
                    // than the view, otherwise the horizontal one.
                    if (Math.round(this.imageView.imageWidth * this.imageView.currentScale) < this.imageView.viewWidth) {
                        if (translateY < -this.imageView.maxTranslateY) {
                            this.imageView.matrix.postTranslate(0.0F, -(this.imageView.maxTranslateY + translateY));
                        } else if (translateY > 0.0F) {
                            this.imageView.matrix.postTranslate(0.0F, -translateY);
                        }
                    } else if (translateX < -this.imageView.maxTranslateX) {
                        this.imageView.matrix.postTranslate(-(translateX + this.imageView.maxTranslateX), 0.0F);
                    } else if (translateX > 0.0F) {
                        this.imageView.matrix.postTranslate(-translateX, 0.0F);
                    }
                }
            }
        } else {
            // When the image fills the view in both directions, the zoom follows the fingers'
            // focus point, and shrinking clamps both axes.
            this.imageView.matrix.postScale(scaleFactor, scaleFactor, paramScaleGestureDetector.getFocusX(), paramScaleGestureDetector.getFocusY());
            this.imageView.matrix.getValues(this.imageView.matrixValues);
            float translateX = this.imageView.matrixValues[2];
            float translateY = this.imageView.matrixValues[5];
            if (scaleFactor < 1.0F) {
                if (translateX < -this.imageView.maxTranslateX) {
                    this.imageView.matrix.postTranslate(-(translateX + this.imageView.maxTranslateX), 0.0F);
                } else if (translateX > 0.0F) {
                    this.imageView.matrix.postTranslate(-translateX, 0.0F);
                }
                if (translateY < -this.imageView.maxTranslateY) {
                    this.imageView.matrix.postTranslate(0.0F, -(this.imageView.maxTranslateY + translateY));
                } else if (translateY > 0.0F) {
                    this.imageView.matrix.postTranslate(0.0F, -translateY);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
        // Mode 2 marks a pinch, so the touch listener's move case stops panning until a new down.
        this.imageView.mode = 2;
        return true;
    }
}
