/*
 * Full-screen preview for picked media. The static helpers put either the newer media items or
 * legacy path strings into the intent. onCreate turns them into gallery entries, opens a gallery
 * pager at the requested position and overlays a title bar and a bottom bar. Each page change
 * stores the page's path in currentUrl, which drives the bottom bar. Local files show their size,
 * looked up after a short delay off the main thread, before the done button appears. Done returns
 * a PhotoPickerResult holding only the current path and the original-size checkbox state.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片预览
 */
@SuppressWarnings("WeakerAccess")
public class PreviewActivity extends CommonBaseCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static final String IMAGE_URL_LIST = "image_url_list";

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static final String IMAGE_URL = "image_url";

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static final String IMAGE_POSITION = "image_position";

    /**
     * 媒体资源列表
     */
    public static final String MEDIA_DATA_LIST = "media_data_list";

    /**
     * 当前选中的媒体资源
     */
    public static final String MEDIA_DATA = "media_data";

    /**
     * 媒体资源位置
     */
    public static final String MEDIA_POSITION = "media_position";

    private static final String TAG = "PreviewActivity";

    private CheckBox originalCheckBox;

    private TextView sizeTextView;

    private ProgressBar sizeProgress;

    private Button doneButton;

    private GalleryPager galleryPager;

    /**
     * Path of the page on screen, as built by getPathAt: a full string for network URLs, otherwise
     * a plain filesystem path without the file scheme. It is read by updateBottomBar, the delayed
     * size lookup and DoneClickListener.
     */
    private String currentUrl;

    public static final String PREFIX_FILE_COLON = "file://";

    /**
     * Spinner shown in place of the done button while a local file's size is still being looked
     * up.
     */
    private ProgressBar btnProgress;

    /**
     * Keeps the checkbox state that is reported in the result.
     */
    private DoneClickListener doneListener;

    /**
     * Holds the size lookup started by the latest updateBottomBar call; the success callback
     * unsubscribes it after its single value.
     */
    private Subscription subscription;

    /**
     * Entries built from the intent extras; a page position indexes straight into this list in
     * getPathAt.
     */
    private List<GalleryData> galleryDataList;

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Activity activity, ArrayList<String> imageList, int requestCode) {
        start(activity, imageList, 0, requestCode);
    }

    /**
     * 预览图片和视频，用于图片和视频混合预览，从第一项开始显示
     *
     * @param activity    当前Activity
     * @param data        数据列表
     * @param requestCode 请求码
     */
    public static void startPreview(Activity activity, ArrayList<IPickerData> data, int requestCode) {
        // Starts at the first item by passing position 0.
        startPreview(activity, data, 0, requestCode);
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Activity activity, ArrayList<String> imageList, int position, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imageList);
        intent.putExtra(IMAGE_POSITION, position);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预览图片和视频，用于图片和视频混合预览
     *
     * @param activity 当前Activity
     * @param data     数据列表
     * @param position 当前显示图片或视频的位置索引
     */
    public static void startPreview(Activity activity, ArrayList<IPickerData> data, int position, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        // The list goes in as a Serializable extra and loadMediaData reads it back with
        // getSerializableExtra, so the items must serialize.
        intent.putExtra(MEDIA_DATA_LIST, data);
        intent.putExtra(MEDIA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imageList, int requestCode) {
        start(fragment, imageList, 0, requestCode);
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imageList, int position, int requestCode) {
        // The fragment must be attached, since getActivity() supplies the context for the intent.
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imageList);
        intent.putExtra(IMAGE_POSITION, position);
        // Started from the fragment, so the result arrives in the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 预览图片和视频，用于图片和视频混合预览，从第一项开始显示
     *
     * @param fragment    当前Fragment
     * @param data        数据列表
     * @param requestCode 请求码
     */
    public static void startPreview(Fragment fragment, ArrayList<IPickerData> data, int requestCode) {
        startPreview(fragment, data, 0, requestCode);
    }

    /**
     * 预览图片和视频，用于图片和视频混合预览
     *
     * @param fragment 当前Fragment
     * @param data     数据列表
     * @param position 当前显示图片或视频的位置索引
     */
    public static void startPreview(Fragment fragment, ArrayList<IPickerData> data, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA_LIST, data);
        intent.putExtra(MEDIA_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Activity activity, String imageUrl, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imageUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预览单个图片或视频
     *
     * @param activity    当前Activity
     * @param data        媒体数据
     * @param requestCode 请求码
     */
    public static void startPreview(Activity activity, IPickerData data, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        // Single-item key; loadMediaData checks it before MEDIA_DATA_LIST, so it wins if both are
        // set.
        intent.putExtra(MEDIA_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    public static void start(Fragment fragment, String imageUrl, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imageUrl);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 预览单个图片或视频
     *
     * @param fragment    当前Fragment
     * @param data        媒体数据
     * @param requestCode 请求码
     */
    public static void startPreview(Fragment fragment, IPickerData data, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA, data);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Expects a plain filesystem path, which is why getPathAt strips the scheme. A missing or
     * zero-length file yields "", which the filter in updateBottomBar drops.
     */
    private String formatFileSize(String path) {
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            return Formatter.formatFileSize(this, file.length());
        } else {
            return "";
        }
    }

    private String getPathAt(int position) {
        String path = "";
        GalleryData galleryData = galleryDataList.get(position);
        if (galleryData instanceof GalleryImage) {
            GalleryImage image = (GalleryImage) galleryData;
            if (image.uri != null) {
                path = image.uri.toString();
                if (!URLUtil.isNetworkUrl(path)) {
                    path = image.uri.getPath();
                }
            }
        } else {
            GalleryVideo video = (GalleryVideo) galleryData;
            if (video.originVideoUri != null) {
                path = video.originVideoUri.toString();
                if (!URLUtil.isNetworkUrl(path)) {
                    path = video.originVideoUri.getPath();
                }
            }
        }
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the transparent
        // style.
        setTheme(R.style.picker_Transparent);
        setContentView(R.layout.picker_activity_preview);

        // Newer media keys are tried first and legacy URL keys only as a fallback. The position
        // key chosen matches whichever loader succeeded.
        galleryDataList = new ArrayList<>();
        String positionKey;
        if (loadMediaData()) {
            positionKey = MEDIA_POSITION;
        } else if (loadImageUrls()) {
            positionKey = IMAGE_POSITION;
        } else {
            // 参数异常，直接关闭界面
            finish();
            return;
        }
        initGallery(positionKey);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the pager and finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (galleryPager != null) {
                galleryPager.exit();
            }
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the path and the bottom bar for the newly shown page.
        currentUrl = getPathAt(position);
        updateBottomBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 根据当前uri，显示已选照片的不同状态；
     */
    private void updateBottomBar() {
        // Done stays hidden behind a spinner until the branch below decides the item is ready.
        btnProgress.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        // Network items have no local file to measure, so the checkbox and size are hidden and
        // done is shown at once.
        if (URLUtil.isNetworkUrl(currentUrl)) {
            originalCheckBox.setVisibility(View.GONE);
            sizeTextView.setVisibility(View.GONE);
            btnProgress.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            sizeProgress.setVisibility(View.GONE);
        } else {
            originalCheckBox.setVisibility(View.VISIBLE);
            sizeTextView.setVisibility(View.VISIBLE);

            // After 500 ms the size is computed off the main thread and delivered on the main
            // thread. currentUrl is read when the timer fires, so after a swipe inside that window
            // the newer page's file is measured.
            subscription = Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .map(new Func1<Long, String>() {
                        @Override
                        public String call(Long aLong) {
                            return formatFileSize(currentUrl);
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // An empty size string ends the chain without emitting, so the bar
                            // keeps its spinner and done stays hidden.
                            return !TextUtils.isEmpty(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Shows the size in parentheses and swaps the spinners for the done
                            // button.
                            sizeTextView.setText(String.format("(%s)", s));
                            sizeProgress.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                            btnProgress.setVisibility(View.GONE);
                            subscription.unsubscribe();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed; the bar stays in its loading state.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Looks views up in the pager's overlay container, so it needs initGallery to have added both
     * overlay layouts first.
     */
    private void initBottomViews() {
        View extOverlayView = galleryPager.getExtViewContainer();
        originalCheckBox = (CheckBox) extOverlayView.findViewById(R.id.preview_bottom_original);
        sizeTextView = (TextView) extOverlayView.findViewById(R.id.preview_bottom_size_tv);
        sizeProgress = (ProgressBar) extOverlayView.findViewById(R.id.getsize_progress);
        doneButton = (Button) extOverlayView.findViewById(R.id.picker_preview_done);
        //noinspection ConstantConditions
        doneListener = new DoneClickListener(originalCheckBox.isChecked());
        btnProgress = (ProgressBar) extOverlayView.findViewById(R.id.btn_progress);
        doneButton.setOnClickListener(doneListener);
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doneListener.setChecked(isChecked);
            }
        });
        // Fills the bar for the starting page, whose path initGallery stored before building the
        // pager.
        updateBottomBar();

        // The back icon behaves like the back key: exit the pager, finish, no result.
        extOverlayView.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (galleryPager != null) {
                    galleryPager.exit();
                }
                finish();
            }
        });
    }

    private void initGallery(String positionKey) {
        // A missing position extra means the first item.
        int position = getIntent().getIntExtra(positionKey, 0);
        // Set before the pager starts so the first bar update sees the starting page.
        currentUrl = getPathAt(position);
        galleryPager = Gallery.with(this)
                .data(galleryDataList)
                .position(position)
                .immersive(false)
                .start();
        ViewPager viewPager = galleryPager.getViewPager();
        // Page changes reach onPageSelected, which keeps currentUrl and the bar current.
        viewPager.addOnPageChangeListener(PreviewActivity.this);
        galleryPager.addExtView(R.layout.picker_preview_override_title);
        galleryPager.addExtView(R.layout.picker_preview_bottom_view);

        // The overlays above must already be added, because initBottomViews finds its views inside
        // them.
        initBottomViews();
    }

    /**
     * Returns false only when neither a single item nor a non-empty list is present. The list is
     * cleared first so a failed call leaves it empty for loadImageUrls.
     */
    private boolean loadMediaData() {
        galleryDataList.clear();
        IPickerData mediaData = (IPickerData) getIntent().getSerializableExtra(MEDIA_DATA);
        if (mediaData == null) {
            // Unchecked cast; the extra is expected to be the list put in by startPreview.
            List<IPickerData> mediaDataList = (List<IPickerData>) getIntent().getSerializableExtra(MEDIA_DATA_LIST);
            if (mediaDataList == null || mediaDataList.isEmpty()) {
                return false;
            }

            for (IPickerData md : mediaDataList) {
                GalleryData data = toGalleryData(md);
                galleryDataList.add(data);
            }
        } else {
            GalleryData data = toGalleryData(mediaData);
            galleryDataList.add(data);
        }

        return true;
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    private boolean loadImageUrls() {
        galleryDataList.clear();

        // A non-empty single URL takes precedence over the list. An empty string falls through to
        // the list.
        String imageUrl = getIntent().getStringExtra(IMAGE_URL);
        if (TextUtils.isEmpty(imageUrl)) {
            ArrayList<String> imageUrlList = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
            if (imageUrlList == null || imageUrlList.isEmpty()) {
                return false;
            }

            for (String url : imageUrlList) {
                GalleryImage data = toGalleryImage(url);
                galleryDataList.add(data);
            }
        } else {
            GalleryImage data = toGalleryImage(imageUrl);
            galleryDataList.add(data);
        }

        return true;
    }

    /**
     * @deprecated 图片预览需改为传入IPickerData对象
     */
    @Deprecated
    private GalleryImage toGalleryImage(String imagePath) {
        // The same URI serves as both arguments of newImage.
        Uri fileUri = Uri.parse(toFileUrl(imagePath));
        return GalleryImage.newImage(fileUri, fileUri);
    }

    private GalleryData toGalleryData(IPickerData mediaData) {
        String fileUrl = toFileUrl(mediaData.getPath());
        Uri fileUri = Uri.parse(fileUrl);
        if (mediaData.getMediaType() == MediaType.VIDEO) {
            if (URLUtil.isFileUrl(fileUrl)) {
                return LocalGalleryVideo.newLocalVideo(fileUri);
            } else {
                return NetGalleryVideo.newVideo(fileUri, fileUri);
            }
        } else {
            return GalleryImage.newImage(fileUri, fileUri);
        }
    }

    @NonNull
    private String toFileUrl(@NonNull String path) {
        // URLs that already carry a network or file scheme are returned unchanged.
        if (URLUtil.isNetworkUrl(path) || URLUtil.isFileUrl(path)) {
            return path;
        }

        return PREFIX_FILE_COLON + path;
    }

    /**
     * 已完成/确定
     */
    private class DoneClickListener implements View.OnClickListener {

        /**
         * Whether the original-size checkbox is ticked; sent in PhotoPickerResult.
         */
        private boolean isChecked;

        DoneClickListener(boolean checked) {
            isChecked = checked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            // The result always holds exactly one path, the page on screen, in the form produced
            // by getPathAt.
            ArrayList<String> list = new ArrayList<String>();
            list.add(currentUrl);
            PhotoPickerResult pickerResult = new PhotoPickerResult(list, isChecked);
            intent.putExtra("SELECTED_PHOTOS_V2", pickerResult);

            // The pager is exited before finish so the result is delivered along with the closing
            // screen.
            setResult(Activity.RESULT_OK, intent);
            if (galleryPager != null) {
                galleryPager.exit();
            }
            finish();
        }
    }
}
