/*
 * Shows device media in a three-column grid and lets the user pick items from it, with a directory
 * dropdown, a horizontal strip of picked items, camera capture, drag reordering and a full-screen
 * gallery preview. PhotoSource decides which media are listed: only video, video plus images, or
 * images. PhotoLoader loads pages on the IO scheduler, and the results are delivered on the main
 * thread to selectionModel, which is both the grid's RecyclerView adapter and the holder of the
 * selection. Selection changes push updates to the preview strip, the preview button and the
 * host's PickerViewCallback. The host's complete button view is moved between the title bar and
 * the gallery's bottom bar. The host must implement PickerViewCallback before onAttach. onCreate
 * builds the config, the source and the model, and onCreateView wires the views and events that
 * use them.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.android.sdp.common.photopicker.DragImageActivity;
import com.nd.android.sdp.common.photopicker.GalleryVideoLoader;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.adapter.DirectoryAdapter;
import com.nd.android.sdp.common.photopicker.binder.ExtItemBinder;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter2;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter2.PhotoGridViewHolder;
import com.nd.android.sdp.common.photopicker.adapter.PickerSelectionModel;
import com.nd.android.sdp.common.photopicker.adapter.PreviewAdapter;
import com.nd.android.sdp.common.photopicker.cameraext.CameraItemBinder;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.fragment.callback.PickerViewCallback;
import com.nd.android.sdp.common.photopicker.listener.PhotoItemListener;
import com.nd.android.sdp.common.photopicker.listener.PreviewClickListener;
import com.nd.android.sdp.common.photopicker.listener.SelectChangeListener;
import com.nd.android.sdp.common.photopicker.listener.SelectionPhotoListener;
import com.nd.android.sdp.common.photopicker.source.ImagePhotoSource;
import com.nd.android.sdp.common.photopicker.source.OnlyVideoPhotoSource;
import com.nd.android.sdp.common.photopicker.source.PhotoSource;
import com.nd.android.sdp.common.photopicker.source.VideoPhotoSource;
import com.nd.android.sdp.common.photopicker.utils.CameraIntentHelper;
import com.nd.android.sdp.common.photopicker.utils.DoubleClickGuard;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.LoadMoreScrollListener;
import com.nd.android.sdp.common.photopicker.utils.MediaScanner;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.PermissionHelper;
import com.nd.android.sdp.common.photopicker.utils.PhotoLoader;
import com.nd.android.sdp.common.photopicker.utils.PictureOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoTooLongException;
import com.nd.android.sdp.common.photopicker.utils.ViewClickObservable;
import com.nd.android.sdp.common.photopicker.widget.GridSpacingDecoration;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 主要Fragment类
 */
public final class PhotoPickerFragment extends Fragment {
    /**
     * Argument key under which newInstance2 stores the PickerConfig and onCreate reads it back.
     */
    public static final String CONFIG_KEY = "CONFIG";
    /**
     * Id given to the temporary Photo that onPhotoCaptured builds to preview a fresh capture on
     * its own; bindPhoto and CheckBoxClickListener check it to hide the select checkbox and to
     * skip selecting.
     */
    public static final int CAMERA_PHOTO_ID = -333;
    /**
     * Request code for DragImageActivity; onActivityResult reads the reordered list from the
     * "photo_list" extra under this code.
     */
    public static final int REQUEST_DRAG_IMAGE = 112;
    /**
     * Page size for grid loading; page n covers offsets n * 50 up to n * 50 + 49, so page 2 starts
     * at offset 100.
     */
    public static final int PAGE_SIZE = 50;//默认页面加载的图库大小
    private static final String TAG = "PhotoPickerFragment";
    /**
     * Created in initData during onCreate, before any view exists, so every later method assumes
     * it is non-null; it also serves as the grid's adapter.
     */
    private PickerSelectionModel selectionModel;
    private DirectoryAdapter directoryAdapter;
    private PickerViewCallback callback;
    private ListView directoryList;
    private TextView titleText;
    /**
     * True only until the first reloadDirData call, which is the only load that merges in the
     * config's preselected images.
     */
    private boolean firstLoad;
    /** 点击发送 */
    private LinearLayout doneLayout;
    /**
     * Button view supplied by the host; attachDoneLayout moves it between doneLayout and the
     * gallery's bottom bar, because a view can have only one parent.
     */
    private View completeView;
    private RecyclerView photoRecycler;
    private TextView previewText;//预览按钮
    private TextView sortText;//排序按钮
    /**
     * Copied from config in onCreateView; isOriginalMode returns it to decide whether the gallery
     * shows the original-image checkbox.
     */
    private boolean needOriginal;
    /**
     * Folder currently shown; the scroll-paging stream reads it at each load, so later pages
     * follow a folder switch.
     */
    private String currentDirPath;
    /**
     * Directory type passed to PhotoLoader; initData starts with -2 for a video-only config and -1
     * otherwise, and folder picks use PhotoDirectory.getType().
     */
    private int currentDirType;
    /**
     * Builds the camera intent and keeps the capture path; onSaveInstanceState and
     * onViewStateRestored carry its state, so the path is still there when the camera result
     * arrives.
     */
    private CameraIntentHelper cameraHelper;

    /**
     * Dimmed overlay that holds the directory list; its visibility is the open/closed flag read by
     * the title click and by handleBackPressed.
     */
    private LinearLayout directoryContainer;

    /** 图库大于第一页图库的时候调用图库加载*/
    private Subscription scrollSubscription;

    //初始化第一页的图库时订阅
    private Subscription dirDataSubscription;

    //目录的订阅
    private Subscription dirSubscription;
    /**
     * Delayed load of a just-captured file; it unsubscribes itself after the first photo and is
     * also cancelled in onDestroy.
     */
    private Subscription freshSubscription;

    private PickerConfig config;

    private GridLayoutManager gridLayoutManager;//列表布局管理器

    /**
     * Chosen in onCreate from the config; it supplies the camera-cell flag and the per-directory
     * items.
     */
    private PhotoSource photoSource;
    /**
     * Click handler for the default camera grid cell. It checks the camera permission through
     * PermissionHelper first, then requests it with RxPermissions. Only on a grant, with the
     * activity still alive and the selection below its maximum, does it start the capture with
     * request code 1, which onActivityResult matches.
     */
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!PermissionHelper.checkCameraPermission(getActivity())) {
                //检测相机权限
                Toast.makeText(v.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            RxPermissions.getInstance(v.getContext())
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // The permission result arrives asynchronously, so the activity may
                            // have finished in the meantime.
                            if (!isActivityAlive()) {
                                return;
                            }
                            if (aBoolean) {
                                // Capture is blocked once the selection is full; the toast shows
                                // the configured maximum.
                                if (selectionModel.isMaxReached()) {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, selectionModel.getMaxCount()), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The intent builder, a missing camera app or an invalid helper
                                // state all end in the same no-permission toast.
                                try {
                                    Intent intent = cameraHelper.createCaptureIntent();
                                    //拍照请求码为1
                                    startActivityForResult(intent, 1);
                                } catch (ActivityNotFoundException | IOException | IllegalStateException e) {
                                    Toast.makeText(v.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(v.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String message = "mOnCameraClickListener: " + throwable.getMessage();
                        }
                    });
        }
    };
    /** 预览视图 */
    private RecyclerView previewRecycler;
    /**
     * Backs the horizontal strip of selected items; refreshPreview feeds it the current selection.
     */
    private PreviewAdapter previewAdapter;

    /**
     * The model is built first because reloadDirData resets it and fills it. Setting firstLoad
     * makes that first reload also restore the config's preselected images. Photos and directories
     * load in parallel, as separate subscriptions.
     */
    private void initData() {
        //图库选择的集合
        selectionModel = new PickerSelectionModel(photoSource.isShowCamera());
        firstLoad = true;
        if (config.isOnlyVideo()) {
            reloadDirData(-2, null);
        } else {
            reloadDirData(-1, null);
        }
        initDirs();
    }

    /**
     * Wires listeners on views created in onCreateView, so it must run after they are found and
     * after initPreview.
     */
    private void initEvent(final View rootView) {
        directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is closed before reloading; reloadDirData resets the grid and fetches
                // the chosen folder's first page.
                toggleDirectoryList(false);
                PhotoDirectory dir = directoryAdapter.getItem(position);
                String dirPath = dir.getPath();
                titleText.setText(dir.getName());
                reloadDirData(dir.getType(), dirPath);
            }
        });

        //订阅滑动加载
        subscribeScroll();

        //初始化扩展Item的事件
        initExtBinderEvent();

        //选择了图片的监听
        selectionModel.setSelectChangeListener(new SelectChangeListener() {
            // Each selection change refreshes the preview button, the strip's visibility and
            // contents, and the host's count. When the count drops to zero, the complete view is
            // detached and added back to its current container.
            @Override
            public boolean onChange() {
                updateDoneButton();
                updatePreviewVisibility();
                refreshPreview();
                callback.onSelectChange(selectionModel.getSelectedCount());
                if (selectionModel.getSelectedCount() == 0) {
                    attachDoneLayout((ViewGroup) completeView.getParent());
                }
                return true;
            }
        });

        //切换图库条目
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directoryContainer.getVisibility() == View.VISIBLE) {
                    toggleDirectoryList(false);
                } else {
                    if (!isActivityAlive()) {
                        return;
                    }
                    // Before the list opens, its height is set to 70% of the fragment's root
                    // height; for example, a 1000 px root gives a 700 px list.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directoryList.getLayoutParams();
                    params.height = Math.round(rootView.getHeight() * 0.7f);
                    directoryList.setLayoutParams(params);
                    toggleDirectoryList(true);
                }
            }
        });//切换图库条目

        directoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDirectoryList(false);
            }
        });

        //排序栏点击事件
        ViewClickObservable.clicks(sortText).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                if (!isActivityAlive()) {
                    return;
                }
                // Reordering starts only with a non-empty selection; the result comes back through
                // onActivityResult under REQUEST_DRAG_IMAGE.
                List selectedPhotos = selectionModel.getSelectedItems();
                if (selectedPhotos == null || selectedPhotos.isEmpty()) {
                    return;
                }
                if (!isActivityAlive()) {
                    return;
                }
                DragImageActivity.start(getActivity(), REQUEST_DRAG_IMAGE,
                        (ArrayList) selectedPhotos);
            }
        });
    }

    /**
     * Builds the grid adapter from the shared selected list. Its preview listener is a
     * BasePreviewPager, which pages over every loaded photo rather than only the selected ones.
     * When the model has a camera cell, the binder is the config's class, built by reflection
     * through its no-argument constructor, or else the default CameraItemBinder wired to
     * cameraClickListener. If reflection fails, the stack trace is printed and no binder is set.
     */
    @SuppressWarnings("unchecked")
    private void initExtBinderEvent() {
        try {
            PhotoGridAdapter2 adapter = new PhotoGridAdapter2(selectionModel.getSelectedItems(),
                    new SelectionPhotoListener(selectionModel),
                    selectionModel.hasCameraItem());
            adapter.setPreviewListener(new BasePreviewPager());
            selectionModel.setGridAdapter(adapter);
            if (selectionModel.hasCameraItem()) {
                ExtItemBinder binder;
                //采用拓展方式进行相机显示
                if (config.getExtItemBinder() != null) {
                    Class<?> management = config.getExtItemBinder();
                    Object instance = management.newInstance();
                    binder = (ExtItemBinder) instance;
                } else {
                    binder = new CameraItemBinder(cameraClickListener);
                }
                selectionModel.setExtItemBinder(binder);
            }

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 是否Alive
     *
     * @return true:alive
     */
    private boolean isActivityAlive() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 刷新预览栏可见状况
     */
    private void updatePreviewVisibility() {
        if (selectionModel.getSelectedItems().isEmpty()) {
            if (previewRecycler.getVisibility() == View.VISIBLE) {
                previewRecycler.setVisibility(View.GONE);
            }
        } else {
            if (previewRecycler.getVisibility() == View.GONE) {
                previewRecycler.setVisibility(View.VISIBLE);
                if (canLoadMore(photoRecycler)) {
                    previewRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            photoRecycler.smoothScrollBy(0, previewRecycler.getHeight());
                        }
                    });
                }
            }
        }
    }

    /**
     * 订阅滑动加载事件
     */
    private void subscribeScroll() {
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        scrollSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                photoRecycler.addOnScrollListener(new LoadMoreScrollListener(gridLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        subscriber.onNext(currentPage);
                    }
                });

            }
        })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Integer, Observable<List<Photo>>>() {
                    @Override
                    public Observable<List<Photo>> call(Integer index) {
                        // The offset is index times PAGE_SIZE, so index 3 asks for items 150 to
                        // 199 of the current folder, excluding the config's cannot-select images.
                        return PhotoLoader.loadPhotos(getActivity(),
                                currentDirType,
                                currentDirPath,
                                config.getCannotSelectImages(),
                                photoSource,
                                index * PAGE_SIZE, PAGE_SIZE).take(PAGE_SIZE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Photo>>() {
                    @Override
                    public void call(List<Photo> photos) {
                        // Pages are appended in arrival order to the end of the grid.
                        selectionModel.addPhotos(photos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = "subscribeScroll: " + throwable.getMessage();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        updateDoneButton();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //相机拍照返回
                this.cameraHelper.finishCapture();
                onPhotoCaptured(this.cameraHelper.getCapturePath());
            } else if (requestCode == 2) {
                //扩展拍照返回
                String capturePath = data.getStringExtra("captureImagePath");
                if (capturePath == null || capturePath.length() <= 0) {
                    throw new RuntimeException("Extended photo path cannot be null or empty.");
                }
                MediaScanner.scanFile(getActivity(), capturePath);
                onPhotoCaptured(capturePath);
            } else if (requestCode == REQUEST_DRAG_IMAGE) {
                ArrayList photos = data.getParcelableArrayListExtra("photo_list");
                if (photos != null && !photos.isEmpty()) {
                    selectionModel.setSelectedPhotos(photos);
                    selectionModel.notifyDataSetChanged();
                    previewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 将选择的图片列表传到外部
     *
     * @return 图片列表
     */
    public ArrayList<IPickerData> getSelectedPhotos() {
        // Copies the selected items into a new list, so callers can change it without touching the
        // model's selection.
        return new ArrayList<IPickerData>(selectionModel.getSelectedItems());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PickerViewCallback) {
            callback = (PickerViewCallback) context;
        } else {
            throw new IllegalArgumentException("Activity must be implements IPhotoPickerCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.config = (PickerConfig) getArguments().getSerializable(CONFIG_KEY);
        if (config == null) {
            config = new PickerConfig.Builder().build();
        }
        if (config.isOnlyVideo()) {
            photoSource = new OnlyVideoPhotoSource();
        } else if (config.isVideo()) {
            photoSource = new VideoPhotoSource(config.isShowCamera());
        } else {
            photoSource = new ImagePhotoSource(config.isShowCamera());
        }

        cameraHelper = new CameraIntentHelper(this.getActivity());
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);
        //是否需要原图
        needOriginal = config.isNeedOriginal();
        selectionModel.setMaxCount(config.getMaxCount());
        selectionModel.setVideoMaxCount(config.getVideoMaxCount());
        selectionModel.setPictureMaxCount(config.getPictureMaxCount());
        selectionModel.setOriginal(config.isSelectImagesOriginal());
        selectionModel.setMaxVideoSecond(config.getMaxVideoSecond());
        directoryAdapter = new DirectoryAdapter(getActivity());

        //完成按钮
        doneLayout = (LinearLayout) rootView.findViewById(R.id.picker_title_done_ln);
        completeView = callback.getCompleteButtonView();
        attachDoneLayout(doneLayout);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        callback.setToolbar(toolbar);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        previewText = (TextView) rootView.findViewById(R.id.preview);
        sortText = (TextView) rootView.findViewById(R.id.sort_image);
        directoryList = (ListView) rootView.findViewById(R.id.directory_list);
        previewRecycler = (RecyclerView) rootView.findViewById(R.id.photo_choose_preview);
        directoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_click_dismiss);
        //初始化左上角的目录列表
        directoryList.setAdapter(directoryAdapter);
        //预览按钮点击事件
        Observable<View> observable = ViewClickObservable.clicks(previewText);
        // The preview button opens a PreviewPager over a copy of the currently selected items
        // only.
        observable.subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                PreviewPager previewPage = new PreviewPager();
                previewPage.onClick(view, selectionModel.getSelectedItems());
            }
        });
        // Sets the preview button's initial state; earlier calls returned early because
        // previewText was still null.
        updateDoneButton();
        // Three columns; canLoadMore casts this manager to LinearLayoutManager, which
        // GridLayoutManager extends.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.setAdapter(selectionModel);
        photoRecycler.setItemAnimator(null);
        photoRecycler.addItemDecoration(new GridSpacingDecoration(spacing));

        if (config.isOnlyVideo()) {
            titleText.setText(R.string.picker_all_video);
        } else if (config.isVideo()) {
            titleText.setText(R.string.picker_video_image);
        } else {
            titleText.setText(R.string.picker_all_image);
        }

        initPreview(spacing);
        initEvent(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (freshSubscription != null) {
            freshSubscription.unsubscribe();
        }
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        if (this.dirDataSubscription != null) {
            dirDataSubscription.unsubscribe();
        }

        if (this.dirSubscription != null) {
            dirSubscription.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectionModel == null) {
            return;
        }
        selectionModel.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        cameraHelper.saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        cameraHelper.restoreState(bundle);
        super.onViewStateRestored(bundle);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * 初始化预览视图
     */
    private void initPreview(int space) {
        previewRecycler.setItemAnimator(null);
        previewRecycler.addItemDecoration(new GridSpacingDecoration(space));
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        previewRecycler.setLayoutManager(layout);
        previewAdapter = new PreviewAdapter(getActivity(), selectionModel.getSelectedItems());
        previewAdapter.setItemListener(new PhotoItemListener() {
            @Override
            public void onPhotoClick(Photo photo) {
                if (selectionModel.canRemove(photo)) {
                    selectionModel.deselectPhoto(photo);
                }
                refreshPreview();
                updatePreviewVisibility();
            }
        });
        previewRecycler.setAdapter(previewAdapter);
    }

    /** 初始化目录列表 */
    private void initDirs() {
        this.dirSubscription = PhotoLoader.loadDirectories(getActivity(), photoSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> directories) {
                        directoryAdapter.setData(directories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = "initDir: " + throwable.getMessage();
                    }
                });
    }

    /**
     * Scrolls the strip to its newest (last) item. Sorting is enabled only with two or more
     * selected items; with one item there is nothing to reorder.
     */
    private void refreshPreview() {
        previewAdapter.updateData(selectionModel.getSelectedItems());
        previewRecycler.scrollToPosition(selectionModel.getSelectedItems().size() - 1);
        sortText.setEnabled(selectionModel.getSelectedItems().size() > 1);//能否排序
    }

    /**
     * 是否需要原图
     */
    public boolean isOriginalSelected() {
        return selectionModel.isOriginal();
    }

    /** 处理 backpressed */
    public boolean handleBackPressed() {
        //若列表已弹出则使列表复位
        if (directoryContainer.getVisibility() == View.VISIBLE) {
            toggleDirectoryList(false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Despite its name, this updates the preview button: enabled when anything is selected, with
     * its text from the model. It returns early before onCreateView has found the button and once
     * the activity is gone.
     */
    public void updateDoneButton() {
        if (previewText == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        previewText.setEnabled(selectionModel.hasSelection());
        previewText.setText(selectionModel.getDoneText(getActivity()));
    }

    /**
     * Factory that stores the config under CONFIG_KEY; onCreate reads the arguments from there.
     */
    public static Fragment newInstance2(PickerConfig config) {
        PhotoPickerFragment photoPickerFragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONFIG_KEY, config);
        photoPickerFragment.setArguments(args);
        return photoPickerFragment;
    }

    /** 刷新图库 */
    private void reloadDirData(final int dirType, final String dirPath) {
        selectionModel.reset();
        currentDirPath = dirPath;
        currentDirType = dirType;
        if (this.dirDataSubscription != null) {
            dirDataSubscription.unsubscribe();
        }
        final List<String> selectImages;
        if (firstLoad) {  //当首次加载时，传入已选图片
            selectImages = config.getSelectImages();
            firstLoad = false;
        } else {
            selectImages = null;
        }
        //开始分页获取图片
        dirDataSubscription = PhotoLoader.loadPhotos(getActivity(), dirType, dirPath, config.getCannotSelectImages(), photoSource, 0, PAGE_SIZE)
                .first()
                .zipWith(PhotoLoader.loadPhotos(getActivity(), selectImages), new Func2<List<Photo>, List<Photo>, Pair<List<Photo>, List<Photo>>>() {
                    @Override
                    public Pair<List<Photo>, List<Photo>> call(List<Photo> photos, List<Photo> selectPhotos) {
                        return Pair.create(photos, selectPhotos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<Photo>, List<Photo>>>() {
                    @Override
                    public void call(Pair<List<Photo>, List<Photo>> result) {
                        //刷新选中的列表
                        selectionModel.addPhotos(result.first);
                        if (result.second != null) {
                            selectionModel.restoreSelected(result.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = "regetDirData: " + throwable.getMessage();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        photoRecycler.scrollToPosition(0);
                        updateDoneButton();
                        //开始订阅滑动加载
                        subscribeScroll();
                        //更新选中的图片列表
                        selectionModel.setSelectedPhotos(photoSource.getDirItems(dirType));
                    }
                });
    }

    //当相机拍照结束之后，加入到原有的图片列表中，并选中这张图片
    private void onPhotoCaptured(String path) {
        // When nothing is selected yet, the new file is previewed at once as a single temporary
        // photo with CAMERA_PHOTO_ID, whose select checkbox bindPhoto hides. In every case the
        // file is then loaded into the grid by refreshPicture.
        if (selectionModel.getSelectedItems().size() == 0) {
            //当无选中的图片时，直接预览之
            Photo photo = new Photo(CAMERA_PHOTO_ID, path, 1);
            List<Photo> photos = new ArrayList<>();
            photos.add(photo);
            PreviewPager previewPager = new PreviewPager();
            previewPager.onClick(null, photos);
        }
        refreshPicture(path);
    }

    /** 放置完成按钮 */
    private void attachDoneLayout(ViewGroup parent) {
        if (!isActivityAlive()) {
            return;
        }
        ViewGroup oldParent = (ViewGroup) completeView.getParent();
        if (oldParent != null) {
            oldParent.removeAllViews();
        }
        parent.addView(completeView);
    }

    /** 是否能够加载更多 */
    private boolean canLoadMore(RecyclerView photoRecycler) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) photoRecycler.getLayoutManager();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int loadedCount = selectionModel.getLoadedCount();
        return childCount > 12 && loadedCount > lastPosition - 3 && loadedCount <= lastPosition;
    }

    /**
     * 刷新图片
     */
    private void refreshPicture(final String path) {
        this.freshSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Photo>() {
                    @Override
                    public Photo call(Long aLong) {
                        return Photo.fromPath(getActivity(), path);
                    }
                })
                .filter(new Func1<Photo, Boolean>() {
                    @Override
                    public Boolean call(Photo photo) {
                        return photo != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Photo>() {
                    @Override
                    public void call(Photo photo) {
                        selectionModel.insertPhoto(0, photo);
                        // Only the first directory entry's cover is updated; the check skips this
                        // when the folder list has not loaded.
                        if (directoryAdapter.getCount() != 0) {
                            PhotoDirectory allDir = directoryAdapter.getItem(0);
                            allDir.setCoverId((long) photo.getId());
                            directoryAdapter.notifyDataSetChanged();
                        }
                        if (!selectionModel.isSelected(photo)) {
                            try {
                                selectionModel.selectPhoto(photo);
                            } catch (OverRangeException | VideoOverRangeException | PictureOverRangeException e) {
                                String message = "freshPictureList: " + e.getMessage();
                            } catch (FileTooBigException e) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                            } catch (FileNotFoundException e) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_not_exist), Toast.LENGTH_SHORT).show();
                            } catch (VideoTooLongException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_video_too_long_exception, String.valueOf(config.getMaxVideoSecond())), Toast.LENGTH_SHORT).show();
                            }
                            // The grid and the button are refreshed even when selection failed, so
                            // they match the model either way.
                            selectionModel.notifyDataSetChanged();
                            updateDoneButton();
                        }
                        // Only the first photo is handled; the subscription cancels itself
                        // afterwards.
                        freshSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = "freshPictureList:onError " + throwable.getMessage();
                    }
                });

    }

    /** 切换列表状态 */
    private void toggleDirectoryList(boolean open) {
        if (open) {
            //将小箭头上移
            Drawable up = CommonSkinUtils.getDrawable(getActivity(),
                    R.drawable.general_top_icon_top);
            // setCompoundDrawables draws a drawable within its existing bounds, so the bounds are
            // set to its intrinsic size first.
            up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleText.setCompoundDrawablesRelative(null, null, up, null);
            } else {
                titleText.setCompoundDrawables(null, null, up, null);
            }
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            animation.setInterpolator(new FastOutSlowInInterpolator());
            directoryList.startAnimation(animation);
            directoryContainer.setVisibility(View.VISIBLE);
            directoryContainer.animate().alpha(1.0f)
                    .setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).setInterpolator(new AccelerateInterpolator()).start();
        } else {
            directoryContainer.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The overlay becomes GONE only after the fade ends, so it still counts as
                    // open while the fade runs.
                    directoryContainer.setVisibility(View.GONE);
                }
            }).setInterpolator(new AccelerateInterpolator()).start(); // directory 收起
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            animation.setDuration(300);
            animation.setInterpolator(new FastOutSlowInInterpolator());
            directoryList.startAnimation(animation);
            Drawable up = CommonSkinUtils.getDrawable(getActivity(),
                    R.drawable.general_top_icon_down);
            // When closing, the bounds use the drawable's minimum size rather than its intrinsic
            // size.
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleText.setCompoundDrawablesRelative(null, null, up, null);
            } else {
                titleText.setCompoundDrawables(null, null, up, null);
            }
        }
    }

    /**
     * Gallery over a fixed copy of a given list, such as the selection or a single fresh capture,
     * instead of every loaded photo. Page changes pass false, so the grid behind does not scroll
     * to follow.
     */
    class PreviewPager extends BasePreviewPager {
        private List<Photo> photos = new ArrayList<>();
        private int count;

        PreviewPager() {
            super();
        }

        @Override
        protected List<Photo> getPhotos() {
            return photos;
        }

        @Override
        protected Photo getPhoto(int position) {
            // Out-of-range positions return null, which updateCurrentPage treats as nothing to
            // bind.
            if (photos != null && photos.size() > position) {
                return photos.get(position);
            }
            return null;
        }

        /**
         * Copies the list and opens it at index 0 with no camera offset. A null view skips the
         * shared-element tracker, and an empty list opens nothing.
         */
        public void onClick(View v, List<Photo> photos) {
            this.photos.clear();
            this.photos.addAll(photos);
            count = this.photos.size();
            if (count == 0) {
                return;
            }
            onClick(v, 0, false);
        }

        @Override
        protected int getCount() {
            return count;
        }

        @Override
        public void onPageSelected(int position) {
            updateCurrentPage(position, false);
        }
    }

    /**
     * Full-screen gallery over all loaded photos, used as the grid's click listener. It builds the
     * gallery pages, binds the bottom bar's original and select checkboxes to the current photo,
     * and on each page change rebinds them and scrolls the grid to follow. Subclasses change where
     * the photos come from by overriding getPhotos, getPhoto and getCount.
     */
    class BasePreviewPager implements PreviewClickListener, ViewPager.OnPageChangeListener {
        private int currentIndex;
        static final int PAGE_OFFSET = 1;
        private CheckBox originalCheckBox;
        private CheckBox doneCheckBox;
        private TextView photoSizeText;
        private TextView photoCountText;
        private TextView videoSizeText;
        private ViewPager viewPager;
        private LinearLayout bottomDoneLayout;

        BasePreviewPager() {
        }

        /**
         * Each path is wrapped with the file scheme. Images use the same URI for both arguments,
         * and videos become LocalGalleryVideo pages, for which showGallery registers a loader.
         */
        private List<GalleryData> buildGalleryData() {
            List<Photo> photos = getPhotos();
            List<GalleryData> data = new ArrayList<>();
            for (int i = 0, count = photos.size(); i < count; i++) {
                Photo photo = photos.get(i);
                String uriStr = Scheme.FILE.wrap(photo.getPath());
                if (!photo.isVideo()) {
                    data.add(GalleryImage.newImage(Uri.parse(uriStr), Uri.parse(uriStr)));
                } else {
                    data.add(LocalGalleryVideo.newLocalVideo(Uri.parse(uriStr)));
                }
            }
            return data;
        }

        protected List<Photo> getPhotos() {
            return selectionModel.getPhotos();
        }

        protected int getCount() {
            return selectionModel.getPhotoCount();
        }

        protected Photo getPhoto(int position) {
            List<Photo> photos = selectionModel.getPhotos();
            if (photos == null || photos.size() <= position) {
                return null;
            }
            return photos.get(position);
        }

        /**
         * One-based index for the "current/total" label, so page 0 shows 1; 0 before the pager
         * exists.
         */
        protected int getCurrentPosition() {
            return viewPager != null ? viewPager.getCurrentItem() + 1 : 0;
        }

        protected boolean isOriginalMode() {
            return needOriginal;
        }

        @Override
        public void onClick(View v, int position, boolean isCamera) {
            // Rapid repeated taps are dropped so that only one gallery opens.
            if (DoubleClickGuard.isDoubleClick()) {
                return;
            }
            showGallery(v, position, isCamera);
        }

        @Override
        public void onPageSelected(int position) {
            updateCurrentPage(position, true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * The file size is shown only for non-video items, and only when original mode is on and
         * the original box is checked.
         */
        private void updateSizeText(Photo photo) {
            if (selectionModel.isOriginal() && isOriginalMode() && !photo.isVideo()) {
                photoSizeText.setVisibility(View.VISIBLE);
                photoSizeText.setText(String.format("(%s)", getPhotoSizeText(photo)));
            } else {
                photoSizeText.setVisibility(View.GONE);
            }
        }

        /**
         * With a camera cell at grid position 0, a grid position maps to photo index position - 1,
         * and the tracker adds 1 back. For example, tapping grid position 3 opens photo 2, and the
         * tracker looks up grid position 3 for it. The transition tracker is attached only when
         * the tap came from an ImageView. When the pager detaches, the complete view returns to
         * the title bar.
         */
        private void showGallery(View v, int position, final boolean isCamera) {
            if (!isActivityAlive()) {
                return;
            }
            currentIndex = isCamera ? position - 1 : position;
            List<GalleryData> data = this.buildGalleryData();
            //数据构建
            SimpleTracker simpleTracker = new SimpleTracker() {
                protected View getViewAt(int index) {
                    if (isCamera) {
                        index++;
                    }
                    // A cell that is scrolled off screen has no holder, and then null is returned
                    // to the tracker.
                    RecyclerView.ViewHolder viewHolder = photoRecycler.findViewHolderForAdapterPosition(index);
                    if (viewHolder == null) {
                        return null;
                    }
                    return ((PhotoGridViewHolder) viewHolder).imageView;
                }
            };//转场效果
            Gallery gallery;
            gallery = Gallery.with(getActivity())
                    .loader(Loader.with(getActivity())
                            .register(LocalGalleryVideo.class, new GalleryVideoLoader<LocalGalleryVideo>()))
                    .data(data)
                    .position(currentIndex)
                    .immersive(false);
            if (v instanceof ImageView) {
                gallery.tracker(photoRecycler, simpleTracker);
            }
            final GalleryPager galleryPager = gallery.start();
            galleryPager.addExtView(R.layout.picker_override_title);
            galleryPager.addExtView(R.layout.picker_override_bottom_view);
            galleryPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    attachDoneLayout(doneLayout);
                }
            });
            viewPager = galleryPager.getViewPager();
            viewPager.addOnPageChangeListener(this);
            setupGalleryExtView(galleryPager);
        }

        /**
         * A null photo is rejected. Before setupGalleryExtView has found the checkboxes, nothing
         * is bound. Videos show their size and hide the original box. Unselectable items get a
         * disabled, unchecked select box, and the temporary capture photo hides it. New click
         * listeners are attached on every bind, bound to this photo.
         */
        private void bindPhoto(Photo photo) {
            if (photo == null) {
                throw new IllegalArgumentException("Photo is null");
            }
            if (null == originalCheckBox || null == doneCheckBox) {
                return;
            }
            if (photo.isVideo()) {
                videoSizeText.setVisibility(View.VISIBLE);
                videoSizeText.setText(getActivity().getResources().getString(R.string.picker_video_size, getPhotoSizeText(photo)));
                originalCheckBox.setVisibility(View.GONE);
            } else if (isOriginalMode()) {
                videoSizeText.setVisibility(View.GONE);
                originalCheckBox.setVisibility(View.VISIBLE);
            } else {
                // In non-original mode the original box keeps the GONE state that
                // setupGalleryExtView gave it.
                videoSizeText.setVisibility(View.GONE);
            }
            updateSizeText(photo);

            originalCheckBox.setChecked(selectionModel.isOriginal());
            originalCheckBox.setOnClickListener(new CheckBoxClickListener(photo));
            doneCheckBox.setOnClickListener(new SelectClickListener(photo));
            if (photo.isCannotSelect()) {
                doneCheckBox.setEnabled(false);
                doneCheckBox.setChecked(false);
            } else {
                doneCheckBox.setEnabled(true);
                if (photo.getId() == CAMERA_PHOTO_ID) {
                    doneCheckBox.setVisibility(View.GONE);
                } else {
                    doneCheckBox.setVisibility(View.VISIBLE);
                    doneCheckBox.setChecked(selectionModel.isSelected(photo));
                }
            }
        }

        /**
         * Finds the overlay views in the gallery's extra container and moves the complete view
         * into the bottom bar. The back button exits and returns the complete view to the title
         * bar. The first bind uses currentIndex set by showGallery.
         */
        private void setupGalleryExtView(final GalleryPager galleryPager) {
            View container = galleryPager.getExtViewContainer();
            if (null == container) {
                return;
            }

            ImageView backIv = (ImageView) container.findViewById(R.id.back_iv);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    galleryPager.exit();
                    attachDoneLayout(doneLayout);
                }
            });

            bottomDoneLayout = (LinearLayout) container.findViewById(R.id.bottom_done_ln);
            attachDoneLayout(bottomDoneLayout);

            photoCountText = (TextView) container.findViewById(R.id.photo_count);
            photoCountText.setText(getActivity().getString(R.string.picker_image_index, getCurrentPosition(), getCount()));

            originalCheckBox = (CheckBox) container.findViewById(R.id.bottom_original);
            if (isOriginalMode()) {
                originalCheckBox.setVisibility(View.VISIBLE);
            } else {
                originalCheckBox.setVisibility(View.GONE);
            }

            doneCheckBox = (CheckBox) container.findViewById(R.id.done_iv);
            photoSizeText = (TextView) container.findViewById(R.id.bottom_size_tv);
            videoSizeText = (TextView) container.findViewById(R.id.video_size);

            bindPhoto(getPhotos().get(currentIndex));
        }

        /**
         * The checkbox is set before the model is asked. On failure it is reverted and a toast is
         * shown. Size, total-count and video-count failures rethrow IllegalArgumentException,
         * which both click listeners swallow, so updateDoneButton is not reached for them.
         * Missing-file, video-length and picture-count failures fall through to it.
         */
        private void setPhotoChecked(boolean isChecked, Photo photo) throws IllegalArgumentException {
            doneCheckBox.setChecked(isChecked);
            if (isChecked) {
                try {
                    selectionModel.selectPhoto(photo);
                } catch (FileTooBigException fileTooBigException) {
                    doneCheckBox.setChecked(false);
                    showToast(getString(R.string.picker_file_too_big));
                    throw new IllegalArgumentException();
                } catch (OverRangeException e) {
                    doneCheckBox.setChecked(false);
                    showToast(getString(R.string.picker_over_max_count_tips, selectionModel.getMaxCount()));
                    throw new IllegalArgumentException();
                } catch (VideoOverRangeException e) {
                    doneCheckBox.setChecked(false);
                    showToast(getString(R.string.picker_video_over_max_count_tips, selectionModel.getMaxVideoCount()));
                    throw new IllegalArgumentException();
                } catch (FileNotFoundException e) {
                    doneCheckBox.setChecked(false);
                    showToast(getString(R.string.picker_file_not_exist));
                    e.printStackTrace();
                } catch (VideoTooLongException e) {
                    doneCheckBox.setChecked(false);
                    e.printStackTrace();
                    showToast(getString(R.string.picker_video_too_long_exception, String.valueOf(config.getMaxVideoSecond())));
                } catch (PictureOverRangeException e) {
                    doneCheckBox.setChecked(false);
                    e.printStackTrace();
                    showToast(getString(R.string.picker_picture_over_max_count_tips, selectionModel.getPictureMaxCount()));
                }
            } else {
                selectionModel.deselectPhoto(photo);
            }
            updateDoneButton();
        }

        private void showToast(String content) {
            if (!isActivityAlive()) {
                return;
            }
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }

        /**
         * Rebinds the bottom bar, updates the counter, and rebuilds and resets the gallery
         * adapter's data on every page change. When isPageScrolled is true, the grid scrolls one
         * item past the page, clamped to the last item. For example, page 10 of 100 items gives
         * 11, or 12 with a camera cell. Page 99 stays at 99.
         */
        public void updateCurrentPage(int position, boolean isPageScrolled) {
            final Activity activity = getActivity();
            if (activity == null || selectionModel == null) {
                return;
            }
            Photo photo = getPhoto(position);
            if (photo == null) {
                return;
            }
            bindPhoto(photo);
            if (photoCountText != null) {
                photoCountText.setText(activity.getString(R.string.picker_image_index, getCurrentPosition(), getCount()));
            }
            if (viewPager != null) {
                //更新gallery的Adapter
                List<GalleryData> galleryData = this.buildGalleryData();
                RecyclePagerAdapter adapter = (RecyclePagerAdapter) viewPager.getAdapter();
                adapter.setDatas(galleryData);
                adapter.notifyDataSetChanged();
            }
            if (!isPageScrolled) {
                return;
            }
            final int newPosition = position + 1 >= selectionModel.getItemCount() ? selectionModel.getItemCount() - 1 : position + 1;
            if (selectionModel.hasCameraItem()) {
                photoRecycler.scrollToPosition(newPosition + 1);
            } else {
                photoRecycler.scrollToPosition(newPosition);
            }
        }

        /**
         * Returns an empty string when the file is missing or the activity is gone; otherwise the
         * size comes from Formatter.formatFileSize.
         */
        private String getPhotoSizeText(Photo photo) {
            File file = new File(photo.getPath());
            return file.exists() && isActivityAlive() ? Formatter.formatFileSize(getActivity(), file.length()) : "";
        }

        /**
         * Stores the original flag in the model and refreshes the size label. Checking original on
         * a photo that is not selected also selects it, except for the temporary capture photo. A
         * selection failure has already shown its toast and reverted the box, and the rethrown
         * exception is ignored here.
         */
        public final class CheckBoxClickListener implements View.OnClickListener {

            private Photo mPhoto;

            public CheckBoxClickListener(Photo photo) {
                this.mPhoto = photo;
            }

            @Override
            public void onClick(View v) {
                if (!(v instanceof CheckBox)) {
                    return;
                }
                CheckBox checkBox = (CheckBox) v;
                selectionModel.setOriginal(checkBox.isChecked());
                if (mPhoto == null) {
                    return;
                }
                updateSizeText(mPhoto);
                if (mPhoto.getId() == CAMERA_PHOTO_ID) {
                    return;
                }
                try {
                    if (checkBox.isChecked() && !selectionModel.isSelected(mPhoto)) {
                        setPhotoChecked(true, mPhoto);
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        }

        /**
         * The select checkbox's new state decides between select and deselect. A failure has
         * already shown its toast and reverted the box, and the rethrown exception is ignored
         * here.
         */
        final class SelectClickListener implements View.OnClickListener {
            private Photo mPhoto;

            public SelectClickListener(Photo photo) {
                this.mPhoto = photo;
            }

            @Override
            public void onClick(View v) {
                if (!(v instanceof CheckBox)) {
                    return;
                }
                CheckBox selectBox = (CheckBox) v;
                try {
                    setPhotoChecked(selectBox.isChecked(), mPhoto);
                } catch (IllegalArgumentException e) {

                }
            }
        }
    }
}
