/*
 * RecyclerView adapter for the sorting screen: each cell shows a selected photo's thumbnail,
 * loaded from its file path by Glide, and its number in the order.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoItem;

import java.io.File;
import java.util.List;

/**
 * The cells of the sorting screen: each selected photo with its number.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {
    private final Context context;
    /**
     * Held as given, not copied, so changes the caller makes to this list show once the adapter is
     * notified.
     */
    private final List<PhotoItem> items;

    public PhotoGridAdapter(Context context, List<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.picker_item_drag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PhotoItem item = items.get(position);
        Glide.with(holder.imageView).load(new File(item.photo.getPath())).into(holder.imageView);
        // Shows the item's own position field, not the adapter position, so the number changes
        // only when that field is updated.
        holder.indexText.setText(String.valueOf(item.position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView indexText;

        Holder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            imageView = (ImageView) itemView.findViewById(R.id.picker_iv_photo);
            indexText = (TextView) itemView.findViewById(R.id.picker_tv_index);
        }
    }
}
