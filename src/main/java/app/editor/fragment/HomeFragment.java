/*
 * Flows here run through request codes. REQUEST_PICK and REQUEST_CAPTURE each guard a permission
 * request and then an activity launch, and onActivityResult hands the picked or captured image to
 * the crop activity. The crop activity is started against this fragment, so its result also comes
 * back to onActivityResult under CropImage's own request code, where a non-null URI opens
 * CropImageFragment. Capture writes to photoFile in the save folder, and photoFile and photoUri
 * are kept across recreation through the saved instance state. Every screen opened from here is
 * added on top of this one in frame_container and put on the back stack.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.editor.PermissionHelper;
import app.editor.PermissionManager;
import app.editor.ShareUtils;

import com.anna.photo_background_editor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Date;
import java.util.Objects;

/**
 * Start screen. It picks an image from the gallery or captures one with the camera, crops it to
 * 4:5 and opens CropImageFragment with the result. It also links to history, about, sharing and
 * rating.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Each code serves both its action's activity result and its permission request.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;

    /**
     * Cards of the start screen. Each is found in bindViews and sent to onClick, which tells them
     * apart by view id.
     */
    public LinearLayout selectImageCard, captureImageCard,
            feedbackCard, aboutCard,
            historyCard, shareCard;

    public PermissionHelper permissionHelper;
    /**
     * File URI of the capture target, set just after the camera intent is launched.
     * onActivityResult checks it before cropping.
     */
    public Uri photoUri;
    /**
     * Capture target inside SAVE_DIR_BACKGROUND. The crop is started from this file, not from the
     * URI given to the camera.
     */
    public File photoFile;
    public TextView titleText;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // The camera may outlive this process, so its file comes back with the saved state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        // bindViews must run first. setClickListeners uses the cards it finds, and the click
        // handlers need the permissionHelper it creates.
        bindViews();
        setClickListeners();

        // Each time the view is created, any permission that PermissionManager reports missing is
        // requested through the host activity.
        if (PermissionManager
                .getInstance(getContext())
                .hasMissingPermissions(getContext())) {
            PermissionManager
                    .getInstance(getContext())
                    .requestPermissions(getActivity());
        }

        return rootView;
    }

    private void setClickListeners() {
        aboutCard.setOnClickListener(this);
        feedbackCard.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        selectImageCard.setOnClickListener(this);
        captureImageCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);
    }

    private void bindViews() {
        historyCard = rootView.findViewById(R.id.card_history);
        selectImageCard = rootView.findViewById(R.id.select_image);
        captureImageCard = rootView.findViewById(R.id.capture_image);
        feedbackCard = rootView.findViewById(R.id.card_feedback);
        shareCard = rootView.findViewById(R.id.card_share);
        aboutCard = rootView.findViewById(R.id.card_about);
        permissionHelper = new PermissionHelper(getActivity());
        titleText = rootView.findViewById(R.id.text_title_main);
        // requireNonNull fails at once if the fragment is not attached to an activity.
        titleText.setTypeface(ShareUtils.getFontUtm(Objects.requireNonNull(getActivity())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                pickImage();
                break;
            case R.id.card_history:
                openHistory();
                break;
            case R.id.capture_image:
                checkCameraPermission();
                break;
            case R.id.card_share:
                shareApp();
                break;
            case R.id.card_feedback:
                rateApp();
                break;
            case R.id.card_about:
                openAbout();
                break;
        }

    }

    private void openAbout() {
        AboutFragment aboutFragment = new AboutFragment();
        // add, rather than replace, keeps this fragment in place underneath, and addToBackStack
        // lets the back button remove the new screen again.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, aboutFragment, AboutFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    private void openHistory() {
        // Same add-and-back-stack transaction as openAbout, here opening the grid of saved images.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, new FolderImageFragment(), FolderImageFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    private void pickImage() {
        if (permissionHelper.checkStoragePermission()) {
            try {
                // ACTION_PICK on the media store is tried first. If starting it throws, for
                // example ActivityNotFoundException when no app handles it, a GET_CONTENT chooser
                // for any image type is used under the same request code.
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICK);
            } catch (Exception e) {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), REQUEST_PICK);
            }
        } else {
            // The permission result arrives in onRequestPermissionsResult under REQUEST_PICK, which
            // then launches the picker.
            permissionHelper.requestStoragePermission(REQUEST_PICK);
        }
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the web store link built from this app's package name.
        String shareBody = "http://play.google.com/store/apps/details?id=" + Objects.requireNonNull(getActivity()).getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        getActivity().startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + Objects.requireNonNull(getActivity()).getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags start the store page as its own document task that is not kept in history.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Objects.requireNonNull(getContext()).getPackageName())));
        }
    }

    private void checkCameraPermission() {
        // With the camera permission granted, capture starts at once. Otherwise the grant comes
        // back under REQUEST_CAPTURE, and onRequestPermissionsResult calls capturePhoto.
        if (permissionHelper.checkCameraPermission()) {
            capturePhoto();
        } else {
            permissionHelper.requestCameraPermission(REQUEST_CAPTURE);
        }
    }

    private void capturePhoto() {
        try {
            File file = new File(ShareUtils.SAVE_DIR_BACKGROUND);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so its parent must already exist. A
                // failure is only logged, and the later steps still run.
                boolean success = file.mkdir();
                if (!success) {
                    Log.e("error", "error");
                }
            } else {
                Log.e("folder exit", "folder exit");
            }
            // The file name is "IMG_", then the current time formatted by ShareUtils.dateFormat,
            // then ".jpg".
            photoFile = new File(file, "IMG_" + ShareUtils.dateFormat.format(new Date()) + ".jpg");
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri packageUri = FileProvider.getUriForFile(
                        Objects.requireNonNull(getActivity()),
                        "com.example.photo_background_editor.provider", photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, packageUri);
            } else {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(captureIntent, REQUEST_CAPTURE);
            // The result arrives only after this method returns, so photoUri is already set when
            // onActivityResult reads it.
            photoUri = Uri.fromFile(photoFile);
        } catch (Exception e) {
            // Any failure, such as a provider that cannot map the path, is logged and shown as a
            // toast.
            Log.e("error", e.getMessage());
            Toast.makeText(getActivity(),
                    getString(R.string.erro),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreateView. The File is stored as a
        // Serializable.
        outState.putSerializable("photoFile", photoFile);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // data.getData() is the picked image. Passing this fragment to start makes the
                // crop result come back to this onActivityResult.
                CropImage.activity(data.getData())
                        .setAspectRatio(4, 5)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Objects.requireNonNull(getContext()), this);
            } else {
                // A pick result other than OK only shows a toast.
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // A successful capture is cropped from photoFile through a file URI, at the same 4:5
            // ratio. A result other than OK does nothing.
            if (resultCode == Activity.RESULT_OK && !photoUri.toString().equals("")) {
                CropImage.activity(Uri.fromFile(photoFile))
                        .setAspectRatio(4, 5)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Objects.requireNonNull(getContext()), this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked, but it is used only when
            // resultCode is RESULT_OK.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {
                    // The crop output URI is passed to CropImageFragment as a string, and that
                    // screen is added on the back stack like the others.
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .add(R.id.frame_container, CropImageFragment.newInstance(resultUri.toString()), CropImageFragment.class.getName())
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a grant the blocked action is retried: the picker, without the GET_CONTENT
        // fallback, or the capture.
        if (requestCode == REQUEST_PICK) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("permission_storage", "ok: ");
                Intent intentPick = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentPick, REQUEST_PICK);
            } else {
                Log.e("permission_storage", "fail: ");
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capturePhoto();
                Log.e("permission_camera", "ok: ");
            } else {
                Log.e("permission_camera", "fail: ");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
