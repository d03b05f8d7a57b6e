/*
 * Backs a horizontal RecyclerView of images, loading each ImageEntity's display path into a
 * thumbnail with Glide. When adding is enabled and the list holds fewer than maxSize images, one
 * extra trailing cell shows an add button, and image cells also show a remove button. Clicks go to
 * the IImageUploadBarWorker: the add cell starts choosing, a thumbnail asks for display and the
 * remove button asks for removal. The owner replaces the list through updateData, which rebinds
 * all cells.
 */
package com.nd.smartcan.live.ui.widget.uploadbar;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nd.smartcan.live.R;

import java.util.List;

public class ImageDisplayAdapter extends RecyclerView.Adapter<ImageDisplayAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ImageEntity> dataArray;
    /**
     * Defaults to false, which means no add cell and no remove buttons.
     */
    private boolean addImageEnable;
    private int maxSize;
    private IImageUploadBarWorker iWorker;

    public ImageDisplayAdapter(Context context, int maxSize, List<ImageEntity> dataArray, IImageUploadBarWorker worker) {
        mInflater = LayoutInflater.from(context);
        this.maxSize = maxSize;
        this.dataArray = dataArray;
        this.iWorker = worker;
    }

    @Override
    public int getItemCount() {
        // A slot for the add cell is added only when adding is enabled and there is room. With
        // maxSize 5, three images give 4 cells and five images give 5. With more than maxSize
        // images and adding enabled, the count is clamped to maxSize.
        int highCount = dataArray.size();
        if (addImageEnable) {
            if (highCount < maxSize) {
                ++highCount;
            } else {
                highCount = maxSize;
            }
        }

        return highCount;
    }

    public void setAddImageEnable(boolean enable) {
        this.addImageEnable = enable;
    }

    public void updateData(List<ImageEntity> listData) {
        this.dataArray = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This is the same case in which getItemCount added a slot, so with three images and
        // maxSize 5, position 3 is the add cell and positions 0 to 2 are images.
        if (addImageEnable && dataArray.size() < maxSize && position == getItemCount() - 1) {
            holder.coreImage.setImageResource(R.drawable.ndl_list_button_add_normal);
            holder.coreImage.setOnClickListener(addListener);
            holder.removeImg.setVisibility(View.GONE);
            // Holders are recycled, so a remove handler left from an earlier image cell must be
            // cleared.
            holder.removeImg.setOnClickListener(null);
        } else {
            if (!addImageEnable) {
                holder.removeImg.setVisibility(View.GONE);
            } else {
                holder.removeImg.setVisibility(View.VISIBLE);
                holder.removeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iWorker != null) {
                            iWorker.removeImage(dataArray.get(position));
                        }
                    }
                });
            }

            ((RequestBuilder) Glide.with(holder.coreImage.getContext()).load(dataArray.get(position).getDisplayPath()).dontAnimate()).into(holder.coreImage);
            holder.coreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iWorker != null) {
                        iWorker.displayImage(dataArray.get(position));
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_common_layout_upload_img_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the thumbnail and remove views of one item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView removeImg;
        private ImageView coreImage;

        public ViewHolder(View itemView) {
            super(itemView);
            removeImg = (ImageView) itemView.findViewById(R.id.iv_remove);
            coreImage = (ImageView) itemView.findViewById(R.id.iv_core);
        }
    }

    /**
     * All add cells share this handler, because choosing images does not depend on position.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iWorker.startChooseImage();
        }
    };
}
