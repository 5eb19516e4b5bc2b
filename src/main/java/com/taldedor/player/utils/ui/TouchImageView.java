package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be dragged and pinch-zoomed; ImageTouchListener and ImageScaleListener move its
 * matrix. mode is 0 none, 1 drag, 2 zoom.
 */
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    int mode = 0;
    PointF start = new PointF();
    PointF last = new PointF();
    float currentScale = 1.0F;
    float minScale = 1.0F;
    float maxScale = 3.0F;
    float maxTranslateX, maxTranslateY, viewWidth, viewHeight, imageWidth, imageHeight, horizontalInset, verticalInset;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
    }

    public void setup() {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(getContext(), new ImageScaleListener(this, (byte) 0));
        matrix.setTranslate(1.0F, 1.0F);
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * Fits the image into the view, centred, and starts again at scale 1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;
        float scale = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        currentScale = 1.0F;
        verticalInset = (viewHeight - scale * drawable.getIntrinsicHeight()) / 2.0F;
        horizontalInset = (viewWidth - scale * drawable.getIntrinsicWidth()) / 2.0F;
        matrix.postTranslate(horizontalInset, verticalInset);
        imageWidth = viewWidth - 2.0F * horizontalInset;
        imageHeight = viewHeight - 2.0F * verticalInset;
        maxTranslateX = viewWidth * currentScale - viewWidth - 2.0F * horizontalInset * currentScale;
        maxTranslateY = viewHeight * currentScale - viewHeight - 2.0F * verticalInset * currentScale;
        setImageMatrix(matrix);
    }
}
