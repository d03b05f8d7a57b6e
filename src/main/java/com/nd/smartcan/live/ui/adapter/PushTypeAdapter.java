/*
 * Shows push-stream products as a single-choice list and marks the row whose pid matches the
 * focused product. The first focus is the first product whose pid equals the pid given to the
 * constructor, or none if no product matches. Tapping a row makes it the focus and rebinds all
 * rows so the marker moves. getFocusItem reports the current choice to the caller.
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
import com.nd.smartcan.live.bean.Product;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择推流类型界面Adapter
 */
public class PushTypeAdapter extends RecyclerView.Adapter<PushTypeAdapter.DataViewHolder> {

    private List<Product> data = new ArrayList<Product>();
    private final int pid;
    private WeakReference<Context> wContext;
    private LayoutInflater mLayoutInflater;
    private Product focusItem;
    public PushTypeAdapter(Context context, List<Product> data, int pid) {
        this.data = data;
        this.pid = pid;
        this.wContext = new WeakReference<Context>(context);

        // Leaves focusItem null when the list is empty or no pid matches, so no row starts
        // selected.
        if(data.size()!=0) {
            for (Product product : data) {
                if(product.pid == pid) {
                    focusItem = product;
                    break;
                }
            }
        }

        mLayoutInflater = LayoutInflater.from(context);
    }

    public Product getFocusItem(){
        return focusItem;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setFocusItem(Product item) {
        focusItem=item;
        // A full refresh is needed because both the old and the new selected rows must redraw
        // their icons.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dataView = mLayoutInflater.inflate(R.layout.live_malpply_item_push_type_sel, parent, false);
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
         * @param product
         */
        public void bindData(final Product product) {
            // The title is the name followed by the size, e.g. name A, width 1280 and height 720
            // give "A(1280*720)".
            StringBuffer buffer=new StringBuffer().append(product.name).append("(").append(product.width).append("*").append(product.height).append(")");
            tvTitle.setText(buffer.toString());

            // Selection compares pid, not identity, so every row that shares the focused pid shows
            // the pressed icon.
            if(focusItem != null && product.pid==focusItem.pid){
                rbStatus.setImageResource(R.drawable.ndl_apply_radiobutton_icon_pressed);
            }else {
                rbStatus.setImageResource(R.drawable.ndl_apply_radiobutton_icon_normal);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the adapter's setFocusItem, which rebinds the whole list.
                    setFocusItem(product);
                }
            });

        }
    }



}
