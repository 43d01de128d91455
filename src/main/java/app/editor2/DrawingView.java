/*
 * Erases parts of an offscreen transparent bitmap under the finger and shows two previews: a red
 * circle for the eraser and a green dot for the finger. Each touch event moves both previews and
 * clears a blurred circle offsetSize pixels above the touch point, so the finger does not hide the
 * erased spot. On finger lift the view captures itself without the previews and appends the
 * snapshot to bitmapList as an undo history, with bitmapIndex pointing at the newest one. Callers
 * can read and change the bitmap canvas, paints, sizes and index through the accessors.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.editor.ScreenSize;

import java.util.ArrayList;

public class DrawingView extends View implements View.OnTouchListener {
    public Bitmap bitmap;
    public Path circlePath;
    public Paint circlePaint;
    public Path fingerPath;
    public Paint fingerPaint;
    /**
     * Canvas bound to bitmap. Eraser strokes go here, so they persist between frames, unlike the
     * preview paths, which onDraw draws straight to the screen canvas.
     */
    private final Canvas bitmapCanvas;
    private final Paint eraserPaint = new Paint();
    /**
     * Snapshots taken on each finger lift. Each is a full view-sized ARGB_8888 bitmap.
     */
    private final ArrayList<Bitmap> bitmapList = new ArrayList<>();
    private final Paint bitmapPaint = new Paint();
    private int bitmapIndex = 0;
    private int offsetSize;
    private int eraserSize;
    /**
     * Starting preview position is 5/6 of the screen width on both axes. For example, a 1080 pixel
     * wide screen puts it at (900, 900).
     */
    private int centerX = ScreenSize.getScreenWidth() * 5 / 6;
    private int centerY = ScreenSize.getScreenWidth() * 5 / 6;


    public DrawingView(Context context) {
        this(context, 0, 0);
    }

    public DrawingView(Context context, int offsetSize, int eraserSize) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        this.offsetSize = offsetSize;
        this.eraserSize = eraserSize;

        /* Create a bitmap scaled down from the device's screen size and init a
         * canvas with it.
         */
        if (ScreenSize.getScreenWidth() <= 1080) {
            // Screens up to 1080 wide get a bitmap 0.9 times the screen size, wider ones 0.5
            // times. For example, 1440 by 2560 gives 720 by 1280.
            bitmap = Bitmap.createBitmap((int) (ScreenSize.getScreenWidth()*0.9), (int) (ScreenSize.getScreenHeight()*0.9), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap((int) (ScreenSize.getScreenWidth()*0.5), (int) (ScreenSize.getScreenHeight()*0.5), Bitmap.Config.ARGB_8888);
        }
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.drawColor(Color.TRANSPARENT);

        // eraser circle preview
        circlePath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeJoin(Paint.Join.MITER);

        // eraser paint clears pixels with a blurred edge
        eraserPaint.setAlpha(0);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR mode with alpha 0 wipes pixels to transparent rather than painting colour. The
        // blur mask of radius 25 softens the edge of each erased circle.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

        // draw point for finger
        fingerPath = new Path();
        fingerPaint = new Paint();
        fingerPaint.setAntiAlias(true);
        fingerPaint.setColor(Color.GREEN);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setStrokeJoin(Paint.Join.MITER);
        fingerPaint.setStrokeWidth(4f);

        // On wide screens the start point is scaled by the same 0.5 factor as the bitmap, so 1440
        // gives (600, 600), inside the smaller bitmap.
        if (ScreenSize.getScreenWidth() > 1080) {
            centerX = (int) (ScreenSize.getScreenWidth() * 0.5 * 5 / 6);
            centerY = (int) (ScreenSize.getScreenWidth() * 0.5 * 5 / 6);
        }
    }

    /**
     * Renders the view into a new bitmap of its current size, with the background drawable first,
     * or white when there is none. If drawing throws, the error is only logged and the bitmap is
     * returned as far as it was drawn.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas;

        try {
            canvas = new Canvas(bitmap);
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        } catch (Exception e) {
            Log.e("error", "error");
        }

        return bitmap;
    }

    /**
     * Redraws the previews at the last touch point with a given offset and radius. It does not
     * change offsetSize or eraserSize, so the next touch goes back to the stored values.
     */
    public void updateCircle(int offsetSize, int sizeDefault) {
        circlePath.reset();
        circlePath.addCircle(centerX, centerY - offsetSize, sizeDefault, Path.Direction.CW);

        fingerPath.reset();
        fingerPath.addCircle(centerX, centerY, 30, Path.Direction.CW);
        invalidate();
    }

    public ArrayList<Bitmap> getBitmapArrayList() {
        return bitmapList;
    }

    public Canvas getBitmapCanvas() {
        return bitmapCanvas;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

    public Path getCirclePath() {
        return circlePath;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public Paint getEraserPaint() {
        return eraserPaint;
    }

    public Path getFingerPath() {
        return fingerPath;
    }

    public int getOffsetSize() {
        return offsetSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn at the origin without scaling, so touch coordinates map one to one
        // onto bitmap pixels.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(circlePath, circlePaint);
        canvas.drawPath(fingerPath, fingerPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action, including down, move and up, erases at the touch point, so a single tap
        // also clears one circle.
        centerX = (int) event.getX();
        centerY = (int) event.getY();
        // erase above the finger by the offset
        bitmapCanvas.drawCircle(centerX, centerY - offsetSize, eraserSize, eraserPaint);

        circlePath.reset();
        circlePath.addCircle(centerX, centerY - offsetSize, eraserSize, Path.Direction.CW);

        fingerPath.reset();
        fingerPath.addCircle(centerX, centerY, 30, Path.Direction.CW);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // take a snapshot without the previews drawn
            circlePath.reset();
            fingerPath.reset();
            bitmapList.add(captureView(this));
            circlePath.addCircle(centerX, centerY - offsetSize, eraserSize, Path.Direction.CW);
            fingerPath.addCircle(centerX, centerY, 30, Path.Direction.CW);
            // Points at the snapshot just added, so a caller stepping back through history starts
            // from the newest state.
            bitmapIndex = bitmapList.size() - 1;
        }
        invalidate();
        return true;
    }

    public void setBitmapIndex(int bitmapIndex) {
        this.bitmapIndex = bitmapIndex;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    public void setOffsetSize(int offsetSize) {
        this.offsetSize = offsetSize;
    }
}
