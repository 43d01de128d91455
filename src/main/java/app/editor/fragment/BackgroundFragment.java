/*
 * Lets the user pick a background for the sticker editor, either from four bundled asset folders
 * or from the gallery after a crop step. onCreateView inflates the layout, findView binds views
 * and click handlers, and loadData lists each asset folder, labels the headers with counts and
 * gives each RecyclerView its own adapter. Both ways of choosing end the same way: the path goes
 * to the StickerFragment found by its class-name tag, and this fragment pops itself off the back
 * stack. The linearLayout flag is shared by findView, setLayout and the layout button.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AssetImageAdapter;

import com.anna.photo_background_editor.CustomView.TextViewDax;
import com.anna.photo_background_editor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recycle_landscape;
    public RecyclerView recycle_forest;
    public RecyclerView recycle_beach;
    public RecyclerView recycle_snow;
    /**
     * File names listed from the matching BGR asset folder; empty when listing fails, because
     * loadData starts from empty arrays.
     */
    public ArrayList<String> landscapeDirectory;
    public ArrayList<String> forestDirectory;
    public ArrayList<String> beachDirectory;
    public ArrayList<String> snowDirectory;
    public AssetImageAdapter landscapeAdapter, forestAdapter, beachAdapter, snowAdapter;
    public View rootView;
    public ImageView imgBack;
    public ImageView btnChangLayout;
    public ImageView addImage;
    /**
     * True means the next setLayout call applies horizontal rows, false means it applies a
     * four-column grid; setLayout flips it each time, so it names the coming layout, not the
     * current one.
     */
    public boolean linearLayout;

    public TextViewDax landscapeText, forestText, beachText, snowText;


    /**
     * Must run after rootView is inflated and before loadData, which writes into the text views
     * and lists found here and calls setLayout, which needs btnChangLayout.
     */
    private void findView() {
        imgBack = rootView.findViewById(R.id.img_chossePhoto_back);
        btnChangLayout = rootView.findViewById(R.id.img_change_layout);
        addImage = rootView.findViewById(R.id.image_add);


        imgBack.setOnClickListener(this);
        btnChangLayout.setOnClickListener(this);
        addImage.setOnClickListener(this);


        // text
        landscapeText = rootView.findViewById(R.id.text_landscape);
        forestText = rootView.findViewById(R.id.text_forest);
        beachText = rootView.findViewById(R.id.text_beach);
        snowText = rootView.findViewById(R.id.text_snow);


        // recycleview
        recycle_landscape = rootView.findViewById(R.id.recycle_landscape);
        recycle_forest = rootView.findViewById(R.id.recycle_forest);
        recycle_beach = rootView.findViewById(R.id.recycle_beach);
        recycle_snow = rootView.findViewById(R.id.recycle_snow);


        linearLayout = true;
    }


    /**
     * Shared by all four adapters. On a tap it passes the path to the StickerFragment registered
     * under its class name (CropImageFragment's save task adds it with that tag), then pops this
     * picker to return to the editor.
     */
    public AssetImageAdapter.OnAssetClickListener backgroundSelectListener = new AssetImageAdapter.OnAssetClickListener() {
        @Override
        public void onAssetClicked(String path) {
            Log.e("path", path);

            StickerFragment stickerFragment = (StickerFragment)
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());

            stickerFragment.loadBackgroundImage(path);

            getActivity().getSupportFragmentManager().popBackStack();

        }

        // Left empty; only taps change the background.
        @Override
        public void onAssetSelected(String image) {

        }

    };


    /**
     * All four listings share one try block, so if one folder throws, it and the folders after it
     * keep their empty arrays and their headers show a count of zero. Each header gets its label
     * followed by the count in parentheses; twelve landscape files add "(12)". Each adapter also
     * gets the asset URL prefix of its own folder.
     */
    private void loadData() {
        String[] landscape = {};
        String[] forest = {};
        String[] beach = {};
        String[] snow = {};
        try {
            landscape = Objects.requireNonNull(getActivity()).getAssets().list("BGR/landscape");
            forest = Objects.requireNonNull(getActivity()).getAssets().list("BGR/forest");
            beach = Objects.requireNonNull(getActivity()).getAssets().list("BGR/beach");
            snow = Objects.requireNonNull(getActivity()).getAssets().list("BGR/snow");
        } catch (IOException e) {
            e.printStackTrace();
        }

        landscapeDirectory = new ArrayList<>(Arrays.asList(landscape));
        forestDirectory = new ArrayList<>(Arrays.asList(forest));
        beachDirectory = new ArrayList<>(Arrays.asList(beach));
        snowDirectory = new ArrayList<>(Arrays.asList(snow));

       landscapeText.setText(getString(R.string.landscape) + "("+ landscapeDirectory.size() + ")");
        forestText.setText(getString(R.string.forest)  + "("+ forestDirectory.size() + ")");
        beachText.setText(getString(R.string.beach) + "("+ beachDirectory.size() + ")");
        snowText.setText(getString(R.string.snow)  + "("+ snowDirectory.size() + ")");

        landscapeAdapter = new AssetImageAdapter(getActivity(), R.layout.item_background_small,
                landscapeDirectory, backgroundSelectListener, true, "file:///android_asset/BGR/landscape/", false);
        forestAdapter = new AssetImageAdapter(getActivity(), R.layout.item_background_small,
                forestDirectory, backgroundSelectListener, true, "file:///android_asset/BGR/forest/", false);
        beachAdapter = new AssetImageAdapter(getActivity(), R.layout.item_background_small,
                beachDirectory, backgroundSelectListener, true, "file:///android_asset/BGR/beach/", false);
        snowAdapter = new AssetImageAdapter(getActivity(), R.layout.item_background_small
                , snowDirectory, backgroundSelectListener, true, "file:///android_asset/BGR/snow/", false);
        // The layout manager is set before the adapters are attached. Because findView left
        // linearLayout true, this gives horizontal rows and leaves the flag false.
        setLayout(linearLayout);

        recycle_landscape.setAdapter(landscapeAdapter);
        recycle_forest.setAdapter(forestAdapter);
        recycle_beach.setAdapter(beachAdapter);
        recycle_snow.setAdapter(snowAdapter);
    }

    /**
     * Gives all four lists the same kind of layout manager and swaps the toggle icon to match.
     * After startup the flag is false, so the first tap calls setLayout(false): four-column grids,
     * grid icon, flag true. The next tap goes back to rows. Each list gets a new manager instance
     * because a RecyclerView layout manager can be attached to only one RecyclerView.
     */
    private void setLayout(boolean linear) {
        if (!linear) {
            recycle_landscape.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_forest.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_beach.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_snow.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            btnChangLayout.setImageResource(R.drawable.icon_grid);
            linearLayout = true;
        } else {
            recycle_landscape.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recycle_forest.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recycle_beach.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            recycle_snow.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            btnChangLayout.setImageResource(R.drawable.icon_data_grid);
            linearLayout = false;
        }
    }


    /**
     * Request code 1 marks the gallery pick in onActivityResult, which then starts the crop.
     */
    private void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 1);
    }

    /**
     * Handles two steps in turn: the gallery pick (code 1) and the crop that follows (the cropper
     * library's request code). Passing this fragment to start(...) sends the crop result back
     * here.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {


        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop is fixed at a 4:5 aspect ratio with guidelines shown; a cancelled pick
                // shows a toast instead.
                CropImage.activity(imageReturnedIntent.getData())
                        .setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON)
                        .start(Objects.requireNonNull(getContext()), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Only an OK result with a non-null URI changes the background; any other result
            // leaves this picker open.
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {

                    StickerFragment stickerFragment = (StickerFragment)
                            Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());

                    // Same hand-off as backgroundSelectListener, but the path is the cropped
                    // file's URI string.
                    stickerFragment.loadBackgroundImage(resultUri.toString());

                    getActivity().getSupportFragmentManager().popBackStack();
                }


            }
        }

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_background, container, false);

        findView();

        loadData();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // consume clicks so they don't reach the views behind this fragment
        View mainView = view.findViewById(R.id.layoutRoot);
        mainView.setOnClickListener(v -> {

        });
    }


    @Override
    public void onClick(View view) {
        // Back pops this picker and leaves the background unchanged. The layout button passes the
        // current flag, so setLayout switches to the other arrangement. Add starts the
        // gallery-then-crop flow.
        switch (view.getId()) {
            case R.id.img_chossePhoto_back: {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;
            }
            case R.id.img_change_layout: {
                setLayout(linearLayout);
                break;
            }
            case R.id.image_add: {
                pickImage();
                break;
            }
            default:
                break;
        }
    }


}
