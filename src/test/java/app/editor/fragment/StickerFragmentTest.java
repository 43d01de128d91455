/*
 * Drives the sticker editor: adding a sticker and a text, editing that text in its dialog, setting
 * the background from the colour picker, a bundled asset and the gallery, adding a gallery image
 * as a sticker, and saving and sharing. Results are read from pixels of the captured result frame
 * and from the fragment's text models. Each colour choice taps the picker's swatch 0, found by its
 * place on the swatch circle.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.anna.photo_background_editor.R;
import com.flask.colorpicker.ColorPickerView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.AppTest;
import app.editor.ShareUtils;
import app.editor2.FontEditDialog;

public class StickerFragmentTest extends AppTest {

    /**
     * Colour of the picker's swatch 0: hue 0 at full saturation and value, which is opaque red.
     */
    private static final int FIRST_SWATCH = Color.HSVToColor(new float[]{0, 1, 1});

    /**
     * Captures the result frame as a bitmap and reads its centre pixel, found by integer division:
     * a 401 by 300 frame gives pixel (200, 150).
     */
    private int middle(StickerFragment editor) {
        return ShareUtils.captureView(editor.resultFrame).getPixel(editor.resultFrame.getWidth() / 2, editor.resultFrame.getHeight() / 2);
    }

    /** Taps the first swatch of the colour picker that is showing and presses its positive button. */
    private static void pickFirstSwatch() {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView());
        // Swatch 0 sits at angle 0, so its centre is at width/2 + 0.35 * width = 0.85 * width and
        // at height/2. In a 500 px view the tap lands at (425, 250), inside swatch 0's 60 px hit
        // radius; with the default density of 10, swatch 1's centre is about 108 px away, so it is
        // not hit.
        tap(wheel, wheel.getWidth() * 0.85f, wheel.getHeight() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search of the dialog's views; gives the first ColorPickerView found, or null
     * when there is none.
     */
    private static ColorPickerView find(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void stickerAndTextAreAddedAndTheTextIsEditedInItsDialog() throws Exception {
        StickerFragment editor = openStickerEditor();
        click(item(editor.stickerRecycler, 0));
        // The first sticker item must put its artwork in the middle of the frame, checked by the
        // exact colour of the centre pixel.
        assertEquals(0xffe53935, middle(editor));

        click(editor.textLayout);
        DialogFragment fonts = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        // Taps the first font of the list in the "BottomDialog" fragment, which adds a text model
        // with the edit string, that font and black.
        click(item(fonts.getView().findViewById(R.id.rc_font), 0).findViewById(R.id.item_tv_font));
        assertEquals(activity.getString(R.string.edit), editor.textStickerModels.get(0).getText());
        assertEquals("UTM Sarah.ttf", editor.textStickerModels.get(0).getFontName());
        assertEquals(Color.BLACK, editor.textStickerModels.get(0).getColor());

        // A tap with no drag in the middle of the sticker view must open the text's edit dialog,
        // found by its class name as tag.
        tap(StickerFragment.stickerView, StickerFragment.stickerView.getWidth() / 2f, StickerFragment.stickerView.getHeight() / 2f);
        FontEditDialog dialog = (FontEditDialog) activity.getSupportFragmentManager().findFragmentByTag(FontEditDialog.class.getName());
        View view = dialog.getView();
        EditText text = view.findViewById(R.id.edt_text);
        assertEquals(activity.getString(R.string.edit), text.getText().toString());
        text.setText("Hello");
        click(view.findViewById(R.id.img_color_text));
        pickFirstSwatch();
        // The font panel stays hidden until its button is tapped; the check is made before a font
        // is picked from it.
        click(view.findViewById(R.id.ln_font));
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_font).getVisibility());
        click(item(view.findViewById(R.id.recycle_font2), 0).findViewById(R.id.item_tv_font));
        click(view.findViewById(R.id.btn_ok));

        assertEquals("Hello", editor.textStickerModels.get(0).getText());
        assertEquals(FIRST_SWATCH, editor.textStickerModels.get(0).getColor());
        // The first font is picked again here, so the font name stays as it was, while the text
        // and the colour take the new values.
        assertEquals("UTM Sarah.ttf", editor.textStickerModels.get(0).getFontName());
    }

    @Test
    public void backgroundComesFromThePickerTheAssetsAndTheGallery() throws Exception {
        StickerFragment editor = openStickerEditor();
        click(editor.colorLayout);
        pickFirstSwatch();
        // A plain colour hides the background image, and the corner pixel (2, 2), which lies
        // outside the middle where the sticker was put, must then show that colour.
        assertEquals(View.GONE, editor.backgroundImage.getVisibility());
        assertEquals(FIRST_SWATCH, ShareUtils.captureView(editor.resultFrame).getPixel(2, 2));

        click(editor.backgroundLayout);
        BackgroundFragment backgrounds = shown(BackgroundFragment.class);
        click(item(backgrounds.recycle_landscape, 0));
        assertEquals(View.VISIBLE, editor.backgroundImage.getVisibility());
        // The asset appears only once it has loaded, so the corner pixel is polled for its colour
        // rather than read once.
        waitFor(() -> ShareUtils.captureView(editor.resultFrame).getPixel(2, 2) == 0xff7cb342);
        // Picking a background must close the background list and bring back the editor.
        assertEquals(editor, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));

        click(editor.backgroundLayout);
        click(shown(BackgroundFragment.class).addImage);
        pickImage(Color.GREEN);
        crop();
        waitFor(() -> ShareUtils.captureView(editor.resultFrame).getPixel(2, 2) == Color.GREEN);
        assertEquals(editor, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void galleryImageBecomesAStickerScaledTo480Wide() throws Exception {
        StickerFragment editor = openStickerEditor();
        List<Sticker> added = new ArrayList<>();
        // Replaces the listener on the static sticker view, so every sticker added from here on is
        // recorded.
        StickerFragment.stickerView.setOnStickerOperationListener(new Recorder(added));
        click(editor.galleryLayout);
        pickImage(Color.GREEN);
        crop();
        assertEquals(1, added.size());
        // The single added sticker must be 480 wide, showing that the gallery image was scaled to
        // that width.
        assertEquals(480, added.get(0).getWidth());
    }

    @Test
    public void saveWritesAJpegAndShowsItAndShareAlsoSendsIt() throws Exception {
        StickerFragment editor = openStickerEditor();
        shadowOf(activity).clearNextStartedActivities();
        click(editor.saveLayout);
        ImageFragment result = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(result.imageFile.getPath().startsWith(ShareUtils.SAVE_DIR_BACKGROUND));
        assertTrue(result.imageFile.getName().endsWith(".jpg") && result.imageFile.exists());
        // Saving alone must start no activity; only share does.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.getSupportFragmentManager().popBackStackImmediate();
        click(editor.shareLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ImageFragment);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri, not a file Uri, and it names the result file.
        assertEquals("content", stream.getScheme());
        assertEquals(new File(StickerFragment.resultPath).getName(), stream.getLastPathSegment());
    }

    /**
     * Records each added sticker; the other events are ignored.
     */
    private static class Recorder implements StickerView.OnStickerOperationListener {
        private final List<Sticker> added;

        Recorder(List<Sticker> added) {
            this.added = added;
        }

        @Override public void onStickerAdded(@NonNull Sticker sticker) { added.add(sticker); }
        @Override public void onStickerClicked(@NonNull Sticker sticker) { }
        @Override public void onStickerDeleted(@NonNull Sticker sticker) { }
        @Override public void onStickerDragFinished(@NonNull Sticker sticker) { }
        @Override public void onStickerZoomFinished(@NonNull Sticker sticker) { }
        @Override public void onStickerFlipped(@NonNull Sticker sticker) { }
        @Override public void onStickerDoubleTapped(@NonNull Sticker sticker) { }
        @Override public void onStickerTouchedDown(@NonNull Sticker sticker) { }
    }
}
