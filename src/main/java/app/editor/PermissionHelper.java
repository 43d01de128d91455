/*
 * Wraps one Activity to check and request the camera and read-storage runtime permissions. Each
 * check returns the live grant state and also writes it into a static flag shared by all
 * instances. That flag therefore holds only the result of the most recent check of either
 * permission. The request methods only start the system dialog; the outcome arrives later through
 * the activity's permission-result callback, carrying the request code passed in.
 */
package app.editor;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class PermissionHelper {

    public Activity activity;
    public Context context;
    /**
     * Static, so a storage check made after a camera check overwrites the camera answer.
     */
    public static boolean permissionGranted;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            return true;
        } else {
            permissionGranted = false;
            return false;
        }
    }

    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            return true;
        } else {
            permissionGranted = false;
            return false;
        }
    }

    public void requestCameraPermission(int permissionRequestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{CAMERA},
                permissionRequestCode);
    }


    public void requestStoragePermission(int permissionRequestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{READ_EXTERNAL_STORAGE},
                permissionRequestCode
        );
    }
}
