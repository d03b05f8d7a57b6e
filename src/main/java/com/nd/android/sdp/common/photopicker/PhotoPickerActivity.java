/*
 * Runs a photo picker screen and returns the chosen items to its caller. The static start helpers
 * first ask for storage permissions through RxPermissions, and only when they are granted do they
 * launch this activity for a result, using either separate extras or a serialized PickerConfig.
 * onCreate builds the done button, then either reuses the restored picker fragment by tag or
 * creates one from the config, and swaps it into the container. The fragment reports selection
 * changes through the PickerViewCallback methods, which refresh the done button. Tapping done
 * packs the selection into three result extras and finishes; back and toolbar home both ask the
 * fragment first.
 */
package com.nd.android.sdp.common.photopicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.fragment.callback.PickerViewCallback;
import com.nd.android.sdp.common.photopicker.utils.PhotoPickerIntent;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

public class PhotoPickerActivity extends CommonBaseCompatActivity implements PickerViewCallback {

    /**
     * The same tag adds the fragment and finds it again after recreation, so both uses must stay
     * in step.
     */
    private static final String FRAGMENT_TAG = "pickFragment";

    /**
     * Extra key for a serialized PickerConfig; when present, initComponent ignores the separate
     * legacy extras.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG";

    @Deprecated
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    @Deprecated
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    @Deprecated
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    @Deprecated
    public static final String KEY_IS_ORIGINAL = "IS_ORIGINAL";
    /**
     * 废弃
     */
    @Deprecated
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * 废弃
     */
    @Deprecated
    public static final String KEY_SELECTED_PHOTO_INCLUDE_VIDEO = "selected_photo_include_video";
    @Deprecated
    public static final String KEY_SELECTED_PHOTOS_V2 = "SELECTED_PHOTOS_V2";
    /**
     * Selection limit used when neither a config nor EXTRA_MAX_COUNT is supplied.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    /**
     * Assigned in initComponent and used by the done click, back handling and onActivityResult, so
     * those all rely on onCreate having run.
     */
    private PhotoPickerFragment pickerFragment;
    private Button doneButton;
    private View completeButtonView;
    /**
     * Denominator shown in the button text as "(selected/max)".
     */
    private int maxCount;
    /**
     * Null when started with legacy extras on a restored instance, because only the fresh-start
     * path builds one.
     */
    private PickerConfig config;


    @Deprecated
    public static void start(Context context, int maxCount, int requestCode) {
        // Each shorter overload fills one default and delegates: showCamera true, original false,
        // showVideo true.
        start(context, maxCount, requestCode, true);
    }

    @Deprecated
    public static void start(Context context, int maxCount, int requestCode, boolean showCamera) {
        start(context, maxCount, requestCode, showCamera, false);
    }

    @Deprecated
    public static void start(Context context, int maxCount, int requestCode,
                             boolean showCamera, boolean original) {
        start(context, maxCount, requestCode, showCamera, original, true);
    }

    @Deprecated
    public static void start(final @NonNull Fragment fragment, final int maxCount,
                             final int requestCode, final boolean showCamera,
                             final boolean original) {
        start(fragment, maxCount, requestCode, showCamera, original, true);
    }

    /**
     * 启动图片选择
     *
     * @param context     Activity
     * @param maxCount    最多选取图片数量
     * @param requestCode requestCode
     * @param showCamera  是否展示拍照按钮
     * @param original    是否选择原图
     * @param showVideo   是否展示视频
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static void start(final Context context, final int maxCount, final int requestCode,
                             final boolean showCamera, final boolean original,
                             final boolean showVideo) {
        // The launch waits for the permission result; if it is denied, nothing starts and the
        // caller never gets onActivityResult. context is cast to Activity, so it must be one.
        RxPermissions.getInstance(context).request(PhotoPickerActivity.getStoragePermissions())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                            intent.setMaxCount(maxCount);
                            intent.setShowCamera(showCamera);
                            intent.setOriginal(original);
                            intent.setShowVideo(showVideo);
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    @Deprecated
    public static void start(final Fragment fragment, final int maxCount, final int requestCode,
                             final boolean showCamera, final boolean original,
                             final boolean showVideo) {
        // Started from the fragment, so the result comes back to that fragment's onActivityResult.
        RxPermissions.getInstance(fragment.getActivity()).request(PhotoPickerActivity.getStoragePermissions())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(fragment.getActivity());
                            intent.setMaxCount(maxCount);
                            intent.setShowCamera(showCamera);
                            intent.setOriginal(original);
                            intent.setShowVideo(showVideo);
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    @Deprecated
    public static void startWithConfig(final @NonNull Activity activity, final int requestCode, final @NonNull PickerConfig config) {
        RxPermissions.getInstance(activity).request(PhotoPickerActivity.getStoragePermissions())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // The config travels as a Serializable extra and is read back with
                            // getSerializableExtra in initComponent.
                            Intent intent = new Intent(activity, PhotoPickerActivity.class);
                            intent.putExtra(EXTRA_KEY_CONFIG, config);
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * 用户可以传递一些自定义的数据给 selectfragment
     *
     * @param fragment
     * @param config
     * @param requestCode
     */
    @Deprecated
    public static void startWithConfig(final @NonNull Fragment fragment, final int requestCode, final @NonNull PickerConfig config) {
        RxPermissions.getInstance(fragment.getActivity()).request(PhotoPickerActivity.getStoragePermissions())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
                            intent.putExtra(EXTRA_KEY_CONFIG, config);
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * Asks for read and write storage on API 16 and above, where READ_EXTERNAL_STORAGE is defined;
     * below that it asks for write only.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 16) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initComponent(Bundle savedInstanceState) {
        config = (PickerConfig) getIntent().getSerializableExtra(EXTRA_KEY_CONFIG);

        // Inflated without a parent; the fragment obtains it through getCompleteButtonView and
        // places it itself.
        completeButtonView = getLayoutInflater().inflate(R.layout.picker_view_done_button, null, false);
        doneButton = (Button) completeButtonView.findViewById(R.id.picker_done);
        // Starts disabled with the bare label, since nothing is selected yet.
        setBtnTextBy(0);
        // Returning false leaves the touch unconsumed, so the click listener from initEvent still
        // fires.
        doneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A config's max count wins; otherwise the legacy extra is used, falling back to 9.
        if (config != null) {
            maxCount = config.getMaxCount();
        } else {
            maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        }

        // After recreation the fragment manager has already restored the fragment, so reusing it
        // by tag avoids stacking a second instance.
        if (savedInstanceState != null) {
            pickerFragment = (PhotoPickerFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);
        } else {
            if (config == null) {
                boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
                boolean showVideo = getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true);
                boolean isOriginal = getIntent().getBooleanExtra(KEY_IS_ORIGINAL, false);

                // Legacy defaults: camera and video shown, original off, limit as resolved above.
                config = new PickerConfig.Builder()
                        .showCamera(showCamera)
                        .video(showVideo)
                        .needOriginal(isOriginal)
                        .maxCount(maxCount).build();
            }
            pickerFragment = (PhotoPickerFragment) PhotoPickerFragment.newInstance2(config);
        }

        // Replacing with the tag keeps one fragment in the container; commitAllowingStateLoss
        // avoids the exception raised when state is already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, pickerFragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void initEvent() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection and original flag are read from the fragment at click time, not
                // cached.
                completeBtnClick(pickerFragment.getSelectedPhotos(), pickerFragment.isOriginalSelected());
            }
        });
    }

    /**
     * The button is disabled at zero selections, so this normally runs with at least one item.
     * Every entry gets the same isOriginal flag.
     */
    private void completeBtnClick(ArrayList<IPickerData> paths, boolean isOriginal) {
        Intent intent = new Intent();

        ArrayList<String> sPaths = new ArrayList<>();
        ArrayList<Result> selectedPhotos = new ArrayList<>();
        for (IPickerData data : paths) {
            sPaths.add(data.getPath());
            selectedPhotos.add(new Result(data.getPath(), isOriginal));
        }

        PhotoPickerResult result = new PhotoPickerResult(sPaths, isOriginal);

        // The same selection is written in three shapes for different readers: a list of Result, a
        // PhotoPickerResult of paths, and a PhotoIncludeVideoResult keeping the full IPickerData
        // items.
        intent.putExtra(KEY_SELECTED_PHOTOS, selectedPhotos);
        intent.putExtra(KEY_SELECTED_PHOTOS_V2, result);
        PhotoIncludeVideoResult photoIncludeVideoResult = new PhotoIncludeVideoResult(paths, isOriginal);
        intent.putExtra(KEY_SELECTED_PHOTO_INCLUDE_VIDEO, photoIncludeVideoResult);
        setResult(RESULT_OK, intent);
        // The fragment's onDestroy is called directly here, before finish.
        pickerFragment.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The activity cancels and closes only when the fragment returns true; on false it stays
        // open.
        boolean handled = pickerFragment.handleBackPressed();
        if (handled) {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded explicitly so the fragment sees results for requests it issued.
        pickerFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbar follows the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_photo_picker);
        // initComponent must run first because initEvent attaches to doneButton, which it creates.
        initComponent(savedInstanceState);
        initEvent();
    }

    @Override
    public void onSelectChange(int selectNum) {
        setBtnTextBy(selectNum);
    }

    public void setBtnTextBy(int selectNum) {
        // Without a config the built-in done label is used; with one, getDoneTextRes supplies the
        // custom label or the same default.
        int resId = config != null ? config.getDoneTextRes() : R.string.picker_done;
        //有选中值，完成按钮可点击
        doneButton.setEnabled(selectNum > 0);
        doneButton.setText(getBtnText(resId, selectNum));
    }

    /**
     * With label L, num 3 and maxCount 9 the result is "L(3/9)"; with num 0 it is just "L".
     */
    public String getBtnText(@StringRes int resid, int num) {
        String preString = getResources().getString(resid);
        if (num == 0) {
            return preString;
        }
        return preString + "(" + num + "/" + maxCount + ")";
    }

    @Override
    public View getCompleteButtonView() {
        return completeButtonView;
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
