package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anna.photo_background_editor.Activity.MainActivity;
import com.anna.photo_background_editor.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.editor.fragment.CropImageFragment;
import app.editor.fragment.StickerFragment;

/**
 * Starts the app as it starts itself, MainActivity, and plays the system's part: permissions,
 * pickers, the camera and the cropper's activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * start sets this and recreate replaces it, so a test must read it again after a re-creation.
     */
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUpDevice() {
        // Pictures lies in external storage, as on a device, where FileProvider looks for it.
        File pictures = new File(ShareUtils.SAVE_DIR_BACKGROUND).getParentFile();
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Async tasks run at once on the calling thread, so their results are in place when idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // PermissionManager is a singleton. Clearing it keeps one test's granted state from
        // reaching the next.
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", null);
    }

    /** MainActivity through its splash to the home screen. */
    protected MainActivity start(String... granted) {
        // Granted before the activity starts, so home sees them when it checks. Any permission not
        // listed stays denied and is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the splash's posted work, so home is shown when start returns.
        idle();
        return activity;
    }

    /** The system kills the stopped app, then builds the activity again from its saved state. */
    protected void recreate() {
        Bundle state = new Bundle();
        // Pause, save, stop: the state is taken as the system takes it before killing a stopped
        // activity.
        controller.pause().saveInstanceState(state).stop();
        // A new controller with the bundle alone, so the activity and its fragments are rebuilt
        // only from saved state.
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Moves the main looper's clock on by five seconds, so delayed posts due in that time run
        // as well as those ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Waits for work on other threads, such as Glide's decoding, to reach the main thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries of 50 ms, about five seconds, after which the assert fails instead of
        // hanging.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A finger down and up at (x, y) in the view. */
    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same time, so the tap has zero length.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected <T extends Fragment> T shown(Class<T> type) {
        // Found by tag, which must be the class name, as MainActivity and host add them. Null when
        // none is shown.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Hosts a fragment that nothing in the app opens in MainActivity's frame_container. */
    protected <T extends Fragment> T host(T fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, fragment, fragment.getClass().getName())
                .commit();
        idle();
        return fragment;
    }

    protected void grantAndAnswer(int requestCode, String permission) {
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // Result 0 is PERMISSION_GRANTED. Going through the activity hands it to PermissionManager
        // for code 0 and to every fragment.
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{0});
        idle();
    }

    protected IntentForResult nextForResult() {
        // Takes the oldest pending request off the queue, so each call consumes one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    protected void answer(IntentForResult request, int resultCode, Intent data) {
        // Answered against the request's own intent, so the result reaches the code that started
        // it.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /** Answers the gallery picker that was just started with an image that the test writes. */
    protected void pickImage(int color) throws IOException {
        IntentForResult pick = nextForResult();
        File file = File.createTempFile("picked", ".png", activity.getCacheDir());
        writeImage(new FileOutputStream(file), color);
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Answers the camera that was just started by writing its photo to the given output. */
    protected void takePhoto(int color) throws IOException {
        takePhoto(nextForResult(), color);
    }

    protected void takePhoto(IntentForResult capture, int color) throws IOException {
        // The camera is expected to get EXTRA_OUTPUT. The photo goes there and the result carries
        // no data.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writeImage(activity.getContentResolver().openOutputStream(output), color);
        answer(capture, Activity.RESULT_OK, null);
    }

    /** Runs the cropper's activity that was just started and hands its result back. */
    protected void crop() {
        IntentForResult request = nextForResult();
        // The cropper really runs on the request's intent; its result is whatever it set on
        // finishing.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        answer(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Home, gallery, cropper: the eraser editor with a blue image. */
    protected CropImageFragment openEditor() throws IOException {
        start(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        click(activity.findViewById(R.id.select_image));
        pickImage(android.graphics.Color.BLUE);
        crop();
        return shown(CropImageFragment.class);
    }

    /** The eraser editor's done: the sticker editor with the blue image. */
    protected StickerFragment openStickerEditor() throws IOException {
        click(openEditor().rela_done);
        return shown(StickerFragment.class);
    }

    protected static View item(RecyclerView list, int position) {
        // Fails if the position has no bound holder, as with -1 from indexOf.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The eraser editor is open with the largest 4:5 rectangle of a 400x300 picked image. */
    protected void assertEditorOpenedWithCrop(int color) {
        CropImageFragment editor = shown(CropImageFragment.class);
        assertNotNull(editor);
        Bitmap image = BitmapFactory.decodeFile(Uri.parse(editor.getArguments().getString("uri")).getPath());
        // The picked image is 400x300. At 4:5 the full height 300 is kept and the width becomes
        // 300 * 4 / 5 = 240.
        assertEquals(240, image.getWidth());
        assertEquals(300, image.getHeight());
        assertEquals(color, image.getPixel(0, 0));
        assertNotNull(editor.paintView);
    }

    protected static void writeImage(OutputStream out, int color) throws IOException {
        // Wider than 4:5, so the crop must trim the width.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
