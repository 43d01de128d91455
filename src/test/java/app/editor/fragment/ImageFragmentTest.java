/*
 * Saves the sticker editor's picture, then taps each button of the result screen in turn and
 * checks what each tap started or showed: a share chooser, the store page, the home activity, the
 * folder list and, last, the editor again.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.anna.photo_background_editor.Activity.MainActivity;
import com.anna.photo_background_editor.R;

import org.junit.Test;

import app.editor.AppTest;
import app.editor.BuildInfo;

public class ImageFragmentTest extends AppTest {

    @Test
    public void showsTheSavedImageWithBackHomeFolderShareAndRate() throws Exception {
        StickerFragment editor = openStickerEditor();
        click(editor.saveLayout);
        ImageFragment result = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        waitFor(() -> result.resultImage.getDrawable() != null);
        // Activities started while saving are dropped, so each getNextStartedActivity below
        // returns the one its own tap started.
        shadowOf(activity).clearNextStartedActivities();

        click(result.shareLayout);
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; the stream it carries
        // must end in the saved file's name.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.imageFile.getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        click(result.rateLayout);
        assertEquals(Uri.parse("market://details?id=" + BuildInfo.APPLICATION_ID), shadowOf(activity).getNextStartedActivity().getData());

        click(result.homeLayout);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must clear the task, tested as a bit of the flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        click(result.folderLayout);
        assertNotNull(((FolderImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)).adapter);
        // Popping the folder list brings back the result screen, whose back button must then show
        // the very same editor instance.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(result.backLayout);
        assertEquals(editor, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }
}
