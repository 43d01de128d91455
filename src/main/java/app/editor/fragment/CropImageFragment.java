/*
 * Lets the user erase parts of a chosen image by hand, then saves the result and opens it in the
 * sticker editor. onCreateView binds views, loads the image from the URI argument scaled to 90% of
 * screen width, puts a DrawingView over it and wires the buttons and three seek bars. Each
 * snapshot is a captured Bitmap added to the view's bitmap list, and undo and redo move an index
 * through that list and redraw the chosen snapshot. paintView and context are static so the static
 * SaveBitmapTask can reach them, and context must be set before such a task is created.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.editor.ScreenSize;
import app.editor.ShareUtils;
import app.editor2.DrawingView;

import com.anna.photo_background_editor.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Objects;

public class CropImageFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_URI = "uri";
    public View rootView;

    public LinearLayout seekbarLiner;
    public TextView harnessText, brushSizeText, offsetText;
    public IndicatorSeekBar harnessSeekBar, brushSizeSeekBar, offsetSeekBar;

    public LinearLayout rela_eraser, rela_undo, rela_redo, rela_done;


    /**
     * Static and replaced on each setDrawLayer call; the seek bar listeners, undo, redo and
     * SaveBitmapTask all act on the instance created last.
     */
    public static DrawingView paintView;
    /**
     * Circle size used at setup and after each snapshot, whatever the brush-size seek bar shows.
     */
    private final int defaultSize = 40;

    public boolean isEraser;


    public FrameLayout frameCanvas;

    public int maxSize;
    public Bitmap bitmapSelected;


    /**
     * Written on the background thread by SaveBitmapTask and read in its onPostExecute; an empty
     * string means saving failed.
     */
    public static String savedImagePath;


    /**
     * Set in findViews; SaveBitmapTask builds its progress dialog from it when constructed and
     * uses it for strings and the fragment transaction.
     */
    public static FragmentActivity context;

    private void findViews() {

        seekbarLiner = rootView.findViewById(R.id.liner_seekbar);
        harnessText = rootView.findViewById(R.id.text_harness);
        brushSizeText = rootView.findViewById(R.id.text_brushSize);
        offsetText = rootView.findViewById(R.id.text_offset);
        harnessSeekBar = rootView.findViewById(R.id.seekbar_harness);
        brushSizeSeekBar = rootView.findViewById(R.id.seekbar_brushSize);
        offsetSeekBar = rootView.findViewById(R.id.seekbar_offset);

        rela_eraser = rootView.findViewById(R.id.rela_eraser);
        rela_undo = rootView.findViewById(R.id.rela_undo);
        rela_redo = rootView.findViewById(R.id.rela_redo);
        rela_done = rootView.findViewById(R.id.rela_done);
        frameCanvas = rootView.findViewById(R.id.frame_main);
        context = getActivity();


    }

    private void setListener() {
        rela_eraser.setOnClickListener(this);
        rela_undo.setOnClickListener(this);
        rela_redo.setOnClickListener(this);
        rela_done.setOnClickListener(this);
        isEraser = true;

    }


    /**
     * Reads the URI string stored by newInstance. Width is scaled to maxSize and height follows
     * the original aspect ratio: on a 1080-pixel-wide screen maxSize is 972, and a 2000×1000 image
     * (ratio 2.0) becomes 972×486. Multiplying before dividing keeps 1080 * 9 / 10 exact in
     * integer math.
     */
    public void loadBitmap() {
        String uri = getArguments().getString(ARG_URI);

        //get screen size

        try {
            maxSize = ScreenSize.getScreenWidth() * 9 / 10;
            // On any failure only a log is written and bitmapSelected stays null, and setDrawLayer
            // then leaves the canvas empty.
            bitmapSelected = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(getActivity()).getContentResolver(), Uri.parse(uri));

            //resize image
            double ratio = (double) bitmapSelected.getWidth() / bitmapSelected.getHeight();
            bitmapSelected = Bitmap.createScaledBitmap(bitmapSelected, maxSize, (int) (maxSize / ratio), false);
        } catch (Exception e) {
            Log.e("error", "error");
        }
    }


    /**
     * The offset is the offset seek bar's progress times 10 (progress 5 gives 50), while the
     * circle starts at defaultSize. The bitmap canvas is cleared to transparent (CLEAR ignores the
     * colour) and the scaled image is drawn at its top-left corner. The first snapshot is taken
     * through post, so it runs after the view has been added to frameCanvas, not during
     * onCreateView.
     */
    private void setDrawLayer() {
        paintView = new DrawingView(getActivity(), offsetSeekBar.getProgress() * 10, brushSizeSeekBar.getProgress());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        paintView.setLayoutParams(params);
        paintView.updateCircle(offsetSeekBar.getProgress() * 10, defaultSize);
        frameCanvas.addView(paintView);
        paintView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        if (bitmapSelected != null) paintView.getBitmapCanvas().drawBitmap(bitmapSelected, 0, 0, null);
        paintView.post(() -> CropImageFragment.this.saveDrawingState());
    }

    /**
     * Adds one snapshot to the list that undo and redo move through; the paths are reset before
     * the capture, and the circle is rebuilt afterwards at the current offset and defaultSize.
     */
    private void saveDrawingState() {
        paintView.getCirclePath().reset();
        paintView.getFingerPath().reset();
        paintView.getBitmapArrayList().add(ShareUtils.captureView(paintView));
        paintView.updateCircle(offsetSeekBar.getProgress() * 10, defaultSize);

    }

    /**
     * Flips isEraser and shows or hides the seek bar row; INVISIBLE keeps the row's space, so the
     * rest of the layout does not shift.
     */
    private void toggleEraser() {
        if (isEraser) {
            isEraser = false;
            seekbarLiner.setVisibility(View.INVISIBLE);
        } else {
            isEraser = true;
            seekbarLiner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the paths before SaveBitmapTask captures paintView in onPreExecute.
     */
    private void saveAndFinish() {
        paintView.getCirclePath().reset();
        paintView.getFingerPath().reset();
        new SaveBitmapTask().execute();

    }

    /**
     * The index never goes below 0: at index 0 it stays, and snapshot 0 is redrawn. With three
     * snapshots at index 2, one undo moves to index 1 and draws snapshot 1 on the cleared canvas.
     */
    private void undo() {
        if (paintView.getBitmapIndex() >= 1)
            paintView.setBitmapIndex(paintView.getBitmapIndex() - 1);
        if (paintView.getBitmapIndex() >= 0) {
            paintView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            paintView.getBitmapCanvas().drawBitmap(paintView.getBitmapArrayList().get(paintView.getBitmapIndex())
                    , 0, 0, null);
            paintView.invalidate();
        }
    }

    /**
     * The index stops at the last snapshot: with three snapshots at index 2 it stays at 2 and
     * snapshot 2 is redrawn. Unlike undo, invalidate runs even when nothing was redrawn.
     */
    private void redo() {
        if (paintView.getBitmapIndex() < paintView.getBitmapArrayList().size() - 1)
            paintView.setBitmapIndex(paintView.getBitmapIndex() + 1);

        if (paintView.getBitmapIndex() < paintView.getBitmapArrayList().size()) {
            paintView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            paintView.getBitmapCanvas().drawBitmap(paintView.getBitmapArrayList().get(paintView.getBitmapIndex()),
                    0, 0, null);

        }
        paintView.invalidate();

    }


    private void setupSeekBarEven() {
        harnessSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                harnessText.setText(getString(R.string.harness2) + " " + progress);
                // Blur radius is 100 minus progress, so progress 70 gives radius 30, and higher
                // progress gives a sharper eraser edge. Progress 100 is skipped because
                // BlurMaskFilter needs a radius above zero, so the previous filter stays in place.
                if (progress != 100)
                    paintView.getEraserPaint().setMaskFilter(new BlurMaskFilter(100 - progress, BlurMaskFilter.Blur.NORMAL));

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        brushSizeSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                brushSizeText.setText(getString(R.string.brushsize2) + " " + progress);
                paintView.setEraserSize(progress);
                paintView.updateCircle(paintView.getOffsetSize(), paintView.getEraserSize());
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        offsetSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                offsetText.setText(getString(R.string.offset2) + " " + progress);
                // Stored as progress × 10, the same scale setDrawLayer uses; progress 3 gives 30.
                paintView.setOffsetSize(progress * 10);
                paintView.updateCircle(paintView.getOffsetSize(), paintView.getEraserSize());
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }


    public static CropImageFragment newInstance(String param1) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: findViews sets context and the views, setDrawLayer reads the seek bars
        // and bitmapSelected, and the seek bar listeners come last because they use paintView.
        rootView = inflater.inflate(R.layout.fragment_crop_image, container, false);
        findViews();

        loadBitmap();

        setDrawLayer();
        setListener();
        setupSeekBarEven();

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
        switch (view.getId()) {
            case R.id.rela_eraser:
                toggleEraser();
                break;
            case R.id.rela_done:
                saveAndFinish();
                break;
            case R.id.rela_undo:
                undo();
                break;
            case R.id.rela_redo:
                redo();
                break;
        }
    }

    /**
     * Creates the brush save directory if it is missing, then writes the bitmap as a PNG named
     * IMG_ plus the formatted current time. Returns the file path, or an empty string if opening
     * or writing throws; a failed mkdirs is only logged.
     */
    public static String saveBitmapToFile(Bitmap bmp) {
        File dir = new File(ShareUtils.SAVE_DIR_BRUSH);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("Error", "Error");
            }
        } else {
            Log.e("file exit", "exit");
        }
        File file = new File(dir, "IMG_" + ShareUtils.dateFormat.format(new Date()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 80 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves in three phases: onPreExecute on the UI thread captures paintView and shows a progress
     * dialog the user cannot cancel, doInBackground writes the file off the UI thread, and
     * onPostExecute dismisses the dialog and adds a StickerFragment for the saved path.
     */
    public static class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmapSave;
        public ProgressDialog mProgressDialog = new ProgressDialog(CropImageFragment.context);

        @Override
        public Void doInBackground(Void... voids) {
            savedImagePath = saveBitmapToFile(bitmapSave);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A path shorter than 5 characters, such as the empty failure value, opens nothing.
            mProgressDialog.dismiss();
            if (savedImagePath.length() >= 5) {

                // Added on top of this fragment, with its class name as tag so BackgroundFragment
                // can find it; the back-stack entry lets back return to this screen.
                Objects.requireNonNull(context).getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, StickerFragment.newInstance(savedImagePath)
                                , StickerFragment.class.getName())
                        .addToBackStack(null)
                        .commit();

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The capture runs here on the UI thread, before the background write starts.
            bitmapSave = ShareUtils.captureView(paintView);
            mProgressDialog.setMessage(context.getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }


}
