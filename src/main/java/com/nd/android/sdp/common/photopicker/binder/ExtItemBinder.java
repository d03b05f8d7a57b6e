package com.nd.android.sdp.common.photopicker.binder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The first cell of the picker's grid (the camera by default). A configured binder is made through
 * its no-arg constructor.
 */
public interface ExtItemBinder {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);
}
