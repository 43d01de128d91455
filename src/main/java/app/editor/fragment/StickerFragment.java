/*
 * Hosts the sticker-editing screen: it shows an image from a file path as a sticker and lets the
 * user add stickers from assets, text stickers in asset fonts, and cropped gallery images, and
 * change the background colour or image. The static fields are shared between the fragment and the
 * static SaveImageTask. The capture flow sets them, and the task then writes the framed result to
 * a JPEG and opens the result screen, optionally sharing it. Text stickers are mirrored by a
 * parallel list of TextModel entries, so a click can open an edit dialog and its result can
 * replace the sticker. onCreateView must bind the views before any other setup step runs, because
 * every later step reads the bound fields.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ResultListener;
import app.editor.ScreenSize;
import app.editor.ShareUtils;
import app.adapter.AssetImageAdapter;
import app.adapter.FontAdapter;
import app.editor2.FontEditDialog;
import app.editor.model.TextModel;

import com.anna.photo_background_editor.R;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

public class StickerFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ResultListener {

    public static final String ARG_URI = "uri";
    /**
     * Static so the static SaveImageTask can unlock it after saving; bindViews reassigns it each
     * time a view is created.
     */
    public static StickerView stickerView;
    /**
     * Bitmap captured from resultFrame by saveImage or shareImage, read by SaveImageTask on its
     * background thread.
     */
    public static Bitmap sourceBitmap;
    public static FragmentActivity activity;
    /**
     * Path written by SaveImageTask.doInBackground; an empty string marks a failed write.
     */
    public static String resultPath;
    public static Context appContext;
    /**
     * Chooses whether SaveImageTask also shares the saved file: saveImage sets it false and
     * shareImage sets it true.
     */
    public static boolean isSharing = false;
    public Animation slideInAnimation, slideOutAnimation;
    public boolean stickerReady;
    public BaseBottomDialog fontDialog;
    public ArrayList<String> fontNames, borderNames;
    public FontAdapter fontAdapter;
    /**
     * Index into textStickerModels of the text sticker last clicked; onResult updates the model at
     * this index.
     */
    public int selectedTextIndex;
    public int textColor = Color.BLACK;
    public LinearLayout eraserLayout, colorLayout, shareLayout, saveLayout, backgroundLayout, textLayout, galleryLayout;
    public View rootView;
    public RecyclerView backgroundRecycler, stickerRecycler;
    public ImageView backgroundImage;
    public File resultFile;
    public FrameLayout resultFrame;
    public ArrayList<String> stickerNames;
    public AssetImageAdapter stickerAdapter;
    /**
     * One entry per text sticker added through the font dialog, in the order they were added; text
     * stickers are found again by matching their text against these entries.
     */
    public ArrayList<TextModel> textStickerModels = new ArrayList<>();
    /**
     * Runs when a font is picked in the bottom dialog: builds a centred text sticker in that asset
     * font, records a matching model, and closes the dialog.
     */
    public FontAdapter.OnFontSelectListener fontSelectListener = new FontAdapter.OnFontSelectListener() {
        @Override
        public void onFontSelected(String typeFaceName) {

            Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(),
                    "Font/" + typeFaceName);
            TextSticker sticker = new TextSticker(getActivity());
            sticker.setText(getString(R.string.edit));
            sticker.setTextColor(Color.BLACK);
            sticker.setTypeface(typeface);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // textColor, black to start with, is stored unchanged in the model.
            sticker.setTextColor(textColor);
            sticker.setMaxTextSize(18);
            sticker.setMinTextSize(8);
            sticker.resizeText();
            stickerView.addSticker(sticker);
            textStickerModels.add(new TextModel(sticker.getText(), typeFaceName, textColor));
            fontDialog.dismiss();
        }
    };
    /**
     * Only clicks are handled; every other sticker event is ignored.
     */
    public StickerView.OnStickerOperationListener stickerOperationListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {
            if (sticker instanceof TextSticker) {
                // No models means no text sticker was added through the font dialog, so there is
                // nothing to edit.
                if (textStickerModels.size() == 0) return;
                Bundle b = new Bundle();
                // Every entry is compared, so when two stickers share the same text the last
                // matching index wins; if none matches, selectedTextIndex keeps its previous
                // value.
                for (int i = 0; i <= textStickerModels.size() - 1; i++) {
                    if (((TextSticker) sticker).getText() != null) {
                        if (((TextSticker) sticker).getText().equals(textStickerModels.get(i).getText())) {
                            selectedTextIndex = i;
                        }
                    }
                }
                // fontNames is filled by setupFontList, which runs when the font dialog opens, the
                // only place text stickers are created here.
                b.putParcelable("model", textStickerModels.get(selectedTextIndex));
                b.putSerializable("font", fontNames);
                FontEditDialog dialog = new FontEditDialog();
                dialog.setArguments(b);
                dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());

            }
        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {
        }
    };
    /**
     * Adds the chosen asset from the STICKER folder as a sticker; if the asset cannot be opened or
     * decoded, only a log line is written and nothing is added.
     */
    public AssetImageAdapter.OnAssetClickListener stickerSelectListener = new AssetImageAdapter.OnAssetClickListener() {
        @Override
        public void onAssetSelected(String path) {
            try {
                Drawable d = Drawable.createFromStream(Objects.requireNonNull(getActivity()).getAssets().
                        open("STICKER/" + path), null);
                BitmapStickerIcon sticker = new BitmapStickerIcon(d, 0);
                stickerView.addSticker(sticker);
            } catch (Exception e) {
                Log.e("error", "error");
            }
        }

        @Override
        public void onAssetClicked(String assetName) {

        }
    };

    /**
     * Runs on SaveImageTask's background thread; returns the saved file path, or an empty string
     * if writing failed.
     */
    public static String bitmapToPath(Bitmap bitmap) {

        return writeBitmapToFile(bitmap);
    }

    /**
     * Scales the bitmap to 480 pixels wide and keeps its aspect ratio. For a 1200x800 image f is
     * 1.5 and the height becomes 320; for 800x1200 f is about 0.667 and the height becomes 720.
     */
    private void addScaledSticker(Bitmap b) {
        int maxWidth = 480;
        float f = (float) b.getWidth() / b.getHeight();
        Resources resources = Objects.requireNonNull(getContext()).getResources();
        BitmapDrawable bd = new BitmapDrawable(resources, Bitmap.createScaledBitmap(b, maxWidth,
                Math.round(maxWidth / f), false));
        stickerView.addSticker(new DrawableSticker(bd));
    }

    /**
     * Stores the image path in the arguments, where addImageFromPath reads it back when the view
     * is created.
     */
    public static StickerFragment newInstance(String path) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the background save folder, under a name made
     * from the current time in ShareUtils.dateFormat.
     */
    private static String writeBitmapToFile(Bitmap bmp) {
        File savePath = new File(ShareUtils.SAVE_DIR_BACKGROUND);

        // A failed mkdirs is only logged, so the write below then fails and the method returns an
        // empty string.
        if (!savePath.exists()) {

            if (!savePath.mkdirs()) {

                Log.e("error", "error ");
            }
        } else {

            Log.e("file exit", "exit ");
        }

        File file = new File(savePath, "IMG_" + ShareUtils.dateFormat.format(new Date()) + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {

            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {

            e.printStackTrace();
            // The empty string fails the length check in onPostExecute, which then only unlocks
            // the view and closes the progress dialog.
            return "";
        }

        return file.toString();
    }

    /**
     * Needs bindViews to have run first; it wires every toolbar button and the sticker view to
     * onClick.
     */
    private void setupStickerView() {
        eraserLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        stickerView.setLocked(false);
        // Constrained keeps stickers inside the sticker view's bounds while they are dragged or
        // zoomed.
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(stickerOperationListener);
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_reight);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        stickerReady = true;

    }

    /**
     * Lists the STICKER asset folder into a horizontal strip; if the listing throws, the strip is
     * empty.
     */
    private void setupStickerList() {
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        String[] fileName = {};
        try {
            fileName = Objects.requireNonNull(getActivity()).getAssets().list("STICKER");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerNames = new ArrayList<>(Arrays.asList(fileName));
        this.stickerAdapter = new AssetImageAdapter(getActivity(), R.layout.item_background_small, stickerNames,
                stickerSelectListener, false, "file:///android_asset/STICKER/", true);
        stickerRecycler.setAdapter(stickerAdapter);

    }

    /**
     * Called by the bottom dialog with its inflated view; rebuilds fontNames from the Font asset
     * folder in a three-column grid each time the dialog is shown.
     */
    private void setupFontList(View view) {
        String[] fileName = {};
        try {
            fileName = Objects.requireNonNull(getActivity()).getAssets().list("Font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView fontRecycler = view.findViewById(R.id.rc_font);
        fontRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        fontNames = new ArrayList<>(Arrays.asList(fileName));
        fontAdapter = new FontAdapter(getActivity(), fontNames, this.fontSelectListener);
        fontRecycler.setAdapter(fontAdapter);
    }

    /**
     * Besides finding the views, this publishes the activity, context and sticker view through the
     * static fields that SaveImageTask reads.
     */
    private void bindViews() {
        eraserLayout = rootView.findViewById(R.id.rela_eraser_sticker);
        colorLayout = rootView.findViewById(R.id.rela_color);
        shareLayout = rootView.findViewById(R.id.rela_share);
        saveLayout = rootView.findViewById(R.id.rela_save);
        backgroundLayout = rootView.findViewById(R.id.rela_background);
        textLayout = rootView.findViewById(R.id.rela_text);
        galleryLayout = rootView.findViewById(R.id.rela_gallery);
        backgroundRecycler = rootView.findViewById(R.id.recycle_background);
        stickerRecycler = rootView.findViewById(R.id.recycle_sticker);
        backgroundImage = rootView.findViewById(R.id.image_background);
        resultFrame = rootView.findViewById(R.id.frame_main_result);
        stickerView = rootView.findViewById(R.id.sticker_main);
        activity = getActivity();
        appContext = getContext();

    }

    /**
     * Hides the background image so the colour set on the frame shows through; loadBackgroundImage
     * makes the image visible again.
     */
    private void applyBackgroundColor(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        backgroundImage.setVisibility(View.GONE);
        resultFrame.setBackgroundColor(selectedColor);
    }

    /**
     * Fills borderNames from the BORDER asset folder; if the listing fails, borderNames stays
     * null.
     */
    private void loadBorderList() {
        try {
            String[] fileName = Objects.requireNonNull(getActivity()).getAssets().list("BORDER");
            borderNames = new ArrayList<>(Arrays.asList(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showColorPicker() {
        // Live selection changes do nothing; the colour is applied only when the save button
        // passes it to applyBackgroundColor.
        ColorPickerDialogBuilder
                .with(Objects.requireNonNull(getActivity()))
                .setTitle(getString(R.string.choseColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(getString(R.string.save), this::applyBackgroundColor)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .build()
                .show();
    }

    /**
     * The dialog's view is set up by setupFontList; the stored reference lets fontSelectListener
     * dismiss it after a pick.
     */
    private void showFontDialog() {
        fontDialog = BottomDialog.create(Objects.requireNonNull(getActivity()).getSupportFragmentManager())
                .setViewListener(this::setupFontList)
                .setLayoutRes(R.layout.dialog_picfont)
                .setDimAmount(0.1f)
                .setTag("BottomDialog")
                .setHeight(ScreenSize.getScreenHeight() - 120)
                .show();

    }

    /**
     * BackgroundFragment is added on top of this fragment and put on the back stack, so going back
     * returns here.
     */
    private void openBackgroundPicker() {
        BackgroundFragment backgroundFragment = new BackgroundFragment();
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, backgroundFragment, BackgroundFragment.class.getName()).addToBackStack(null).commit();
    }

    private void saveImage() {
        // Locking the sticker view before capture prevents edits while the image is being written;
        // SaveImageTask unlocks it when it finishes, or this does when the capture fails.
        stickerView.setLocked(true);
        sourceBitmap = ShareUtils.captureView(resultFrame);
        // False means SaveImageTask only opens the result screen and does not share the file.
        isSharing = false;
        if (sourceBitmap != null) new SaveImageTask().execute();
        else {
            stickerView.setLocked(false);
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 1 ties the picked image to the first branch of onActivityResult.
     */
    private void pickImageFromGallery() {
        startActivityForResult(new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ), 1);
    }

    /**
     * Same steps as saveImage, but with isSharing set true so the saved file is shared as well.
     */
    private void shareImage() {
        stickerView.setLocked(true);
        sourceBitmap = ShareUtils.captureView(resultFrame);
        isSharing = true;
        if (sourceBitmap != null) new SaveImageTask().execute();
        else {
            stickerView.setLocked(false);
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives an edited text model. It copies the text, font and colour into the model at
     * selectedTextIndex, then swaps the current sticker for a new text sticker built from those
     * values.
     */
    @Override
    public void onResult(TextModel textStickerModel) {

        stickerView.setLocked(false);
        stickerView.setEnabled(true);
        Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(),
                "Font/" + textStickerModel.getFontName());
        textStickerModels.get(selectedTextIndex).setText(textStickerModel.getText());
        textStickerModels.get(selectedTextIndex).setFontName(textStickerModel.getFontName());
        textStickerModels.get(selectedTextIndex).setColor(textStickerModel.getColor());
        // Removes the sticker the view currently handles, which is expected to be the one the
        // click selected.
        stickerView.removeCurrentSticker();
        stickerView.addSticker(new TextSticker(getActivity())
                .setText(textStickerModel.getText())
                .setTextColor(textStickerModel.getColor())
                .setTypeface(typeface)
                .setMinTextSize(8)
                .setMaxTextSize(18)
                .resizeText());
        stickerView.invalidate();
    }

    /**
     * Adds the image passed through newInstance as the first sticker; resultFile is kept so
     * onDestroy can delete it.
     */
    public void addImageFromPath() {
        String path = getArguments().getString(ARG_URI);
        resultFile = new File(path);
        try {
            Drawable d = Drawable.createFromPath(path);
            BitmapStickerIcon sticker = new BitmapStickerIcon(d, 0);
            stickerView.addSticker(sticker);
        } catch (Exception ignore) {
            Log.e("err", "err");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source file is deleted, when it is writable, only once this screen is left, so a
        // view recreated after a rotation or a killed process can still read it.
        if (!Objects.requireNonNull(getActivity()).isChangingConfigurations() && resultFile.canWrite()) {
            if (!resultFile.delete()) {
                Log.e("err", "err");
            }
        }
    }

    /**
     * Two steps: a gallery pick (request 1) starts the cropper with this fragment as the target,
     * and the cropper's result is decoded and added as a scaled sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CropImage.ActivityBuilder activityBuilder = CropImage.activity(data.getData());
                activityBuilder.start(Objects.requireNonNull(getContext()), this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(getActivity()).getContentResolver(), resultUri);
                    addScaledSticker(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the toolbar buttons that setupStickerView registered; the eraser button pops the
     * back stack and leaves this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_eraser_sticker:
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;
            case R.id.rela_color:
                showColorPicker();
                break;
            case R.id.rela_share:
                shareImage();
                break;
            case R.id.rela_save:
                saveImage();
                break;
            case R.id.rela_background:
                openBackgroundPicker();
                break;
            case R.id.rela_text:
                showFontDialog();
                break;
            case R.id.rela_gallery:
                pickImageFromGallery();
            default:
                break;
        }

    }

    /**
     * The order matters: bindViews fills the fields that addImageFromPath and the later setup
     * steps use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sticker, container, false);
        bindViews();
        addImageFromPath();
        setupStickerView();
        setupStickerList();
        loadBorderList();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);
        // The empty listener consumes taps on the root layout, so they do not reach views beneath
        // this fragment.
        v.findViewById(R.id.layoutRoot).setOnClickListener(view -> {
        });
        // Show the pending interstitial once enough seconds have passed since the last one
        long currentTime = System.currentTimeMillis() / 1000;

        // Times are in seconds. With the last ad shown at 1000, now 1100 and an interval of 60,
        // 100 is greater than 60, so the ad is shown; the flags are then cleared, so another ad
        // must be loaded before one can show again.
        if (ShareUtils.adLoaded && (currentTime - ShareUtils.lastAdShownTime) > ShareUtils.adIntervalSeconds) {
            ShareUtils.interstitialAd.show(getActivity());
            ShareUtils.lastAdShownTime = currentTime;
            ShareUtils.adLoaded = false;
            ShareUtils.interstitialAd = null;
        }
    }

    /**
     * An empty path is ignored; otherwise the image is shown again and Glide loads it
     * centre-cropped over the frame.
     */
    public void loadBackgroundImage(String path) {
        if (path.equals("")) return;
        backgroundImage.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(path).centerCrop().into(backgroundImage);
    }

    // Writes the captured bitmap in the background, then opens the result screen
    public static class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is created, so bindViews must already have set activity;
         * onPreExecute replaces this dialog with a new one.
         */
        public ProgressDialog progressDialog = new ProgressDialog(activity);

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread and reads the bitmap that saveImage or shareImage captured
            // just before execute.
            resultPath = bitmapToPath(sourceBitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The length check separates a real path from the empty string returned on failure. On
            // success the result fragment is opened, then the file is shared if the capture came
            // from shareImage.
            if (resultPath.length() >= 5) {
                stickerView.setLocked(false);
                progressDialog.dismiss();
                Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, ImageFragment.newInstance(resultPath), CropImageFragment.class.getName()).addToBackStack(null).commit();
                if (isSharing) {
                    ShareUtils.shareImage(appContext, resultPath);
                }
            } else {
                stickerView.setLocked(false);
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it on
            // either outcome.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

}
