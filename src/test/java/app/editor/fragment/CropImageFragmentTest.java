/*
 * Drives the eraser editor reached by a gallery pick and a crop. Taps erase a circle above the
 * finger, and undo and redo step through strokes. Three seek bars set brush size, offset and
 * hardness. Done writes a PNG under SAVE_DIR_BRUSH and opens the sticker editor, while a save that
 * can't write stays in the editor. paintView and savedImagePath are static on CropImageFragment
 * and are read after each action.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.editor.AppTest;
import app.editor.ShareUtils;
import app.editor2.DrawingView;

public class CropImageFragmentTest extends AppTest {

    /**
     * An alpha of 0 means the pixel was erased, and 255 means it is untouched opaque blue.
     */
    private static int alpha(DrawingView view, int x, int y) {
        return Color.alpha(view.bitmap.getPixel(x, y));
    }

    @Test
    public void strokesEraseAboveTheFingerAndUndoRedoStepThroughThem() throws Exception {
        CropImageFragment editor = openEditor();
        DrawingView view = CropImageFragment.paintView;
        // Robolectric's MediaStore hands the editor a blank bitmap: paint the image it would show.
        view.getBitmapCanvas().drawColor(Color.BLUE);

        // Offset 10 steps of 10 px, brush radius 40 px.
        tap(view, 100, 250);
        // A tap at y 250 erases at y 150, because the offset is 10 steps of 10 px, or 100 px. The
        // touched point itself stays opaque: it lies 100 px from the erased centre, beyond the 40
        // px radius.
        assertEquals(0, alpha(view, 100, 150));
        assertEquals(255, alpha(view, 100, 250));
        tap(view, 200, 250);
        assertEquals(0, alpha(view, 200, 150));

        // Undo removes only the last stroke, at x 200, and keeps the first one. Redo then brings
        // the last stroke back.
        click(editor.rela_undo);
        assertEquals(255, alpha(view, 200, 150));
        assertEquals(0, alpha(view, 100, 150));
        click(editor.rela_redo);
        assertEquals(0, alpha(view, 200, 150));
    }

    @Test
    public void seekBarsSetBrushOffsetAndBlurAndTheToggleHidesThem() throws Exception {
        CropImageFragment editor = openEditor();
        DrawingView view = CropImageFragment.paintView;
        // Offset progress 5 gives an offset size of 50, at 10 px per step. Changing hardness
        // installs a new mask filter object instead of altering the old one.
        editor.brushSizeSeekBar.setProgress(20);
        editor.offsetSeekBar.setProgress(5);
        MaskFilter blur = view.getEraserPaint().getMaskFilter();
        editor.harnessSeekBar.setProgress(60);
        assertEquals(20, view.getEraserSize());
        assertEquals(50, view.getOffsetSize());
        assertNotSame(blur, view.getEraserPaint().getMaskFilter());
        assertEquals("Brush size 20", editor.brushSizeText.getText().toString());
        assertEquals("Offset 5", editor.offsetText.getText().toString());
        assertEquals("Hardness 60", editor.harnessText.getText().toString());

        // Each click on rela_eraser flips the seek bar panel between INVISIBLE and VISIBLE.
        click(editor.rela_eraser);
        assertEquals(View.INVISIBLE, editor.seekbarLiner.getVisibility());
        click(editor.rela_eraser);
        assertEquals(View.VISIBLE, editor.seekbarLiner.getVisibility());
    }

    @Test
    public void doneSavesAPngAndOpensTheStickerEditorWithIt() throws Exception {
        CropImageFragment editor = openEditor();
        CropImageFragment.paintView.getBitmapCanvas().drawColor(Color.BLUE);
        click(editor.rela_done);
        String saved = CropImageFragment.savedImagePath;
        assertTrue(saved.startsWith(ShareUtils.SAVE_DIR_BRUSH) && saved.endsWith(".png"));
        StickerFragment stickers = shown(StickerFragment.class);
        assertEquals(saved, stickers.getArguments().getString(StickerFragment.ARG_URI));
        assertEquals(Color.BLUE, middle(stickers));

        // Re-created, the sticker editor reads the image again; left, it deletes the file.
        recreate();
        assertEquals(Color.BLUE, middle(shown(StickerFragment.class)));
        click(shown(StickerFragment.class).eraserLayout);
        assertFalse(new File(saved).exists());
    }

    private static int middle(StickerFragment stickers) {
        // captureView renders the result frame into a bitmap, and its centre pixel must be the
        // image's blue.
        return ShareUtils.captureView(stickers.resultFrame).getPixel(stickers.resultFrame.getWidth() / 2, stickers.resultFrame.getHeight() / 2);
    }

    @Test
    public void aFailedSaveClosesItsDialogAndStaysInTheEditor() throws Exception {
        CropImageFragment editor = openEditor();
        // A file where the folder should be: the folder can't be made, nor the PNG written.
        File brush = new File(ShareUtils.SAVE_DIR_BRUSH);
        // Empties and deletes the brush folder, then creates a plain file under its name. The
        // finally block deletes that file so later tests can make the folder again.
        File[] old = brush.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        brush.delete();
        assertTrue(brush.createNewFile());
        try {
            click(editor.rela_done);
            // The dialog shown while saving must be closed even though the write failed, and no
            // sticker editor may open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shown(StickerFragment.class));
        } finally {
            brush.delete();
        }
    }

    @Test
    public void aViewMadeFromTheContextAloneDraws() {
        Bitmap target = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Only checks that a DrawingView made with the one-argument constructor, with no
        // attributes, draws without throwing.
        new DrawingView(RuntimeEnvironment.getApplication()).draw(new Canvas(target));
    }
}
