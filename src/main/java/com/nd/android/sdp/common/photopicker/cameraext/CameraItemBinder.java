/*
 * Builds the camera cell from the picker_item_camera layout inside a plain holder. Each bind puts
 * the constructor's click listener on the whole cell.
 */
package com.nd.android.sdp.common.photopicker.cameraext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.binder.ExtItemBinder;

/**
 * The camera cell: a tap takes a picture.
 */
public class CameraItemBinder implements ExtItemBinder {
    private final View.OnClickListener clickListener;

    public CameraItemBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_camera, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(clickListener);
    }
}
