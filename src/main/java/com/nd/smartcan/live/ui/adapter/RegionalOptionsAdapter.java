/*
 * Shows push-area options as a single-choice list and marks the option whose scope_type matches
 * the focused one. Focus starts on the first option whose scope_type equals the value given to the
 * constructor, or on none if none match. Tapping a row makes it the focus and refreshes all rows
 * so the marker moves. getFocusItem lets the caller read the choice.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.RegionalOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择推流区域界面Adapter
 */
public class RegionalOptionsAdapter extends RecyclerView.Adapter<RegionalOptionsAdapter.DataViewHolder> {

    private List<RegionalOptions> data = new ArrayList<RegionalOptions>();
    private final int scope_type;
    private WeakReference<Context> wContext;
    private LayoutInflater mLayoutInflater;
    private RegionalOptions focusItem;
    public RegionalOptionsAdapter(Context context, List<RegionalOptions> data, int scope_type) {
        // Keeps the caller's list itself; later changes to it show in the rows only after a
        // notify.
        this.data = data;
        this.scope_type = scope_type;
        this.wContext = new WeakReference<Context>(context);

        // An empty list or no matching scope_type leaves focusItem null, so no row starts marked.
        if(data.size()!=0) {
            for (RegionalOptions product : data) {
                if(product.scope_type == scope_type) {
                    focusItem = product;
                    break;
                }
            }
        }

        mLayoutInflater = LayoutInflater.from(context);
    }

    public RegionalOptions getFocusItem(){
        return focusItem;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setFocusItem(RegionalOptions item) {
        focusItem=item;
        // A full refresh is needed so that both the previously marked row and the new one redraw.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dataView = mLayoutInflater.inflate(R.layout.live_malpply_item_regional_options_sel, parent, false);
        return new DataViewHolder(dataView);
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvTitle;
        private ImageView rbStatus;

        public DataViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tvTitle=(TextView) view.findViewById(R.id.tv_title);
            rbStatus=(ImageView)view.findViewById(R.id.rb_status);
        }

        /**
         * 数据填充
         *
         * @param options
         */
        public void bindData(final RegionalOptions options) {
            // The title is just the option name.
            StringBuffer buffer=new StringBuffer().append(options.name);
            tvTitle.setText(buffer.toString());

            // Matching is by scope_type, so every option that shares the focused scope_type shows
            // the pressed icon.
            if(focusItem != null && options.scope_type ==focusItem.scope_type){
                rbStatus.setImageResource(R.drawable.ndl_apply_radiobutton_icon_pressed);
            }else {
                rbStatus.setImageResource(R.drawable.ndl_apply_radiobutton_icon_normal);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting through the adapter triggers the full rebind.
                    setFocusItem(options);
                }
            });

        }
    }



}
