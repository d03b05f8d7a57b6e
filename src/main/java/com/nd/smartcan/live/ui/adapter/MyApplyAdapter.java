/*
 * Shows the applications the user submitted, one row per ApplyForm, with a progress footer while
 * more pages are expected. Each row gets the form's name, its live period text, and a status label
 * and color chosen from the form's state. The out-of-date check compares against the server time
 * supplied by setServerMillis. Tapping a row opens the form's detail screen by its aid. The
 * context is held through a WeakReference and read again on each bind and click.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.ui.activity.ApplyFormDetailActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * 我提交的申请列表适配器
 */
public class MyApplyAdapter extends RecyclerView.Adapter {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_DATA = 1;
    /**
     * Stored as given, so addData appends to the caller's list.
     */
    private final List<ApplyForm> mValues;
    private WeakReference<Context> wContext;

    private boolean mHasMoreData = true;
    @NonNull
    private LayoutInflater mLayoutInflater;
    private long serverMillis;

    public MyApplyAdapter(Context context, List<ApplyForm> items) {
        mValues = items;
        wContext = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @UiThread
    public void addData(List<ApplyForm> applyFormList) {
        // The old size is where new items start. E.g. with 5 forms, the footer sits at position 5;
        // adding 3 inserts positions 5 to 7, and the footer moves to 8.
        int curSize = mValues.size();
        mValues.addAll(applyFormList);
        notifyItemRangeInserted(curSize, applyFormList.size());
    }

    @Override
    public int getItemCount() {
        // The footer is counted only while more data is expected.
        return mValues.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position with the flag on is the footer; every other position is a form
        // row.
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_DATA;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This ProgressViewHolder is the nested class declared below.
        if (holder instanceof ProgressViewHolder) {
            return;
        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataVH = (DataViewHolder) holder;
            dataVH.bindData(mValues.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View view = mLayoutInflater.inflate(R.layout.live_mapply_my_apply_list_item, parent, false);
            return new DataViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Doesn't notify; the footer changes only at the next refresh.
        mHasMoreData = hasMoreData;
    }

    public void setServerMillis(long serverMillis) {
        this.serverMillis = serverMillis;
    }

    /**
     * 数据ViewHolder
     */
    protected class DataViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvStatus;

        public DataViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

        public void bindData(final ApplyForm obj) {
            tvTitle.setText(obj.getName());
            try {
                // getLiveDuring can throw ParseException, in which case the time text is left
                // unchanged.
                tvTime.setText(obj.getLiveDuring());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // These defaults apply when none of the state checks below match.
            int status_res = R.string.ndl_apply_state_submit;
            int color_res = R.color.color19;

            // Checks run in order and the first match wins, so the out-of-date test applies only
            // to forms that are none of waiting, pass, refuse or abandon.
            if (obj.isWattingState()) {
                status_res = R.string.ndl_apply_state_submit;
                color_res = R.color.color19;
            } else if (obj.isPassState()) {
                status_res = R.string.ndl_apply_state_pass;
                color_res = R.color.color3;
            } else if (obj.isRefuseState()) {
                status_res = R.string.ndl_apply_state_refuse;
                color_res = R.color.color19;
            } else if (obj.isAbandonState()) {
                status_res = R.string.ndl_apply_state_abandon;
                color_res = R.color.color4;
            } else if (obj.isOutOfDateState(serverMillis)) {
                status_res = R.string.ndl_apply_state_out_of_date;
                color_res = R.color.color4;
            }

            tvStatus.setText(status_res);
            tvStatus.setTextColor(wContext.get().getResources().getColor(color_res));

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The numeric aid is passed to the detail screen as a string.
                    ApplyFormDetailActivity.startThisActivity(wContext.get(), String.valueOf(obj.getAid()));
                }
            });
        }
    }

    /**
     * 进度条ViewHolder
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
