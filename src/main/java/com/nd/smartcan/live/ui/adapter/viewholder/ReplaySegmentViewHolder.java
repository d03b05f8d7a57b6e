/*
 * Binds one replay segment to an item with a clip-or-full tag, its duration, its title and a 16:9
 * thumbnail half the screen wide. Tapping the thumbnail passes the segment to the
 * ISegmentFragmentCallback given to bindData. setSelectedColor lets the owner recolor the title.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.ui.activity.callback.ISegmentFragmentCallback;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.TimeUtils;

/**
 * 片段 item
 */
public class ReplaySegmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView segImage;
    private TextView tvDuration;  //片段时长
    private TextView tvTitle;     //片段标题

    private TextView tvTag;       //片段类型

    public ReplaySegmentViewHolder(View view) {
        super(view);
        segImage = (ImageView) view.findViewById(R.id.ivBroadcast);
        tvTag = (TextView) view.findViewById(R.id.tvTag);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
    }

    /**
     * 重新绑定点播片段数据源
     *
     * @param segment
     */
    public void bindData(final ReplaySegment segment, final ISegmentFragmentCallback callback) {

        // A null segment returns early, leaving whatever this recycled view showed before.
        if (segment == null) {
            return;
        }
        /** 设置适配器高刷新 */
        final int screen_width = ScreenUtils.getScreenWidth(itemView.getContext());
        int segmentTagResId;
        // Only a type equal to CLIP's value gets the clip label; any other type, null included,
        // gets the full label.
        if (ReplaySegment.SegmentType.CLIP.getValue().equals(segment.getType())) {
            segmentTagResId = R.string.ndl_replay_segment_clip;
        } else {
            segmentTagResId = R.string.ndl_replay_segment_full;
        }
        tvTag.setText(segmentTagResId);
        // A new listener on each bind, so a tap uses this bind's segment and callback; the
        // callback must be non-null.
        segImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                callback.onDisplayInnerItemClick(segment);
            }
        });
        // Segment duration is in seconds and is turned into milliseconds in long arithmetic before
        // formatting.
        tvDuration.setText(TimeUtils.millis2TimeString(segment.getDuration() * 1000L));
        tvTitle.setText(segment.getTitle());
        int width = screen_width / 2;
        // Integer division runs before the multiply: a width of 540 px gives 540/16 = 33, then
        // 297, slightly under the exact 303.75.
        int height = width / 16 * 9;
        ViewGroup.LayoutParams lp = segImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        segImage.setLayoutParams(lp);
        SmartLiveManager.displayImage(segImage, segment.getBannerPath(), R.drawable.live_host_picture_default);
    }

    @Override
    public void onClick(View view) {

    }

    public void setSelectedColor(int color){
        tvTitle.setTextColor(color);
    }
}
