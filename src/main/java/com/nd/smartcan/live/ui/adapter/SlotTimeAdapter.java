/*
 * Shows a list of time slots as radio-style rows and passes taps to an IWorker callback. The
 * constructor preselects the first slot whose sid matches the given sid. bindData checks a row
 * when its sid equals the focus item's sid. When liveLimit is 0 or 1, it greys out sid 0 rows and
 * ignores taps on them. A tap does not move the check mark by itself: the callback receives the
 * tapped bean, and the owner must call setFocusItem to change the focus and redraw the rows.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.SlotTimeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SlotTimeAdapter extends RecyclerView.Adapter<SlotTimeAdapter.DataViewHolder> {

    private final int sid;
    private final int liveLimit;
    private IWorker listener;
    private List<SlotTimeBean> data = new ArrayList<>();
    /**
     * Placeholder focus with sid -1 and the please-select text. It stays in place when no slot
     * matches the requested sid, so getFocusItem returns it until the constructor loop or
     * setFocusItem replaces it.
     */
    private SlotTimeBean focusItem = new SlotTimeBean(-1, R.string.ndl_apply_form_please_select);
    private WeakReference<Context> wContext;
    private LayoutInflater mLayoutInflater;

    public SlotTimeAdapter(Context context, IWorker listener, List<SlotTimeBean> data, int sid, int liveLimit) {
        this.data = data;
        this.sid = sid;
        this.liveLimit = liveLimit;

        wContext = new WeakReference<Context>(context);
        this.listener = listener;

        if (data.size() != 0) {// 选中 sid 相同的时段
            for (SlotTimeBean slotTimeBean : data) {
                // The first match wins: if two slots both have the requested sid, the earlier one
                // in the list becomes the focus.
                if (slotTimeBean.sid == sid) {
                    focusItem = slotTimeBean;
                    break;
                }
            }
        }

        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * With a null listener the tap is dropped, and nothing else happens because the adapter never
     * changes its own focus here.
     */
    private void onSelectFocusItem(SlotTimeBean selectedItemInfo) {
        if (listener != null) {
            listener.onResultBack(selectedItemInfo);
        }
    }

    public SlotTimeBean getFocusItem() {
        return focusItem;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setFocusItem(SlotTimeBean selectedItemInfo) {
        // Rebinding every row is needed because both the old and the new checked rows must redraw
        // their icons.
        focusItem = selectedItemInfo;
        notifyDataSetChanged();
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.live_malpply_item_live_session_sel, parent, false);
        DataViewHolder viewHolder = new DataViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(position, data.get(position));
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvTitle;
        private ImageView rbStatus;

        public DataViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rbStatus = (ImageView) itemView.findViewById(R.id.rb_status);
        }

        public void bindData(int position, final SlotTimeBean slotTimeBean) {
            tvTitle.setText(slotTimeBean.name);
            // liveLimit 为 0 或 1 时，sid 为 0 的时段置灰且不可选
            if ((liveLimit == 0 || liveLimit == 1) && slotTimeBean.sid == 0) {
                tvTitle.setTextColor(Color.GRAY);
            } else {
                // Black is set explicitly because holders are recycled; without it, a row reused
                // from a greyed sid 0 slot would stay grey.
                tvTitle.setTextColor(Color.BLACK);
            }
            // Example: with focusItem.sid 3, only a row whose sid is 3 gets the pressed icon, and
            // the placeholder's sid -1 checks no row unless a slot itself has sid -1.
            rbStatus.setImageResource(slotTimeBean.sid == focusItem.sid ? R.drawable.ndl_apply_radiobutton_icon_pressed : R.drawable.ndl_apply_radiobutton_icon_normal);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same condition as the grey styling, so a greyed row never
                    // reaches onSelectFocusItem.
                    if ((liveLimit == 0 || liveLimit == 1) && slotTimeBean.sid == 0) {
                        return;
                    } else {
                        onSelectFocusItem(slotTimeBean);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped slot. The adapter only forwards it and leaves any call to setFocusItem
     * to the implementer.
     */
    public interface IWorker {
        public abstract void onResultBack(SlotTimeBean selectedItemInfo);
    }

}
