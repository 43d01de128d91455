/*
 * Checks which permission PermissionManager counts as storage on each side of Android 11 and how
 * it records a result. It reports permissions missing until the right storage permission and
 * camera are granted. It sets its storage, camera and calendar flags from parallel result arrays,
 * and an unknown name among them changes nothing.
 */
package app.editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PermissionManagerTest extends AppTest {
    /**
     * These equal PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    private static final int GRANTED = 0, DENIED = -1;

    @Test
    public void fromAndroid11StorageIsReadExternalStorage() {
        start(CAMERA);
        PermissionManager permissions = PermissionManager.getInstance(activity);
        assertTrue(permissions.hasMissingPermissions(activity));
        // Granting only WRITE_EXTERNAL_STORAGE still leaves storage missing, because at this SDK
        // the manager checks READ_EXTERNAL_STORAGE.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(permissions.hasMissingPermissions(activity));
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        assertFalse(permissions.hasMissingPermissions(activity));

        // Name i pairs with result i. READ granted sets storageGranted, CAMERA denied leaves
        // cameraGranted false, and WRITE_CALENDAR granted sets calendarGranted.
        permissions.onRequestPermissionsResult(new String[]{READ_EXTERNAL_STORAGE, CAMERA, WRITE_CALENDAR, "other"},
                new int[]{GRANTED, DENIED, GRANTED, DENIED});
        assertTrue(permissions.storageGranted);
        assertFalse(permissions.cameraGranted);
        assertTrue(permissions.calendarGranted);
    }

    @Test
    public void belowAndroid11StorageIsWriteExternalStorage() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Q before start so the home screen's first request already sees the
        // older level. The finally block restores it, since the static field would otherwise leak
        // into later tests in the same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            start(READ_EXTERNAL_STORAGE);
            assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            PermissionManager permissions = PermissionManager.getInstance(activity);
            assertFalse(permissions.storageGranted);
            // A granted READ result doesn't count as storage at this level. Only WRITE, routed
            // through MainActivity with request code 0, sets storageGranted.
            activity.onRequestPermissionsResult(0, new String[]{READ_EXTERNAL_STORAGE}, new int[]{GRANTED});
            assertFalse(permissions.storageGranted);
            activity.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{GRANTED});
            assertTrue(permissions.storageGranted);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
