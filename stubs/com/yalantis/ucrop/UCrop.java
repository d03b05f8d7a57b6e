// Stand-in for uCrop (io.github.lucksiege:ucrop, not served). It has no crop screen: start() cuts the
// largest centred rectangle of the options' aspect ratio out of each picture, saves it as a JPEG at the
// output, and answers the fragment's onActivityResult with the extras PictureSelector reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Imitates uCrop's builder: of() and withOptions() only keep their arguments, and start() reads,
 * crops and writes every picture at once on the calling thread, where uCrop's start() only
 * launches its crop activity through the fragment and the cropping waits for the user.
 */
public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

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

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            if (sources == null || sources.size() <= 1) {
                int[] size = crop(context, source, destination);
                result.putExtra(EXTRA_OUTPUT_URI, destination);
                result.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
                result.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
                result.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, options.aspectRatio());
            } else {
                // several pictures: one output beside the given one for each, listed as JSON
                File folder = new File(destination.getPath()).getParentFile();
                JSONArray outputs = new JSONArray();
                for (int i = 0; i < sources.size(); i++) {
                    String path = sources.get(i);
                    Uri in = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
                    File out = new File(folder, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    int[] size = crop(context, in, Uri.fromFile(out));
                    outputs.put(new JSONObject().put("outPutPath", out.getAbsolutePath())
                            .put("imageWidth", size[0]).put("imageHeight", size[1])
                            .put("aspectRatio", (double) options.aspectRatio()));
                }
                result.putExtra("output", outputs.toString());
            }
        } catch (Exception e) {
            resultCode = RESULT_ERROR;
            result.putExtra(EXTRA_ERROR, e);
        }
        final int code = resultCode;
        // delivered after the caller returns, as a finished crop screen would
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, result));
    }

    /** Cuts the centred aspect-ratio rectangle of {@code in} into {@code out}; answers its width and height. */
    private int[] crop(Context context, Uri in, Uri out) throws Exception {
        Bitmap bitmap;
        try (InputStream stream = context.getContentResolver().openInputStream(in)) {
            bitmap = BitmapFactory.decodeStream(stream);
        }
        if (bitmap == null) throw new IllegalArgumentException("not a picture: " + in);
        float ratio = options.aspectRatio();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratio > 0) {
            if (width > height * ratio) width = Math.round(height * ratio);
            else height = Math.round(width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream stream = new FileOutputStream(new File(out.getPath()))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return new int[]{width, height};
    }

    /** The crop screen's settings; without a screen only the aspect ratio takes effect. */
    public static class Options {
        private float aspectX;
        private float aspectY;

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        float aspectRatio() {
            return aspectX > 0 && aspectY > 0 ? aspectX / aspectY : 0f;
        }

        public void setHideBottomControls(boolean hide) {}
        public void setFreeStyleCropEnabled(boolean enabled) {}
        public void setShowCropFrame(boolean show) {}
        public void setShowCropGrid(boolean show) {}
        public void setCircleDimmedLayer(boolean circle) {}
        public void isCropDragSmoothToCenter(boolean smooth) {}
        public void isUseCustomLoaderBitmap(boolean custom) {}
        public void isForbidCropGifWebp(boolean forbid) {}
        public void isForbidSkipMultipleCrop(boolean forbid) {}
        public void setMaxScaleMultiplier(float multiplier) {}
        public void setToolbarTitle(String title) {}
        public void setStatusBarColor(int color) {}
        public void setToolbarColor(int color) {}
        public void setToolbarWidgetColor(int color) {}
    }
}
