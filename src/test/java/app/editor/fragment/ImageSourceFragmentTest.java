/*
 * Checks that the image source screen's gallery and camera cards each lead through cropping into
 * the editor with the chosen colour, including a photo that arrives after the activity was
 * recreated.
 */
package app.editor.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.editor.AppTest;

public class ImageSourceFragmentTest extends AppTest {

    @Test
    public void galleryAndCameraAreCroppedIntoTheEditor() throws Exception {
        start(READ_EXTERNAL_STORAGE, CAMERA);
        ImageSourceFragment source = host(new ImageSourceFragment());
        click(source.galleryCard);
        pickImage(Color.BLUE);
        crop();
        assertEditorOpenedWithCrop(Color.BLUE);

        // Popping the editor brings back the source screen, so its camera card can be tapped.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(source.cameraCard);
        takePhoto(Color.RED);
        crop();
        assertEditorOpenedWithCrop(Color.RED);
    }

    @Test
    public void aPhotoTakenWhileTheAppWasRecreatedIsStillCropped() throws Exception {
        start(READ_EXTERNAL_STORAGE, CAMERA);
        click(host(new ImageSourceFragment()).cameraCard);
        // The camera request is read before recreate() so the photo below answers the request the
        // old activity made.
        IntentForResult capture = nextForResult();
        recreate();
        takePhoto(capture, Color.RED);
        crop();
        assertEditorOpenedWithCrop(Color.RED);
    }
}
