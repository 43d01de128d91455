/*
 * Follows a first launch with no permissions granted. The splash keeps its title invisible until
 * the main looper runs, then shows title, content and the home screen. Home asks for storage and
 * camera with request code 0, and MainActivity routes the answer to PermissionManager.
 */
package app.editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.anna.photo_background_editor.Activity.MainActivity;
import com.anna.photo_background_editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import app.editor.fragment.HomeFragment;
import app.editor.fragment.SplashFragment;

public class StartTest extends AppTest {

    @Test
    public void splashThenHomeAsksForMissingPermissions() {
        // The activity is built directly rather than through start(), so the splash can be checked
        // before idle() runs its delayed work.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashFragment splash = shown(SplashFragment.class);
        assertEquals(View.INVISIBLE, splash.mTitle.getVisibility());
        idle();
        assertEquals(View.VISIBLE, splash.mTitle.getVisibility());
        assertEquals(View.VISIBLE, splash.mContent.getVisibility());
        HomeFragment home = shown(HomeFragment.class);
        assertEquals(activity.getString(R.string.app_name), ((TextView) home.rootView.findViewById(R.id.text_title_main)).getText().toString());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        // adLoaded is only set in MainActivity's load callback, so it holds only once that
        // callback has run during idle().
        assertTrue(ShareUtils.adLoaded);

        // Storage is granted and camera denied, in the order the request listed them. Afterwards
        // the home screen is still attached.
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        PermissionManager permissions = PermissionManager.getInstance(activity);
        assertTrue(permissions.storageGranted);
        assertFalse(permissions.cameraGranted);
        assertNotNull(home.getView());
    }
}
