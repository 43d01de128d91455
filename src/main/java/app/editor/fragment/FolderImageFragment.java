/*
 * Lists the images saved in ShareUtils.SAVE_DIR_BACKGROUND as a two-column grid and lets the user
 * view, share or delete them. The list holds names without their extension, and every share,
 * delete, size or view step rebuilds a path by adding ".jpg" to the folder path and the name. A
 * plain click while nothing is selected starts selection mode. After that, long clicks add items;
 * outside selection mode a long click opens the image in a viewer. Selection state lives in
 * selectedNames, isCheck and size, and the cancel and delete paths reset it together with the
 * title and the three action icons.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAdapter;
import app.editor.PermissionHelper;
import app.editor.ShareUtils;

import com.anna.photo_background_editor.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class FolderImageFragment extends Fragment implements ImageAdapter.OnImageClickListener, View.OnClickListener {
    public ImageAdapter adapter;
    public PermissionHelper permissionHelper;
    /**
     * Image names without extension, filled in the reverse of the order listFiles returns.
     * setAdapter passes this list object itself to the adapter, and getListImage clears and
     * refills it in place.
     */
    public ArrayList<String> labelItems;
    /**
     * Running byte total of the selected files. It is reset to 0 only when the first item of a new
     * selection is clicked.
     */
    public long size;
    /**
     * True while selection mode is on. It makes long clicks add to the selection instead of
     * opening a viewer.
     */
    public boolean isCheck;
    /**
     * Names picked in selection mode, in click order. A name that is long-clicked twice is added
     * twice.
     */
    public ArrayList<String> selectedNames;
    public ImageView backHistory, imgShare, imgDel, imgCan;
    public View rootView;
    public RecyclerView rcHistory;
    public TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists are created before checkStoragePermission runs, because with permission
        // already granted it fills labelItems right away.
        rootView = inflater.inflate(R.layout.activity_folder_image, container, false);
        labelItems = new ArrayList<>();
        selectedNames = new ArrayList<>();
        size = 0;
        checkStoragePermission();
        return rootView;
    }

    private void checkStoragePermission() {
        permissionHelper = new PermissionHelper(getActivity());

        // Without storage permission nothing is bound and the grid stays empty until a grant is
        // handled under code 10 in onRequestPermissionsResult.
        if (!permissionHelper.checkStoragePermission()) {
            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
        } else {
            // The order matters. getListImage sets rcHistory's visibility, so the views must be
            // bound first, and setAdapter hands over the list that getListImage has just filled.
            bindViews();
            getListImage();
            setAdapter();
        }
    }

    private void setAdapter() {
        adapter = new ImageAdapter(getActivity(), labelItems, this, false);
        rcHistory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcHistory.setAdapter(adapter);
    }

    private void bindViews() {
        rcHistory = rootView.findViewById(R.id.rc_his);
        tvTitle = rootView.findViewById(R.id.tv_title);
        backHistory = rootView.findViewById(R.id.img_back_history);
        imgShare = rootView.findViewById(R.id.img_share);
        imgDel = rootView.findViewById(R.id.img_del);
        imgCan = rootView.findViewById(R.id.img_can);
        // All four icons go to onClick, which tells them apart by view id.
        backHistory.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgDel.setOnClickListener(this);
        imgCan.setOnClickListener(this);
    }

    private ArrayList<String> getListImage() {
        // The list is cleared in place rather than replaced, because the adapter may hold this
        // same list object.
        if (labelItems.size() != 0) {
            labelItems.clear();
        }

        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty and hides the grid.
        File[] imgFolder = new File(ShareUtils.SAVE_DIR_BACKGROUND).listFiles();
        if (imgFolder != null) {
            for (final File file : imgFolder) {
                // Cuts the name at its last dot, so "IMG_1.jpg" becomes "IMG_1". A file name with
                // no dot makes lastIndexOf return -1, and substring then throws.
                String imageName = file.getName().substring(0, file.getName().lastIndexOf('.'));
                // Inserting at index 0 reverses the order returned by listFiles.
                labelItems.add(0, imageName);
            }
        }
        if (labelItems.size() == 0) {
            rcHistory.setVisibility(View.GONE);
        } else {
            rcHistory.setVisibility(View.VISIBLE);
        }
        return labelItems;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_history:
                // Pops the host's back stack, which removes this screen when it was added with
                // addToBackStack, as HomeFragment does.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_share:
                share();
                break;
            case R.id.img_del:
                deleteImage();
                break;
            case R.id.img_can:
                // Cancel leaves selection mode without touching any files. size is left as it is
                // until the next first click resets it.
                tvTitle.setText(getString(R.string.folderTitle));
                imgCan.setVisibility(View.GONE);
                imgDel.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);

                adapter.clearSelection();
                selectedNames.clear();
                isCheck = false;
                break;
        }
    }

    private void deleteImage() {
        // Does nothing when the selection is empty.
        if (selectedNames.size() != 0) {
            for (int i = 0; i <= selectedNames.size() - 1; i++) {
                File f = new File(ShareUtils.SAVE_DIR_BACKGROUND + selectedNames.get(i) + ".jpg");
                // File.delete returns false instead of throwing when it cannot remove the file,
                // and such failures are only logged.
                boolean success = f.delete();
                if (!success) {
                    Log.e("error", "error");
                }
            }
            // The grid is reloaded from disk, so only files that were really deleted disappear
            // from it.
            adapter.setImages(getListImage());
            imgCan.setVisibility(View.GONE);
            imgDel.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.folderTitle));
            adapter.clearSelection();
            selectedNames.clear();
            isCheck = false;
        }
    }

    private void share() {
        ArrayList<Uri> listImgShare = new ArrayList<>();
        // Builds one URI per selected file and sends them all in one ACTION_SEND_MULTIPLE chooser.
        // With no selection nothing is started.
        if (selectedNames.size() != 0) {
            for (int i = 0; i <= selectedNames.size() - 1; i++) {
                File imagePath = new File(ShareUtils.SAVE_DIR_BACKGROUND + selectedNames.get(i) + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri phUri = FileProvider.getUriForFile(
                            Objects.requireNonNull(getActivity()),
                            "com.example.photo_background_editor.provider", imagePath);
                    listImgShare.add(phUri);
                } else {
                    listImgShare.add(Uri.fromFile(imagePath));
                }
            }

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listImgShare);
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Share Image:"));
        }
    }

    /**
     * Adds the clicked file's byte length to size and shows the count and the total in the title.
     * For example, files of 512000 and 1024000 bytes give 1536000, which shows as "1.46 Mb".
     * File.length gives 0 for a file that does not exist.
     */
    private void updateSelectedSize(int position) {
        if (selectedNames.size() != 0) {
            File imagePath = new File(ShareUtils.SAVE_DIR_BACKGROUND + labelItems.get(position) + ".jpg");
            size += imagePath.length();
            tvTitle.setText(getString(R.string.selected) + " " + selectedNames.size() + "\n (" + formatSize(size) + " )");
        }
    }

    @Override
    public void onImageClick(int position) {
        // Acts only when nothing is selected yet. It starts selection mode with this item, and any
        // later items come in through long clicks.
        if (selectedNames.size() == 0) {
            size = 0;
            selectedNames.add(labelItems.get(position));
            adapter.setLongClickEnabled(true);
            isCheck = true;
            imgShare.setVisibility(View.VISIBLE);
            imgDel.setVisibility(View.VISIBLE);
            imgCan.setVisibility(View.VISIBLE);
            updateSelectedSize(position);
        }
    }

    @Override
    public void onImageLongClick(int position) {
        // In selection mode a long click adds the item without checking whether it is already
        // selected.
        if (isCheck) {
            selectedNames.add(labelItems.get(position));
            updateSelectedSize(position);
        } else {
            // Outside selection mode a long click opens the image in an external viewer.
            String imagePath = ShareUtils.SAVE_DIR_BACKGROUND + labelItems.get(position) + ".jpg";
            File file = new File(imagePath);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri proImage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    proImage = FileProvider.getUriForFile(
                            Objects.requireNonNull(getActivity()),
                            getActivity().getPackageName() + ".provider", file);
                } else {
                    proImage = Uri.fromFile(file);
                }
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI. Any
                // exception, such as no app handling ACTION_VIEW, ends in the toast.
                intent.setDataAndType(proImage, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns a byte count into a two-decimal string in units of 1024. Below 1048576 it divides by
     * 1024, so 1536 gives "1.50 Kb"; below 1073741824 it divides by 1048576; below 2^40 it divides
     * by 1073741824. At 2^40 bytes or more it returns the empty string.
     */
    private static String formatSize(long size) {
        String hrSize = "";
        DecimalFormat dec = new DecimalFormat("0.00");
        float fKb = size;
        if (fKb < 1048576) {
            hrSize = dec.format(fKb / 1024f) + " Kb";
        } else if (fKb < 1073741824) {
            hrSize = dec.format(fKb / 1048576) + " Mb";
        } else if (fKb < 1099511627776f) {
            hrSize = dec.format(fKb / 1073741824) + " Gb";
        }
        return hrSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads the grid from disk. All other results go
        // straight to the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            adapter.setImages(getListImage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empty listener so clicks on the root are consumed here
        view.findViewById(R.id.layoutRoot).setOnClickListener(v -> {});

        // Shows the shared interstitial ad at most once per adIntervalSeconds, with times in whole
        // seconds. For example, with an interval of 60 and the last show at 1000, a view created
        // at 1061 shows it. The ad and its loaded flag are then cleared, so it is not shown again
        // until they are set once more.
        if (ShareUtils.adLoaded) {
            long now = System.currentTimeMillis() / 1000;
            if (now - ShareUtils.lastAdShownTime > ShareUtils.adIntervalSeconds) {
                ShareUtils.interstitialAd.show(getActivity());
                ShareUtils.lastAdShownTime = now;
                ShareUtils.adLoaded = false;
                ShareUtils.interstitialAd = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant runs the same bind, load and adapter steps as checkStoragePermission. A denial
        // only logs, which leaves the screen unbound.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bindViews();
                getListImage();
                setAdapter();
            } else {
                Log.e("check_permission", "fail: ");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
