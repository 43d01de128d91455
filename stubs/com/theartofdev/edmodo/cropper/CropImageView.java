/*
 * Stand-in for the image cropper library's view class, which no registry here serves. The app
 * uses only its nested types.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum Guidelines {
        ON
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The file Uri of the cropped image.
         */
        public Uri getUri() {
            return uri;
        }
    }
}
