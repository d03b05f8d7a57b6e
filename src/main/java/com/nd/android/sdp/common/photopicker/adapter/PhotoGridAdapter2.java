/*
 * Creates and binds the photo cells of the picker grid for an outer RecyclerView adapter, without
 * being an adapter itself. Binding loads the thumbnail, sets the check box from the shared
 * selected list, shows a video's length, and routes check box clicks to the selection listener and
 * thumbnail clicks to the optional preview listener.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.listener.PreviewClickListener;
import com.nd.android.sdp.common.photopicker.listener.SelectionPhotoListener;

import java.io.File;
import java.util.List;

/**
 * The photo cells of the picker's grid: the thumbnail opens the gallery, the check box selects.
 */
public class PhotoGridAdapter2 {
    /**
     * The caller's selected list, read on each bind; a cell's check state is only as fresh as its
     * last bind.
     */
    private final List<? extends Photo> selected;
    private final SelectionPhotoListener selectionListener;
    private final boolean hasCamera;
    private PreviewClickListener previewListener;

    public PhotoGridAdapter2(List<? extends Photo> selected, SelectionPhotoListener selectionListener, boolean hasCamera) {
        this.selected = selected;
        this.selectionListener = selectionListener;
        this.hasCamera = hasCamera;
    }

    public void setPreviewListener(PreviewClickListener previewListener) {
        this.previewListener = previewListener;
    }

    public PhotoGridViewHolder createViewHolder(ViewGroup parent) {
        return new PhotoGridViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_item_photo, parent, false));
    }

    /**
     * adapterPosition is the grid position, which counts the camera cell when there is one; it is
     * passed on with hasCamera so the preview listener can account for that offset.
     */
    public void bindViewHolder(PhotoGridViewHolder holder, final Photo photo, final int adapterPosition) {
        Glide.with(holder.imageView).load(new File(photo.getPath())).into(holder.imageView);
        holder.checkBox.setChecked(selected.contains(photo));
        // A photo marked as not selectable still shows its check state but cannot be toggled.
        holder.checkBox.setEnabled(!photo.isCannotSelect());
        // A click listener, not a checked-change one, so the setChecked above never reports a
        // selection; the listener receives the box after the click has toggled it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionListener.onSelectClick((CompoundButton) v, photo);
            }
        });
        if (photo.isVideo()) {
            holder.videoText.setVisibility(View.VISIBLE);
            // Duration is in milliseconds; e.g. 75000 / 1000 = 75 seconds, shown as 01:15.
            holder.videoText.setText(DateUtils.formatElapsedTime(photo.getDuration() / 1000));
        } else {
            holder.videoText.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewListener != null) {
                    previewListener.onClick(v, adapterPosition, hasCamera);
                }
            }
        });
    }

    public static class PhotoGridViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final CheckBox checkBox;
        public final TextView videoText;

        PhotoGridViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picker_iv_photo);
            checkBox = (CheckBox) itemView.findViewById(R.id.picker_cb_select);
            videoText = (TextView) itemView.findViewById(R.id.picker_tv_video);
        }
    }
}
