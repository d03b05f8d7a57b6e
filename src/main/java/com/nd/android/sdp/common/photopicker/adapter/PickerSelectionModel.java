/*
 * RecyclerView adapter for the picker grid that also owns the selection and its limits. When
 * hasCamera is set, position 0 is an extra cell bound by the optional ExtItemBinder and every
 * photo sits one position later. Photo cells are created and bound by the PhotoGridAdapter2, which
 * must be set before the grid binds. selectPhoto runs its checks in a fixed order and throws on
 * the first that fails; selection changes redraw the grid and tell the SelectChangeListener,
 * except setSelectedPhotos, which does neither.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.binder.ExtItemBinder;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.listener.SelectChangeListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.PictureOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoTooLongException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The picker's grid (the camera cell first, when shown, then the loaded photos) and its selection,
 * with the limits of the config. The selected list is one live list, shown as is by the preview strip.
 */
public class PickerSelectionModel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** the most a file may weigh: what one upload (a byte array) can carry */
    public static final long MAX_FILE_SIZE = Integer.MAX_VALUE;
    /**
     * View types: the camera or extra cell, and a photo cell.
     */
    private static final int TYPE_EXT = 1;
    private static final int TYPE_PHOTO = 2;

    private final boolean hasCamera;
    private final List<Photo> photos = new ArrayList<>();
    private final List<Photo> selected = new ArrayList<>();
    private PhotoGridAdapter2 gridAdapter;
    private ExtItemBinder extItemBinder;
    private SelectChangeListener selectChangeListener;
    /**
     * Total limit, 9 unless setMaxCount changes it; selectPhoto and restoreSelected stop adding
     * once the selection reaches it.
     */
    private int maxCount = 9;
    /**
     * A negative value, -1 by default, turns the per-type limit off.
     */
    private int videoMaxCount = -1;
    private int pictureMaxCount = -1;
    /**
     * In seconds; it defaults to 0, so unless it is set, any video with a positive duration is
     * refused as too long.
     */
    private int maxVideoSecond;
    private boolean original;

    public PickerSelectionModel(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public boolean hasCameraItem() {
        return hasCamera;
    }

    public void setGridAdapter(PhotoGridAdapter2 gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    public void setExtItemBinder(ExtItemBinder extItemBinder) {
        this.extItemBinder = extItemBinder;
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return hasCamera && position == 0 ? TYPE_EXT : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // One more than the photos when the camera cell is shown, e.g. 20 photos give 21 items.
        return photos.size() + (hasCamera ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EXT) {
            if (extItemBinder != null) {
                return extItemBinder.onCreateViewHolder(parent);
            }
            // Without a binder the extra cell is an empty placeholder view.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return gridAdapter.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EXT) {
            if (extItemBinder != null) {
                extItemBinder.onBindViewHolder(holder);
            }
            return;
        }
        // E.g. with the camera cell, grid position 3 is photos[2]; the grid position itself is
        // what the bound cell passes to the preview listener.
        gridAdapter.bindViewHolder((PhotoGridAdapter2.PhotoGridViewHolder) holder,
                photos.get(hasCamera ? position - 1 : position), position);
    }

    // ---- the loaded photos

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public int getLoadedCount() {
        return photos.size();
    }

    public void addPhotos(List<Photo> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        photos.addAll(more);
        notifyDataSetChanged();
    }

    public void insertPhoto(int index, Photo photo) {
        photos.add(index, photo);
        notifyDataSetChanged();
    }

    /** Another folder: its photos replace these; the selection stays. */
    public void reset() {
        photos.clear();
        notifyDataSetChanged();
    }

    // ---- the selection

    public List<Photo> getSelectedItems() {
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public boolean isSelected(Photo photo) {
        return selected.contains(photo);
    }

    public boolean isMaxReached() {
        // Reached means at or beyond maxCount, so lowering maxCount below the current selection
        // size also counts as reached.
        return selected.size() >= maxCount;
    }

    public boolean canRemove(Photo photo) {
        return selected.contains(photo);
    }

    /**
     * Refused (and not selected) when its file is gone or too big, the selection is full, or the
     * per-type limit or the video length is passed.
     */
    public void selectPhoto(Photo photo) throws FileNotFoundException, FileTooBigException, OverRangeException,
            VideoOverRangeException, VideoTooLongException, PictureOverRangeException {
        // Selecting a photo already chosen is a silent no-op, with no redraw or change event.
        if (selected.contains(photo)) {
            return;
        }
        File file = new File(photo.getPath());
        if (!file.exists()) {
            throw new FileNotFoundException(photo.getPath());
        }
        // Checked before any count limit, so a missing or oversized file is reported even when the
        // selection is full.
        if (file.length() > MAX_FILE_SIZE) {
            throw new FileTooBigException();
        }
        if (isMaxReached()) {
            throw new OverRangeException();
        }
        if (photo.isVideo()) {
            // Counts selected videos only; e.g. with videoMaxCount 2 and two videos selected, a
            // third is refused while pictures may still be added up to their own limit.
            if (videoMaxCount >= 0 && count(true) >= videoMaxCount) {
                throw new VideoOverRangeException();
            }
            // getDuration is in milliseconds; e.g. a 15-second limit allows up to 15000, so a
            // 15001 ms clip is refused.
            if (photo.getDuration() > maxVideoSecond * 1000L) {
                throw new VideoTooLongException();
            }
        } else if (pictureMaxCount >= 0 && count(false) >= pictureMaxCount) {
            throw new PictureOverRangeException();
        }
        // Added at the end, so selection order is click order until setSelectedPhotos reorders it.
        selected.add(photo);
        notifyDataSetChanged();
        fireChange();
    }

    public void deselectPhoto(Photo photo) {
        // remove reports whether the photo was there, so deselecting an unselected photo fires
        // nothing.
        if (selected.remove(photo)) {
            notifyDataSetChanged();
            fireChange();
        }
    }

    /** The selection in the given order (after sorting); null leaves it. */
    public void setSelectedPhotos(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        // Replaces the contents in place so holders of getSelectedItems keep seeing the same list;
        // no limits are checked and nothing is notified.
        selected.clear();
        selected.addAll(photos);
    }

    /** Selects again, up to the limit, the photos that were selected when the picker opened. */
    public void restoreSelected(List<Photo> photos) {
        for (Photo photo : photos) {
            // Only the total limit applies here, with no file or per-type checks; once it is
            // reached the remaining photos are skipped silently.
            if (!selected.contains(photo) && !isMaxReached()) {
                selected.add(photo);
            }
        }
        notifyDataSetChanged();
        fireChange();
    }

    /** Back on screen: the selected files deleted meanwhile leave the selection. */
    public void onResume() {
        boolean changed = false;
        // Iterator.remove lets entries go while looping; removing from the list directly would
        // throw ConcurrentModificationException.
        for (Iterator<Photo> it = selected.iterator(); it.hasNext(); ) {
            if (!new File(it.next().getPath()).exists()) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
            fireChange();
        }
    }

    public String getDoneText(Context context) {
        if (selected.isEmpty()) {
            return context.getString(R.string.picker_preview);
        }
        // E.g. three selected photos give picker_preview_count formatted with 3.
        return context.getString(R.string.picker_preview_count, selected.size());
    }

    /**
     * Counts the selected videos when true, the selected pictures when false.
     */
    private int count(boolean videos) {
        int n = 0;
        for (Photo photo : selected) {
            if (photo.isVideo() == videos) {
                n++;
            }
        }
        return n;
    }

    private void fireChange() {
        if (selectChangeListener != null) {
            selectChangeListener.onChange();
        }
    }

    // ---- the limits

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxVideoCount() {
        return videoMaxCount;
    }

    public void setVideoMaxCount(int videoMaxCount) {
        this.videoMaxCount = videoMaxCount;
    }

    public int getPictureMaxCount() {
        return pictureMaxCount;
    }

    public void setPictureMaxCount(int pictureMaxCount) {
        this.pictureMaxCount = pictureMaxCount;
    }

    public int getMaxVideoSecond() {
        return maxVideoSecond;
    }

    public void setMaxVideoSecond(int maxVideoSecond) {
        this.maxVideoSecond = maxVideoSecond;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
