/*
 * List adapter for the picker's folder drop-down. setData replaces the held folder list and
 * redraws; getView fills a row, reusing the recycled view when one is given, with the folder's
 * name, photo count and a cover image loaded through Glide.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the picker's drop-down list: cover, name and count.
 */
public class DirectoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list: setData copies entries in, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private final List<PhotoDirectory> directories = new ArrayList<>();

    public DirectoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PhotoDirectory> data) {
        directories.clear();
        directories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay with a folder across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.picker_item_directory, parent, false);
        PhotoDirectory dir = directories.get(position);
        ((TextView) view.findViewById(R.id.picker_tv_dir_name)).setText(dir.getName());
        ((TextView) view.findViewById(R.id.picker_tv_dir_count)).setText(String.valueOf(dir.getCount()));
        ImageView cover = (ImageView) view.findViewById(R.id.picker_iv_dir_cover);
        if (dir.getCoverPath() != null) {
            Glide.with(cover).load(new File(dir.getCoverPath())).into(cover);
        } else {
            // A reused row would otherwise keep the image left from the folder it showed before.
            cover.setImageDrawable(null);
        }
        return view;
    }
}
