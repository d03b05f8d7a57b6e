/*
 * Lets a caller pick one image and crop it, then returns the cropped file path and the original
 * path. The static start overloads first request WRITE_EXTERNAL_STORAGE and, only when it is
 * granted, launch this activity with aspect, output and face-detection extras or with a ready-made
 * crop intent. onCreate opens the photo picker under CHOOSE_REQUEST_CODE. onActivityResult takes
 * the first picked path, starts a crop under CROP_REQUEST_CODE whose output location is held in
 * mUri, and on the crop result hands both paths back. mUri is saved and restored under SAVE_URI so
 * the final result still knows where the crop was written after the activity is recreated.
 */
package com.nd.android.sdp.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.PhotoFileUtils;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

/**
 * 点击选择头像，并裁剪
 */
public class ChooseACropImageActivity extends Activity {

    /**
     * 点击返回是调起的 startActivityForResult，回传给onActivityResult用到的标识
     */
    public static final int CROP_REQUEST_CODE = 102;
    /**
     * 调起选择图片界面用到的请求码
     */
    public static final int CHOOSE_REQUEST_CODE = 101;

    /**
     * Extras key for the face-detection flag; it is read with getBoolean when the crop intent is
     * built, so a missing key means no face detection.
     */
    public static final String FACEDETECTION = "FACEDETECTION";
    private static final String ASPECT_X_EXTRA = "aspectX";
    private static final String ASPECT_Y_EXTRA = "aspectY";
    private static final String OUTPUT_X_EXTRA = "outputX";
    private static final String OUTPUT_Y_EXTRA = "outputY";
    /**
     * When an intent is stored under this key, it replaces the built-in crop intent entirely, and
     * the aspect and output extras are ignored.
     */
    public static final String CROP_IMAGE_INTENT = "cropImageIntent";
    /**
     * Instance-state key for mUri; onRestoreInstanceState reads the same literal string.
     */
    public static final String SAVE_URI = "saveUri";

    /**
     * Crop output location, set just before the crop activity starts; its path is what the caller
     * receives under CROP_IMAGE_PATH.
     */
    private Uri mUri;
    /**
     * Launch extras captured in onCreate; they are null when the activity was started without
     * extras.
     */
    private Bundle mExtras;
    /**
     * Set only from the picker result and not kept in instance state.
     */
    private String mPhotoPath; //原始图片相片本地路径

    /**
     * 选择、裁剪后的图片本地路径，key
     */
    @Deprecated
    public static final String IMAGE_ORIGINAL_PATH = "originalPath";
    /**
     * Result key for the cropped file's path; the value is null when mUri was never set.
     */
    @Deprecated
    public static final String CROP_IMAGE_PATH = "crop_image_path";

    /**
     * -1 marks aspect or output as unspecified; onActivityResult then falls back to a 1:1 crop
     * with no fixed output size.
     */
    public static void start(Activity activity, int requestCode) {
        start(activity, requestCode, -1, -1, -1, -1, true);
    }

    /**
     * @param faceDetection 是否进行人脸识别
     */
    public static void start(Activity activity, int requestCode, boolean faceDetection) {
        start(activity, requestCode, -1, -1, -1, -1, faceDetection);
    }

    /**
     * @param aspectX 剪裁框横长（一比一时直接设成一样大）
     * @param aspectY 剪裁框纵长
     */
    public static void start(Activity activity, int requestCode, int aspectX, int aspectY) {
        start(activity, requestCode, aspectX, aspectY, -1, -1, true);
    }

    /**
     * @param aspectX 剪裁框横长（一比一时直接设成一样大）
     * @param aspectY 剪裁框纵长
     * @param faceDetection 是否进行人脸识别
     */
    public static void start(Activity activity, int requestCode, int aspectX, int aspectY, boolean faceDetection) {
        start(activity, requestCode, aspectX, aspectY, -1, -1, faceDetection);
    }

    public static void start(Fragment fragment, int requestCode) {
        start(fragment, requestCode, -1, -1, -1, -1, true);
    }

    public static void start(Fragment fragment, int requestCode, boolean faceDetection) {
        start(fragment, requestCode, -1, -1, -1, -1, faceDetection);
    }

    /**
     * @param aspectX 剪裁框横长（一比一时直接设成一样大）
     * @param aspectY 剪裁框纵长
     */
    public static void start(Fragment fragment, int requestCode, int aspectX, int aspectY) {
        start(fragment, requestCode, aspectX, aspectY, -1, -1, true);
    }

    /**
     * @param aspectX 剪裁框横长（一比一时直接设成一样大）
     * @param aspectY 剪裁框纵长
     */
    public static void start(Fragment fragment, int requestCode, int aspectX, int aspectY, boolean faceDetection) {
        start(fragment, requestCode, aspectX, aspectY, -1, -1, faceDetection);
    }

    /**
     * @param outputX 输出图片宽
     * @param outputY 输出图片高
     */
    public static void start(Activity activity, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        // Unlike the shorter overloads, which default face detection to true, both output-size
        // overloads pass false.
        start(activity, requestCode, aspectX, aspectY, outputX, outputY, false);
    }

    /**
     * @param outputX 输出图片宽
     * @param outputY 输出图片高
     */
    public static void start(Fragment fragment, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        start(fragment, requestCode, aspectX, aspectY, outputX, outputY, false);
    }

    /**
     * @param aspectX 剪裁框横长
     * @param aspectY 剪裁框纵长
     * @param outputX 输出图片宽
     * @param outputY 输出图片高
     * @param faceDetection 是否进行人脸识别
     */
    public static void start(final Activity activity, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY, final boolean faceDetection) {
        // If permission is refused nothing is launched, so the caller's onActivityResult is never
        // called for this requestCode.
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isPermit) {
                if(isPermit){
                    Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The -1 placeholders are stored as they are; onActivityResult compares
                    // against -1 to tell which sizes were given.
                    bundle.putInt(ASPECT_X_EXTRA, aspectX);
                    bundle.putInt(ASPECT_Y_EXTRA, aspectY);
                    bundle.putInt(OUTPUT_X_EXTRA, outputX);
                    bundle.putInt(OUTPUT_Y_EXTRA, outputY);
                    bundle.putBoolean(FACEDETECTION, faceDetection);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
     * @param aspectX 剪裁框横长
     * @param aspectY 剪裁框纵长
     * @param outputX 输出图片宽
     * @param outputY 输出图片高
     * @param faceDetection 是否进行人脸识别
     */
    public static void start(final Fragment fragment, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY, final boolean faceDetection) {
        // The result goes to the fragment's own onActivityResult; fragment.getActivity() is used
        // both for the permission request and inside the callback, so the fragment must be
        // attached at both times.
        RxPermissions.getInstance(fragment.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isPermit) {
                if(isPermit){
                    Intent intent = new Intent(fragment.getActivity(), ChooseACropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(ASPECT_X_EXTRA, aspectX);
                    bundle.putInt(ASPECT_Y_EXTRA, aspectY);
                    bundle.putInt(OUTPUT_X_EXTRA, outputX);
                    bundle.putInt(OUTPUT_Y_EXTRA, outputY);
                    bundle.putBoolean(FACEDETECTION, faceDetection);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent, requestCode);
                }
            }
        });

    }

    public static void startWithCropIntent(final Activity activity, final int requestCode, final Intent cropIntent){
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isPermit) {
                if(isPermit){
                    Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CROP_IMAGE_INTENT, cropIntent);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel in either the picker or the cropper ends here without calling setResult, so the
        // caller sees the Activity default, RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case CHOOSE_REQUEST_CODE: {
                // The picker returns its selection under the key SELECTED_PHOTOS_V2.
                PhotoPickerResult resultPhotoPath = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                if (resultPhotoPath.getPaths().isEmpty()) {
                    Toast.makeText(this, R.string.picker_getimage_failed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // Only the first path is used; the picker is limited to one image in onCreate.
                mPhotoPath = resultPhotoPath.getPaths().get(0);
                Uri choiceUri = Uri.fromFile(new File(mPhotoPath));

                int aspectX = -1;
                int aspectY = -1;
                int outputX = -1;
                int outputY = -1;
                if (mExtras != null) {
                    // A caller-supplied crop intent takes precedence, and the aspect and output
                    // handling below is skipped.
                    final Intent cropIntent = mExtras.getParcelable(CROP_IMAGE_INTENT);
                    if(cropIntent != null){
                        cropIntent.setDataAndType(choiceUri, "image/*");
                        mUri = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(cropIntent, CROP_REQUEST_CODE);
                        return;
                    }

                    // Bundle.getInt yields 0, not -1, for a key that is absent, so unset sizes
                    // read as -1 only when they came from the start overloads.
                    aspectX = mExtras.getInt(ASPECT_X_EXTRA);
                    aspectY = mExtras.getInt(ASPECT_Y_EXTRA);
                    outputX = mExtras.getInt(OUTPUT_X_EXTRA);
                    outputY = mExtras.getInt(OUTPUT_Y_EXTRA);
                }
                // No crop is started when no output Uri can be created.
                mUri = PhotoFileUtils.createCropOutputUri(this);
                if (mUri == null) {
                    return;
                }
                CropImageIntentBuilder builder = null;
                // The cases are chosen on aspectX and outputX alone. For example, start(activity,
                // rc, 4, 3) gives aspectX 4 and outputX -1, so the builder gets (4, 3, 0, 0); with
                // no sizes at all it gets (1, 1, 0, 0).
                if (aspectX != -1 && outputX != -1) {
                    builder = new CropImageIntentBuilder(aspectX, aspectY, outputX, outputY, mUri);
                } else {
                    if (aspectX != -1) {
                        builder = new CropImageIntentBuilder(aspectX, aspectY, 0, 0, mUri);
                    } else {
                        builder = new CropImageIntentBuilder(1, 1, 0, 0, mUri);
                    }
                }
                builder.setSourceImage(choiceUri);
                // Face detection is only configured when launch extras exist; otherwise the
                // builder's own default applies.
                if (mExtras != null) {
                    builder.setDoFaceDetection(mExtras.getBoolean(FACEDETECTION));
                }
                startActivityForResult(builder.getIntent(this), CROP_REQUEST_CODE);
                break;
            }
            case CROP_REQUEST_CODE:
                // The crop activity's returned data is not read; the path comes from mUri, which
                // was fixed before the crop started or restored from instance state.
                final Intent intent = new Intent();
                intent.putExtra(CROP_IMAGE_PATH, mUri != null ? mUri.getPath() : null);
                intent.putExtra(IMAGE_ORIGINAL_PATH, mPhotoPath);
                setResult(RESULT_OK, intent);

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用透明style
        setTheme(R.style.picker_Transparent);

        mExtras = getIntent().getExtras();
        // The picker is launched only on a fresh start; after a recreation, the pending picker or
        // cropper result is delivered to the new instance instead.
        if (savedInstanceState == null) {
            // The picker is set up for one image, with the camera shown and videos excluded, so
            // CHOOSE_REQUEST_CODE always yields at most one path.
            PhotoPickerActivity.startWithConfig(this, CHOOSE_REQUEST_CODE,
                    new PickerConfig.Builder()
                            .maxCount(1)
                            .needOriginal(false)
                            .showCamera(true)
                            .doneTextRes(R.string.picker_yes)
                            .video(false)
                            .build());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the crop output location so that a CROP_REQUEST_CODE result arriving after
        // recreation can still report the cropped path.
        mUri = savedInstanceState.getParcelable("saveUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(SAVE_URI, mUri);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Also saves mUri under the persistable-state variant of the callback.
        outState.putParcelable(SAVE_URI, mUri);
    }

}
