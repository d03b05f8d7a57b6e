/*
 * Shows each photo of a list as a thumbnail that Glide loads from the photo's file path. A tap on
 * a thumbnail goes to the listener set with setItemListener, if there is one. updateData swaps the
 * whole list and redraws every row, and a null list shows no rows.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.listener.PhotoItemListener;

import java.io.File;
import java.util.List;

/**
 * The strip of selected photos under the grid; a tap hands the photo to the listener.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {
    private final Context context;
    /**
     * Not final, because updateData replaces it; the adapter holds the caller's list object, so
     * the caller's later edits appear only after a notify call.
     */
    private List<Photo> photos;
    /**
     * Null until setItemListener is called; taps are ignored while it is null.
     */
    private PhotoItemListener itemListener;

    public PreviewAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setItemListener(PhotoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void updateData(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.picker_item_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Photo photo = photos.get(position);
        Glide.with(holder.imageView).load(new File(photo.getPath())).into(holder.imageView);
        // Each bind sets a new click listener, which replaces the one left from the photo this
        // recycled view showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onPhotoClick(photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picker_iv_preview);
        }
    }
}
