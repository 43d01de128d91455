/*
 * A plain TextView subclass that adds no behaviour. The two- and three-argument constructors pass
 * attributes and style on to TextView, so the view can be inflated from XML.
 */
package com.anna.photo_background_editor.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The category labels of the background screen.
 */
public class TextViewDax extends TextView {

    public TextViewDax(Context context) {
        super(context);
    }

    public TextViewDax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDax(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
