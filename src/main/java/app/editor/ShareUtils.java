/*
 * Holds constants for file naming, asset folders and save directories, static fields for
 * interstitial ad state, and three helpers. captureView renders a view into a new bitmap,
 * getFontUtm loads a typeface from assets, and shareImage sends a file to other apps through a
 * chooser using a FileProvider URI. None of the helpers read the static ad fields.
 */
package app.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.anna.photo_background_editor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;

public class ShareUtils {


    public static final String URI_KEY = "uri";
    public static final String IMAGE_PREFIX = "IMG_";
    public final static String JPG_EXTENSION = ".jpg";
    public final static String PNG_EXTENSION = ".png";

    /**
     * Each asset URI ends in a slash, so a file name can be appended directly.
     */
    public final static String STICKER_ASSET_DIR = "file:///android_asset/STICKER/";
    public final static String LANDSCAPE_ASSET_DIR = "file:///android_asset/BGR/landscape/";
    public final static String FOREST_ASSET_DIR = "file:///android_asset/BGR/forest/";
    public final static String BEACH_ASSET_DIR = "file:///android_asset/BGR/beach/";
    public final static String SNOW_ASSET_DIR = "file:///android_asset/BGR/snow/";


    public static InterstitialAd interstitialAd;
    /**
     * Boxed and unset, so it stays null until assigned, unlike lastAdShownTime, which starts at 0.
     */
    public static Long lastAdTime ;
    public static AdRequest adRequest;
    public final static String AD_UNIT_ID_A = "AD_UNIT_ID_A_PLACEHOLDER";
    public final static String AD_UNIT_ID_B = "AD_UNIT_ID_B_PLACEHOLDER";

    /**
     * Computed once when the class is initialized, and ends with a slash.
     */
    public static final String SAVE_DIR_BACKGROUND =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Background Editor/";

    public static final String SAVE_DIR_BRUSH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Brush" + "/";

    /**
     * Produces 15-character stamps: eight date digits, an underscore, then six time digits.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public static boolean adLoaded = false;
    public static boolean adRequested = false;
    public static long lastAdShownTime = 0;
    public static int adIntervalSeconds = 60;




    public static Bitmap captureView(View view) {

        Bitmap returnedBitmap = null;
        // createBitmap throws for a view with zero width or height, such as one not yet laid out;
        // the catch then logs it and null is returned.
        try {
            // Define a bitmap with the same size as the view
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            // Get the view's background
            Drawable bgDrawable =view.getBackground();
            // The background is painted first so the view's drawing lands on top; without one the
            // bitmap is filled white rather than left transparent.
            if (bgDrawable != null) {
                // has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                // does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }

            //draw the view on the canvas
            view.draw(canvas);

        } catch (Exception e) {
            Log.e("err", "err");
        }

        //return the bitmap
        return returnedBitmap;
    }

    public static Typeface getFontUtm(Context mContext){
        // Creates a new Typeface on every call, and the asset path must match the font file name
        // exactly.
        return Typeface.createFromAsset(mContext.getAssets(), "Font/UTM Sarah.ttf");
    }

    public static void shareImage(Context ctx, String pathFile) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,ctx.getResources().getString(R.string.app_name));
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", new File(pathFile)));
        shareIntent.setType("*/*");
        ctx.startActivity(Intent.createChooser(shareIntent, ""));
    }

}
