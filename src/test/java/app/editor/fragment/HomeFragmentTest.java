/*
 * Drives the home screen's cards. Gallery and camera both go through the cropper and open the
 * eraser editor with a crop of the 400x300 image. The camera asks for its permission first and
 * still works if the activity is re-created while the camera is out. A cancelled pick shows a
 * toast, and an unreadable file opens nothing. History and about open over home, and share and
 * rate use the store's web address.
 */
package app.editor.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.anna.photo_background_editor.R;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.editor.AppTest;
import app.editor.BuildInfo;

public class HomeFragmentTest extends AppTest {

    @Test
    public void galleryPickIsCroppedAndOpensTheEditor() throws Exception {
        start(READ_EXTERNAL_STORAGE);
        click(shown(HomeFragment.class).selectImageCard);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        pickImage(Color.BLUE);
        // Requests started from a fragment carry a fragment index in the upper 16 bits of the
        // request code. Only the low 16 bits are compared with the cropper's code.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE & 0xffff,
                shadowOf(activity).peekNextStartedActivityForResult().requestCode & 0xffff);
        crop();
        // The largest 4:5 rectangle in 400x300 is bounded by the height: 300 * 4 / 5 gives width
        // 240.
        assertEditorOpenedWithCrop(Color.BLUE);
    }

    @Test
    public void cameraAsksForPermissionThenCapturesAndCrops() throws Exception {
        start();
        HomeFragment home = shown(HomeFragment.class);
        click(home.captureImageCard);
        // Without CAMERA, home asks with request code 2. Only after grantAndAnswer does it start
        // ACTION_IMAGE_CAPTURE.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantAndAnswer(2, CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        takePhoto(Color.GREEN);
        crop();
        assertEditorOpenedWithCrop(Color.GREEN);
    }

    @Test
    public void aPhotoTakenWhileTheAppWasRecreatedIsStillCropped() throws Exception {
        start(READ_EXTERNAL_STORAGE, CAMERA);
        click(shown(HomeFragment.class).captureImageCard);
        // This capture request is answered only after the activity is rebuilt from saved state.
        // The crop still succeeds, so the photo's output location outlives re-creation.
        IntentForResult capture = nextForResult();
        recreate();
        takePhoto(capture, Color.GREEN);
        crop();
        assertEditorOpenedWithCrop(Color.GREEN);
    }

    @Test
    public void aCancelledPickOrAnUnreadableImageOpensNoEditor() throws Exception {
        start(READ_EXTERNAL_STORAGE);
        click(shown(HomeFragment.class).selectImageCard);
        answer(nextForResult(), Activity.RESULT_CANCELED, null);
        // dontChosse is the toast text for a pick that returns RESULT_CANCELED.
        assertEquals(activity.getString(R.string.dontChosse), ShadowToast.getTextOfLatestToast());

        click(shown(HomeFragment.class).selectImageCard);
        File notAnImage = File.createTempFile("note", ".txt", activity.getCacheDir());
        // A text file gets past the picker, but the cropper can't decode it, so no editor opens.
        answer(nextForResult(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        crop();
        assertNull(shown(CropImageFragment.class));
    }

    @Test
    public void historyAndAboutOpenOverHome() {
        start(READ_EXTERNAL_STORAGE, CAMERA);
        HomeFragment home = shown(HomeFragment.class);
        click(home.historyCard);
        assertNotNull(shown(FolderImageFragment.class).rcHistory);
        // History is popped so that about opens over home directly.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(home.aboutCard);
        assertTrue(activity.findViewById(R.id.text_version) != null);
        assertEquals(BuildInfo.VERSION_NAME, ((android.widget.TextView) activity.findViewById(R.id.text_version)).getText().toString());
    }

    @Test
    public void shareAppAndRateFallBackToTheWebAddress() {
        start(READ_EXTERNAL_STORAGE, CAMERA);
        HomeFragment home = shown(HomeFragment.class);
        click(home.shareCard);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store's web address built from this app's id.
        assertEquals("http://play.google.com/store/apps/details?id=" + BuildInfo.APPLICATION_ID, share.getStringExtra(Intent.EXTRA_TEXT));

        // No store app answers market://, a browser answers http://.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + BuildInfo.APPLICATION_ID);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(home.feedbackCard);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
