/*
 * Shows the photos a caller selected in a three-column grid where the user reorders them by
 * dragging, then returns the new order. The incoming list is wrapped into PhotoItems numbered from
 * 1. ItemTouchCallback reports drags to itemTouchOnMove, which reorders photoItems by adjacent
 * swaps and calls notifyItemMoved. The registered data observer then renumbers the affected range
 * after a 100 ms delay on the main thread. Choosing done returns the photos in the current order
 * under PARAM_PHOTO_LIST; any menu item finishes the activity. A one-time tip is shown on the
 * first open, tracked in SharedPreferences.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoItem;
import com.nd.android.sdp.common.photopicker.touch.ItemTouchCallback;
import com.nd.android.sdp.common.photopicker.touch.ItemTouchListener;
import com.nd.android.sdp.common.photopicker.widget.GridSpacingDecoration;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DragImageActivity extends CommonBaseCompatActivity implements ItemTouchListener {

    /**
     * Used both for the incoming list and for the reordered list in the result.
     */
    public static final String PARAM_PHOTO_LIST = "photo_list";
    private static final String TAG = "DragImageActivity";
    /**
     * Preference file and key that record whether the drag tip has already been shown.
     */
    public static final String SHARED_DRAG_CONFIG = "drag_config";
    public static final String KEY_FIRST_OPEN = "first_open";

    /**
     * One list is shared by the adapter, the move handler and the renumbering observer; its order
     * is the display order.
     */
    private List<PhotoItem> photoItems;
    private PhotoGridAdapter adapter;
    /**
     * Created at the top of initViews and unsubscribed in onDestroy, which cancels any pending
     * renumbering timers.
     */
    private CompositeSubscription subscriptions;

    /**
     * Fired by the notifyItemMoved call in itemTouchOnMove.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, int itemCount) {
            // 延迟刷新移动范围内各项的序号
            subscriptions.add(Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {

                            // A timer can fire after the user has pressed done; updating items of
                            // a finishing activity is skipped.
                            if (isFinishing()) {
                                return;
                            }

                            // Both ends of the move are renumbered. For a move from 4 to 1, start
                            // is 1 and end is 5, so indices 1 to 4 get positions 2 to 5.
                            int start = Math.min(fromPosition, toPosition);
                            int end = Math.max(fromPosition, toPosition) + 1;
                            for (int i = start; i < end; i++) {
                                PhotoItem para = photoItems.get(i);
                                para.position = i + 1;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String message = "AdapterDataObserver: " + throwable.getMessage();
                        }
                    }));
        }
    };

    /**
     * The caller gets RESULT_OK with the reordered list only when the done item is chosen.
     */
    public static void start(Activity activity, int requestCode, ArrayList<Photo> selectedPhotos) {
        Intent intent = new Intent(activity, DragImageActivity.class);
        intent.putParcelableArrayListExtra(PARAM_PHOTO_LIST, selectedPhotos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void itemTouchOnMove(int srcPosition, int targetPosition) {
        // Adjacent swaps shift the dragged item and move the others by one. For example, moving 0
        // to 2 in [A,B,C] gives [B,A,C] and then [B,C,A], which matches what notifyItemMoved tells
        // the adapter.
        if (srcPosition < targetPosition) {
            for (int i = srcPosition; i < targetPosition; i++) {
                Collections.swap(photoItems, i, i + 1);
            }
        } else {
            for (int i = srcPosition; i > targetPosition; i--) {
                Collections.swap(photoItems, i, i - 1);
            }
        }
        adapter.notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_drag_image);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_menu_drag_done, menu);
        menu.findItem(R.id.done).setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_confirm));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // subscriptions is created before any early return in initViews, so it is non-null here,
        // while adapter is null when the list was empty.
        super.onDestroy();
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        subscriptions.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only done sets a result; home/up or any other item just finishes, leaving
        // RESULT_CANCELED.
        if (item.getItemId() == R.id.done) {
            returnResult();
        }
        finish();
        return true;
    }

    /**
     * 把photo包装成带序号的PhotoItem
     */
    private List<PhotoItem> wrapPhotos(ArrayList<Photo> photos) {
        // Positions start at 1, which is the number shown to the user, while list indices start at
        // 0.
        List<PhotoItem> photoItems = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem item = new PhotoItem(photos.get(i), i + 1);
            photoItems.add(item);
        }
        return photoItems;
    }

    /**
     * 移动顺序之后使用new的List数据
     */
    private ArrayList<Photo> collectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        // Unwraps items in their current order, dropping the position numbers.
        for (int i = 0; i < photoItems.size(); i++) {
            Photo photo = photoItems.get(i).photo;
            photos.add(photo);
        }
        return photos;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        subscriptions = new CompositeSubscription();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ArrayList<Photo> selectedPhotos = getIntent().getParcelableArrayListExtra(PARAM_PHOTO_LIST);
        // A missing or empty list ends the activity at once, with no result and with photoItems
        // and adapter left null.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            finish();
            return;
        }
        photoItems = wrapPhotos(selectedPhotos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int margin = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(margin));
        adapter = new PhotoGridAdapter(this, photoItems);
        recyclerView.setAdapter(adapter);
        // Registered after setAdapter so that each drag move starts a renumbering of the moved
        // range.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        // The callback gets this activity as its ItemTouchListener, which is how drags reach
        // itemTouchOnMove.
        ItemTouchCallback callback = new ItemTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        showDragTipIfFirstOpen();
    }

    /**
     * 第一次使用拖动功能时, Toast提示
     */
    private void showDragTipIfFirstOpen() {
        SharedPreferences sp = getSharedPreferences(SHARED_DRAG_CONFIG, MODE_PRIVATE);
        // Defaults to true, so the tip shows on the first open; the flag is written as false
        // before the toast, so the tip appears only once per app data.
        boolean isFirstOpen = sp.getBoolean(KEY_FIRST_OPEN, true);
        if (isFirstOpen) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(KEY_FIRST_OPEN, false);
            editor.apply();

            Toast toast = new Toast(this);
            // A custom layout is inflated for the toast and its text set to the long-press-to-sort
            // hint.
            View contentView = getLayoutInflater().inflate(R.layout.picker_view_toast, null);
            TextView textView = (TextView) contentView.findViewById(R.id.toast_text);
            textView.setText(R.string.picker_long_click_to_sort);
            toast.setView(contentView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Returns Photo objects in the dragged order under the same key that carried them in.
        intent.putParcelableArrayListExtra(PARAM_PHOTO_LIST, collectPhotos());
        setResult(RESULT_OK, intent);
    }

}
