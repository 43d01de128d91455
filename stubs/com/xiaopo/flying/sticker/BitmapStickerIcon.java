/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here
 * serves. The library draws these as the corner icons of a sticker; the app adds them as stickers
 * of their own, so here it is a drawable sticker, and the corner it would sit at is not used.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
    }
}
