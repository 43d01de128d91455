/*
 * Caches grant flags for calendar, camera, storage and notification-policy access in one lazily
 * built instance, read once from the context given on first use. Later getInstance calls reuse
 * that instance and ignore their context, so the flags change only when onRequestPermissionsResult
 * is fed results. Storage is judged by READ_EXTERNAL_STORAGE on API 30 and up and by
 * WRITE_EXTERNAL_STORAGE below, and the check, the result handler and the request all follow that
 * split. hasMissingPermissions rereads camera and storage live and leaves the cached flags
 * untouched.
 */
package app.editor;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionManager {
    private static PermissionManager instance;

    public boolean calendarGranted;
    public boolean notificationPolicyGranted;
    public boolean cameraGranted;
    public boolean storageGranted;

    private PermissionManager(Context context) {
        checkPermissions(context);
    }

    private void checkPermissions(Context context) {
        calendarGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        cameraGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Dùng WRITE_EXTERNAL_STORAGE cho SDK < 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            storageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // Before API 23 there is no notification policy access to query, so it counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationPolicyGranted = notificationManager.isNotificationPolicyAccessGranted();
        } else {
            notificationPolicyGranted = true;
        }

    }

    /**
     * The first call's context also drives the initial permission check, so it must be non-null
     * then.
     */
    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    // Kiểm tra xem còn quyền nào thiếu không
    public boolean hasMissingPermissions(Context context) {
        boolean camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            storage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        // True when either camera or storage is denied; calendar and notification policy play no
        // part. Example: camera granted and storage denied gives !true || !false, which is true.
        return !camera || !storage;
    }

    /**
     * permissions and results are parallel arrays, so results[i] must exist for every
     * permissions[i]. Names not matched by the switch are skipped.
     */
    public void onRequestPermissionsResult(String[] permissions, int results[]) {
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // Below API 30 storage is tracked through WRITE_EXTERNAL_STORAGE, so a READ
                    // result there is ignored instead of overwriting that flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        storageGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    }
                    break;
                case Manifest.permission.CAMERA:
                    cameraGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                    notificationPolicyGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    storageGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    calendarGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    break;
            }
        }
    }

    public void requestPermissions(final Activity activity) {
        // A destroyed activity cannot show the dialog, so nothing is requested. Both branches use
        // request code 0 and ask for camera plus the storage permission for the SDK split;
        // calendar and notification policy are never requested here.
        if (activity.isDestroyed()) return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+: Request READ_EXTERNAL_STORAGE
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    0);
        }
        else
        {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    0);
        }
    }

}
