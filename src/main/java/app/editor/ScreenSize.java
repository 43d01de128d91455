/*
 * Static helpers that return the display width and height in pixels from the system Resources, so
 * they need no Context.
 */
package app.editor;

import android.content.res.Resources;

public class ScreenSize {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
