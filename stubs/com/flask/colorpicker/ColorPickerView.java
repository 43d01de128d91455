/*
 * Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves:
 * a square view that shows density swatches of full saturation around the hue circle, and the
 * selected colour in its middle. A tap on a swatch selects it.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    private int swatchColor(int index) {
        return Color.HSVToColor(new float[]{360f * index / density, 1f, 1f});
    }

    private float swatchRadius() {
        return getWidth() * 0.12f;
    }

    private float swatchX(int index) {
        return getWidth() / 2f + getWidth() * 0.35f * (float) Math.cos(2 * Math.PI * index / density);
    }

    private float swatchY(int index) {
        return getHeight() / 2f + getHeight() * 0.35f * (float) Math.sin(2 * Math.PI * index / density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < density; i++) {
            paint.setColor(swatchColor(i));
            canvas.drawCircle(swatchX(i), swatchY(i), swatchRadius() / 2, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, swatchRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < density; i++) {
                if (Math.hypot(event.getX() - swatchX(i), event.getY() - swatchY(i)) <= swatchRadius()) {
                    setSelectedColor(swatchColor(i));
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(selectedColor);
                    }
                }
            }
        }
        return true;
    }

    /**
     * This stub has only FLOWER; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
