/*
 * Holds the row view of the load-more footer; it binds no data and keeps no state.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 加载更多ViewHolder
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
