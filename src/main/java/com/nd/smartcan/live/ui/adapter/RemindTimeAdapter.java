/*
 * Lists reminder-time choices as radio-style rows and reports the chosen one through IWorker. The
 * rows come from RemindTimeGen.constructData, and the checked row is the focus item built from the
 * given title and start minutes. Tapping any row except the last passes its data through
 * adjustBestSelect to the listener. The last row is the custom entry: it opens a time-interval
 * dialog and, when that dialog returns a non-empty subtitle, stores the subtitle and minutes in
 * the last item and reports it the same way. The adapter never reassigns focusItem after the
 * constructor.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;
import com.nd.smartcan.live.bean.RemindTimeGen;
import com.nd.smartcan.live.ui.fragment.TimeIntervalDialogFragment;
import com.nd.smartcan.live.ui.widget.TimeRemindIntervalDialog;

import java.util.ArrayList;

/**
 * 提醒时间选择列表
 */

public class RemindTimeAdapter extends RecyclerView.Adapter<RemindTimeAdapter.DataViewHolder> {

    private Context wContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ApplyRemindTimeData> data = new ArrayList<>();
    private ApplyRemindTimeData focusItem;
    private IWorker listener;
    private RemindTimeGen remindTimeGen = new RemindTimeGen();
    private FragmentManager fm;
    /**
     * Start time in milliseconds, handed both to the interval dialog and to adjustBestSelect.
     */
    private long beginMillis;

    public RemindTimeAdapter(Context context, FragmentManager fm, IWorker listener, String focusTitle, int startMinutes, long beginMillis) {
        this.fm = fm;
        this.wContext = context;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.beginMillis = beginMillis;
        this.data = remindTimeGen.constructData(context);
        // bindData compares each row to this item by id and reads from it directly, so it must not
        // be null.
        this.focusItem = remindTimeGen.getNesApplyRemindTimeData(context, focusTitle, startMinutes);
    }

    /**
     * 选择用户自定义
     */
    private void chooseUndefine(){
        // The dialog is built from the same start time that is later used to adjust the selection.
        TimeIntervalDialogFragment fragment = TimeIntervalDialogFragment.newInstance(beginMillis);
        fragment.show(fm, "IntervalScrollDialogFragment");

        fragment.setListener(new TimeRemindIntervalDialog.IClickListener() {
            @Override
            public void onResult(String subTitle, int startMinutes) {
                // An empty subtitle means no usable choice was made, so the custom item is left as
                // it was and nothing is reported.
                if(TextUtils.isEmpty(subTitle)){
                    return;
                }
                //将用户自定义的显示信息与时间整合至选择状态
                ApplyRemindTimeData item = data.get(data.size() - 1);  //最后一个元素，自定义时间
                // The custom item is changed in place inside the list, so its new subtitle and
                // value stay there for later binds and taps.
                item.setSubTitle(subTitle);
                item.setValue(startMinutes);
                onSelectFocusItem(item);
            }
        });
    }

    private void onSelectFocusItem(ApplyRemindTimeData selectData){
        // The listener receives whatever adjustBestSelect returns for this start time, not
        // selectData itself; with no listener the choice is silently dropped.
        ApplyRemindTimeData finalData = remindTimeGen.adjustBestSelect(wContext, beginMillis, selectData);
        if(listener != null){
            listener.onResultBack(finalData);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, final int position) {
        final ApplyRemindTimeData viewData =  data.get(position);
        holder.bindData(position, viewData);
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_remind_time_sel, parent, false);
        return new DataViewHolder(view);
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private ImageView rbStatus;

        public DataViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            rbStatus = (ImageView) itemView.findViewById(R.id.rb_status);
        }

        public void bindData(final int position, final ApplyRemindTimeData viewData){
            tvTitle.setText(viewData.getTitle());
            // Only the row whose id matches the focus item shows a subtitle and the pressed radio
            // icon; every other row gets an empty subtitle and the normal icon.
            tvSubTitle.setText(viewData.getId() == focusItem.getId() ? focusItem.getSubTitle() : "");
            rbStatus.setImageResource(viewData.getId() == focusItem.getId() ? R.drawable.ndl_apply_radiobutton_icon_pressed
                    : R.drawable.ndl_apply_radiobutton_icon_normal);

            // The listener captures the position from bind time; when that position is the last
            // index, the row is treated as the custom entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //自定义  打开编辑框
                    if(position == data.size() - 1){
                        chooseUndefine();
                    }else{
                        onSelectFocusItem(viewData);
                    }
                }
            });
        }
    }

    /**
     * Receives the selection after it has been adjusted against the start time.
     */
    public interface IWorker{
        void onResultBack(ApplyRemindTimeData data);
    }

    /**
     * Only the context reference is dropped; the fragment manager, listener and data are kept.
     */
    public void destroy(){
        wContext = null;
    }
}
