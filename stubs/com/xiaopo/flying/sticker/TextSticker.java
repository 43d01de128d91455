/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here
 * serves: a sticker that shows text in a box half the screen wide, as high as the text needs.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float maxTextSize;
    private float minTextSize;

    public TextSticker(Context context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * In sp, as is the minimum.
     */
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = size;
        return this;
    }

    public TextSticker setMinTextSize(float size) {
        minTextSize = size;
        return this;
    }

    /**
     * Takes the largest size, from the maximum down to the minimum, at which the longest line
     * fits the sticker's width.
     */
    public TextSticker resizeText() {
        float size = maxTextSize;
        textPaint.setTextSize(toPixels(size));
        while (size > minTextSize && longestLine() > width) {
            size--;
            textPaint.setTextSize(toPixels(size));
        }
        return this;
    }

    private float longestLine() {
        float longest = 0;
        for (String line : text.split("\n")) {
            longest = Math.max(longest, textPaint.measureText(line));
        }
        return longest;
    }

    private float toPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private StaticLayout layout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).build();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return layout().getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        layout().draw(canvas);
    }
}
