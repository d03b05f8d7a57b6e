// Stand-in for io.github.lucksiege:ucrop (not served). It has no crop screen: start() crops the
// middle of the picture to the aspect ratio set in the options (or keeps the whole picture),
// writes it as JPEG to the output uri and hands the result to the fragment's onActivityResult,
// with the extras the crop screen gives (RESULT_OK), or RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> sources;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> sources) {
        this.source = source;
        this.destination = destination;
        this.sources = sources;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> sources) {
        return new UCrop(source, destination, sources);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    public void start(Context context, final Fragment fragment, final int requestCode) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            Intent data = new Intent();
            int resultCode;
            try {
                crop(app, data);
                resultCode = Activity.RESULT_OK;
            } catch (IOException | RuntimeException e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            final int code = resultCode;
            main.post(() -> {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, code, data);
                }
            });
        });
    }

    private void crop(Context context, Intent data) throws IOException {
        Bitmap picture;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("Can't read a picture from " + source);
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            float ratio = options.aspectRatioX / options.aspectRatioY;
            if ((float) width / height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        int offsetX = (picture.getWidth() - width) / 2;
        int offsetY = (picture.getHeight() - height) / 2;
        Bitmap cropped = Bitmap.createBitmap(picture, offsetX, offsetY, width, height);
        try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Can't write the picture to " + destination);
            }
        }
        data.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        data.putExtra(EXTRA_OUTPUT_URI, destination);
        data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) width / height);
        data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, width);
        data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, height);
        data.putExtra(EXTRA_OUTPUT_OFFSET_X, offsetX);
        data.putExtra(EXTRA_OUTPUT_OFFSET_Y, offsetY);
    }

    /** The crop screen's settings; only the aspect ratio matters without a screen. */
    public static class Options {
        private float aspectRatioX;
        private float aspectRatioY;

        public void withAspectRatio(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        public void setHideBottomControls(boolean hide) { }
        public void setFreeStyleCropEnabled(boolean enabled) { }
        public void setShowCropFrame(boolean show) { }
        public void setShowCropGrid(boolean show) { }
        public void setCircleDimmedLayer(boolean circle) { }
        public void isCropDragSmoothToCenter(boolean smooth) { }
        public void isUseCustomLoaderBitmap(boolean custom) { }
        public void isForbidCropGifWebp(boolean forbid) { }
        public void isForbidSkipMultipleCrop(boolean forbid) { }
        public void setMaxScaleMultiplier(float multiplier) { }
        public void setToolbarTitle(String title) { }
        public void setStatusBarColor(int color) { }
        public void setToolbarColor(int color) { }
        public void setToolbarWidgetColor(int color) { }
    }
}
