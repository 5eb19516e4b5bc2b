package com.taldedor.player.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * Text broken into lines that fill the width exactly, the space between words stretched; the last
 * line of a paragraph keeps its natural spacing. Right-to-left text is laid from the right edge.
 */
public class JustifiedTextView extends View {
    boolean laidOut;
    int textWidth;
    private String text = "";
    private int lineSpacing;
    private boolean lineSpacingSet;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<String[]> lines = new ArrayList<String[]>();
    private final List<Boolean> lastLines = new ArrayList<Boolean>();

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineSpacing = (int) paint.getFontSpacing();
        getViewTreeObserver().addOnGlobalLayoutListener(new JustifiedTextLayoutListener(this));
    }

    public String getTextContent() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        justify();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        if (!lineSpacingSet)
            lineSpacing = (int) paint.getFontSpacing();
        justify();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
        lineSpacingSet = true;
        justify();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        justify();
    }

    void justify() {
        lines.clear();
        lastLines.clear();
        if (textWidth > 0) {
            for (String paragraph : text.split("\n")) {
                List<String> line = new ArrayList<String>();
                float width = 0;
                for (String word : paragraph.trim().split("\\s+")) {
                    float w = paint.measureText(word);
                    if (!line.isEmpty() && width + paint.measureText(" ") + w > textWidth) {
                        lines.add(line.toArray(new String[0]));
                        lastLines.add(false);
                        line.clear();
                        width = 0;
                    }
                    width += (line.isEmpty() ? 0 : paint.measureText(" ")) + w;
                    line.add(word);
                }
                lines.add(line.toArray(new String[0]));
                lastLines.add(true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + lines.size() * lineSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean rtl = !new Bidi(text, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT).baseIsLeftToRight();
        float y = getPaddingTop() - paint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            String[] words = lines.get(i);
            float used = 0;
            for (String word : words)
                used += paint.measureText(word);
            float gap = paint.measureText(" ");
            if (!lastLines.get(i) && words.length > 1)
                gap = (textWidth - used) / (words.length - 1);
            float x = rtl ? getWidth() - getPaddingRight() : getPaddingLeft();
            for (String word : words) {
                float w = paint.measureText(word);
                canvas.drawText(word, rtl ? x - w : x, y, paint);
                x += rtl ? -(w + gap) : w + gap;
            }
            y += lineSpacing;
        }
    }
}
