/*
 * Lets the user pick a photo from the gallery or take one with the camera, crops it to 4:5, and
 * passes the result to CropImageFragment. Each card click first checks permission through
 * PermissionHelper. If permission is missing, it requests it with the same code that the action
 * later uses, and onRequestPermissionsResult resumes that action once permission is granted.
 * Results come back through onActivityResult in two stages: the gallery or camera result starts
 * the crop activity, and the crop result adds CropImageFragment to the back stack. The camera's
 * target file lives in photoFile and photoUri and is saved with the instance state, so it can
 * still be found if the fragment is recreated while the camera is open.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.editor.ShareUtils;
import app.editor.PermissionHelper;

import com.anna.photo_background_editor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public class ImageSourceFragment extends Fragment {

    public View rootView;
    public CardView galleryCard, cameraCard;
    /**
     * These codes serve both activity results and permission requests.
     */
    public static final int REQUEST_GALLERY = 1, REQUEST_CAMERA = 2;
    /**
     * Set in launchCamera before the capture starts. The camera writes the image here, and
     * onActivityResult crops from it.
     */
    public File photoFile;
    public Uri photoUri;
    /**
     * Created in onCreateView, so the card handlers, which run only after that, can use it.
     */
    public PermissionHelper permissionHelper;


    private void pickFromGallery(View view) {
        // With permission, the picker opens at once. Without it, the request carries
        // REQUEST_GALLERY so the permission callback opens the picker.
        if (permissionHelper.checkStoragePermission()) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, REQUEST_GALLERY);
        } else {
            permissionHelper.requestStoragePermission(REQUEST_GALLERY);
        }
    }

    private void onCameraClick(View view) {
        if (permissionHelper.checkCameraPermission()) {
            launchCamera();
        } else {
            permissionHelper.requestCameraPermission(REQUEST_CAMERA);
        }
    }

    private void launchCamera() {
        try {
            File path = new File(ShareUtils.SAVE_DIR_BACKGROUND);
            if (!path.exists()) {
                // If the directory can't be created, this is only logged and the capture still
                // goes ahead.
                if (!path.mkdirs()) {
                    Log.e("error", "error");
                }
            } else
                Log.e("folder exit", "folder exit");
            photoFile = new File(path, "IMG_" + ShareUtils.dateFormat.format(new Date()) + ".jpg");
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.example.photo_background_editor.provider", photoFile));
            } else {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(intent, REQUEST_CAMERA);
            photoUri = Uri.fromFile(photoFile);
        } catch (Exception e) {
            // Any failure here, including FileProvider rejecting the path, ends with a log entry
            // and a long toast instead of a capture.
            Log.e("error", e.getMessage());
            Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable and Uri is Parcelable, so both fit in the Bundle under the keys
        // that onCreateView reads back.
        outState.putSerializable("photoFile", photoFile);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image comes back as the intent's data URI. Starting the crop with
                // this fragment sends the crop result back to this same method under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                Uri uri = data.getData();
                CropImage.activity(uri).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(Objects.requireNonNull(getContext()), ImageSourceFragment.this);
            } else {
                // A cancelled or failed pick only shows a short toast.
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CAMERA) {
            // A full-size capture returns no image data, so the crop starts from the file named in
            // EXTRA_OUTPUT.
            if (resultCode == Activity.RESULT_OK) {
                if (!photoUri.toString().equals("")) {
                    CropImage.activity(Uri.fromFile(photoFile)).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(Objects.requireNonNull(getContext()), this);
                }

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked. On success its URI, if
            // present, is turned into a string and passed to CropImageFragment.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {
                    // CropImageFragment is added on top with a back-stack entry, so Back returns
                    // to this source picker.
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .add(R.id.frame_container, CropImageFragment.newInstance(resultUri.toString()),
                                    CropImageFragment.class.getName())
                            .addToBackStack(null)
                            .commit();

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_image, container, false);
        // The camera may outlive this process, so its file comes back with the saved state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        galleryCard = rootView.findViewById(R.id.card_chossePhoto);
        cameraCard = rootView.findViewById(R.id.card_takePhoto);
        // Rebuilt on each view creation so it always holds the current activity.
        permissionHelper = new PermissionHelper(getActivity());
        galleryCard.setOnClickListener(this::pickFromGallery);
        cameraCard.setOnClickListener(this::onCameraClick);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_GALLERY) {
            // An empty grantResults array means the request was interrupted. It is treated like a
            // denial and only logged.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.e("permission_storage", "ok: ");
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, REQUEST_GALLERY);
            } else
                Log.e("permission_storage", "fail: ");
        } else if (requestCode == REQUEST_CAMERA) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Runs the same capture path as a click made while permission is already granted.
                launchCamera();
                Log.e("permission_camera", "ok: ");
            } else
                Log.e("permission_camera", "fail: ");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
