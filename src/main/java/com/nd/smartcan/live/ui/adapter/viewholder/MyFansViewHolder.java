/*
 * Binds one fan entry to a row showing nickname, signature or a placeholder, a gender icon and a
 * follow button styled by the entry's follow status. Row taps go to OnClickWork with the bound
 * entity. Button taps for statuses 1 and 3 first ask for confirmation in a dialog; statuses 0 and
 * 2 send the request at once. Both paths send it through FollowsBatchOperationDao on an IO thread
 * and handle the result on the main thread. On success the button switches to the other look and
 * the host view is told through afterBatchCancelFollowAnchors.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.bean.ConcernDetailedAnchorListEntity;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.response.FollowsBatchOperationResp;
import com.nd.smartcan.live.dao.FollowsBatchOperationDao;
import com.nd.smartcan.live.ui.presenter.IMyFansListPresenter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyFansViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Callbacks supplied by the list owner; onItemClick receives the tapped row view and the
     * entity bound at that moment.
     */
    public interface OnClickWork {
        void onItemClick(View v, ConcernAnchorListEntity mConcernAnchorListEntity);

        void onConcernButtoClick(int followStatus, long userId);
    }

    /**
     * Entity from the latest bindData call; onClick reads it, so a recycled holder reports the
     * item it currently shows.
     */
    public ConcernAnchorListEntity concernAnchorListEntity;
    /**
     * Detail object cached from concernAnchorListEntity; the button listener reads follow status
     * and user id from it when tapped, not when bound.
     */
    private ConcernDetailedAnchorListEntity concernDetailedAnchorListEntity;
    public ImageView ivHead;
    public TextView tvName;
    public TextView tvSign;
    public Button bt_concern_status;
    private OnClickWork clickWork;
    /**
     * Host screen notified after a follow request succeeds, and for statuses 0 and 2 also when it
     * fails.
     */
    private IMyFansListPresenter.View mView;

    public MyFansViewHolder(Context context, View itemView, OnClickWork clickWork) {
        super(itemView);
        ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvSign = (TextView) itemView.findViewById(R.id.tvSign);
        bt_concern_status = (Button) itemView.findViewById(R.id.bt_concern_status);
        this.clickWork = clickWork;
        // The passed Context must implement IMyFansListPresenter.View, otherwise this cast throws
        // ClassCastException during construction.
        mView = (IMyFansListPresenter.View) context;
    }

    /**
     * Must run on every bind: it replaces both cached entities and re-installs the listeners so
     * they act on the new item. A null entity or null detail object throws NullPointerException.
     */
    public void bindData(ConcernAnchorListEntity concernAnchorListEntity) {
        this.concernAnchorListEntity = concernAnchorListEntity;
        this.concernDetailedAnchorListEntity = concernAnchorListEntity.getConcernDetailedAnchorListEntity();

        int follow_status = concernAnchorListEntity.getConcernDetailedAnchorListEntity().getFollow_status();

        tvName.setText(this.concernDetailedAnchorListEntity.getNickName());
        String signature = concernAnchorListEntity.getConcernDetailedAnchorListEntity().getSignature();
        // Both a null and an empty signature show the live_anchor_no_sign placeholder.
        tvSign.setText(TextUtils.isEmpty(signature) ? itemView.getContext().getResources().getString(R.string.live_anchor_no_sign) : signature);

        // Statuses 0 and 2 get the follow look and 1 and 3 get the two-way look. Any other value
        // leaves the button styled by whatever row this recycled view showed before.
        switch (follow_status) {
            case 0:
            case 2:
                bt_concern_status.setText(itemView.getContext().getString(R.string.live_list_attention));
                bt_concern_status.setBackgroundResource(R.drawable.live_bg_myfans_to_concern_selector);
                bt_concern_status.setTextColor(CommonSkinUtils.getColor(R.color.color7));
                break;
            case 1:
            case 3:
                // 互相关注
                bt_concern_status.setText(itemView.getContext().getString(R.string.live_two_way_concern));
                bt_concern_status.setBackgroundResource(R.drawable.live_bg_myfans_twoway_concern);
                bt_concern_status.setTextColor(CommonSkinUtils.getColor(R.color.color5));
                break;
        }
        // Stays null for genders other than 1 and 2, which clears an icon left by an earlier bind.
        Drawable nav_right = null;
        if (this.concernDetailedAnchorListEntity.getGender() == 1) {
            nav_right = itemView.getContext().getResources().getDrawable(R.drawable.live_sex_icon_man);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; with empty bounds the icon would not appear.
            nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
        } else if (this.concernDetailedAnchorListEntity.getGender() == 2) {
            nav_right = itemView.getContext().getResources().getDrawable(R.drawable.live_sex_icon_woman);
            nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
        }
        // The icon goes in the right-hand slot; the other three slots are cleared.
        tvName.setCompoundDrawables(null, null, nav_right, null);
        itemView.setOnClickListener(this);
        bt_concern_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int CurrentfollowStatus = concernDetailedAnchorListEntity.getFollow_status();
                long fansId = concernDetailedAnchorListEntity.getUser_id(); // 对方
                // The request takes a list of ids, so the single fan id is wrapped in a
                // one-element list.
                final ArrayList<Long> fans = new ArrayList<>();
                fans.add(fansId);

                // Statuses 1 and 3 need confirmation; the request is sent only from the dialog's
                // positive callback.
                if (CurrentfollowStatus == 1 || CurrentfollowStatus == 3) {
                    // 互相关注
                    MaterialDialog.Builder mb = new MaterialDialog.Builder(itemView.getContext()).content(R.string.live_no_more_concern).positiveText(R.string.live_common_confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            FollowsBatchOperationReq requset = new FollowsBatchOperationReq(fans);
                            // The DAO receives the status read on tap. The work subscribes on the
                            // IO scheduler and observes on the Android main thread, so the
                            // callback can restyle the button directly.
                            new FollowsBatchOperationDao(CurrentfollowStatus).getObservable(requset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowsBatchOperationResp>() {
                                @Override
                                public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                    // A null response counts as no change: the button keeps its
                                    // look and the host is not told.
                                    if (followsBatchOperationResp != null) {
                                        bt_concern_status.setText(itemView.getContext().getString(R.string.live_list_attention));
                                        bt_concern_status.setBackgroundResource(R.drawable.live_bg_myfans_to_concern_selector);
                                        bt_concern_status.setTextColor(CommonSkinUtils.getColor(R.color.color7));
                                        // Reports the status as it was before the change, plus the
                                        // fan's id.
                                        mView.afterBatchCancelFollowAnchors(CurrentfollowStatus,fansId);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                        }
                    }).negativeText(R.string.live_common_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                    // The negative button only dismisses, so cancelling sends nothing.
                    mb.show();
                } else if (CurrentfollowStatus == 0 || CurrentfollowStatus == 2) {
                    // 未关注　或 被关注
                    FollowsBatchOperationReq requset = new FollowsBatchOperationReq(fans);
                    // Statuses 0 and 2 send without a dialog, using the same DAO call as the
                    // confirmed path.
                    new FollowsBatchOperationDao(CurrentfollowStatus).getObservable(requset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowsBatchOperationResp>() {
                        @Override
                        public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                            if (followsBatchOperationResp != null) {
                                bt_concern_status.setText(itemView.getContext().getString(R.string.live_two_way_concern));
                                bt_concern_status.setBackgroundResource(R.drawable.live_bg_myfans_twoway_concern);
                                bt_concern_status.setTextColor(CommonSkinUtils.getColor(R.color.color5));
                                mView.afterBatchCancelFollowAnchors(CurrentfollowStatus,fansId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Failures in this branch go to the host's error handler, and the
                            // button is left unchanged.
                            mView.error(e);
                        }
                    });
                }
            }
        });

    }

    /**
     * Tap on the whole row; a null clickWork makes it do nothing.
     */
    @Override
    public void onClick(View view) {
        if (clickWork != null) {
            clickWork.onItemClick(view, concernAnchorListEntity);
        }
    }
}
