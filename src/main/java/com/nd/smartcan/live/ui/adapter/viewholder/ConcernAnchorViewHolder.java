/*
 * Binds one followed-anchor row in a RecyclerView. The row shows the nickname followed by a badge
 * saying whether the anchor is broadcasting, the signature or a placeholder, and a selection
 * marker. The marker is visible only while the static LiveUserCenterMyConcernActivity.isEdited
 * flag is true. Taps on the row hand the last bound entity to the OnClickWork callback supplied at
 * construction, so bindData must run before a click can report anything useful.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.bean.ConcernDetailedAnchorListEntity;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.IconTextSpan;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;

/**
 * One instance is reused across rows, so every field is overwritten on each bindData call.
 */
public class ConcernAnchorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView ivSelect;
    public ImageView ivHead;
    public TextView tvName;
    public TextView tvSign;
    private LinearLayout llMain;
    public ConcernAnchorListEntity ConcernAnchorListEntity;
    private ConcernDetailedAnchorListEntity concernDetailedAnchorListEntity;
    private boolean isSeleted;
    private OnClickWork clickWork;

    public ConcernAnchorViewHolder(View itemView,OnClickWork clickWork) {
        super(itemView);
        llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
        ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvSign = (TextView) itemView.findViewById(R.id.tvSign);
        // This sets only the initial visibility; bindData sets it again on every bind, so a change
        // to the static flag shows up when rows are rebound.
        if (!LiveUserCenterMyConcernActivity.isEdited){
            ivSelect.setVisibility(View.GONE);
        }else{
            ivSelect.setVisibility(View.VISIBLE);
        }
        this.clickWork = clickWork;

    }

    public void bindData(ConcernAnchorListEntity ConcernAnchorListEntity) {
        this.ConcernAnchorListEntity = ConcernAnchorListEntity;
        // This is cached here, but the rest of bindData reads the detailed entity through the
        // getter again.
        this.concernDetailedAnchorListEntity = ConcernAnchorListEntity.getConcernDetailedAnchorListEntity();
        this.isSeleted = this.ConcernAnchorListEntity.isSelected();
        // The selection icon follows the entity's selected flag only in edit mode, where the
        // marker is always shown as either chosen or unchosen.
        if(LiveUserCenterMyConcernActivity.isEdited){
            if (isSeleted){
                ivSelect.setBackgroundResource(R.drawable.general_list_photos_icon_chose_pressed);
                ivSelect.setVisibility(View.VISIBLE);
            }else {
                ivSelect.setBackgroundResource(R.drawable.general_radiobutton_icon_normal);
                ivSelect.setVisibility(View.VISIBLE);
            }
        }else{
            ivSelect.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ConcernAnchorListEntity.getConcernDetailedAnchorListEntity().getNickName());
        SpannableString spannableString;
        IconTextSpan span;
        // A null or empty bid selects the not-broadcasting label with color4, and any other bid
        // selects the broadcasting label with color17. Both badges use the same color7, 14 and 11
        // arguments.
        if (TextUtils.isEmpty(ConcernAnchorListEntity.getConcernDetailedAnchorListEntity().getBid())){
            spannableString = new SpannableString(""+itemView.getResources().getString(R.string.live_status_unbroadcast));
            span = new IconTextSpan(
                    itemView.getContext(), R.color.color4, R.color.color7,
                    spannableString.toString(), 14, 11);
        }else{
            spannableString = new SpannableString(""+itemView.getResources().getString(R.string.live_status_broadcasting));
            span = new IconTextSpan(
                    itemView.getContext(), R.color.color17, R.color.color7,
                    spannableString.toString(), 14, 11);
        }
        // The span covers the whole label so IconTextSpan draws it as a single badge. A nickname
        // of "Ann" becomes "Ann", then a space, then the badge.
        spannableString.setSpan(span, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(spannableString);
        tvName.setText(builder);
        String sign = ConcernAnchorListEntity.getConcernDetailedAnchorListEntity().getSignature();
        // A null or empty signature falls back to the live_anchor_no_sign string.
        tvSign.setText(
                TextUtils.isEmpty(sign) ?
                        itemView.getContext().getResources().getString(R.string.live_anchor_no_sign) :
                        sign);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback, clicks are silently ignored.
        if (this.clickWork != null){
            this.clickWork.onItemClick(v,ConcernAnchorListEntity);
        }
    }

    /**
     * Implemented by the owner of the list to react to a tapped anchor row.
     */
    public interface OnClickWork {
        public void onItemClick(View v, ConcernAnchorListEntity entity);
    }
}
