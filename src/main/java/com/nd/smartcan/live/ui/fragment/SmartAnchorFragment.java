/*
 * Shows an anchor's profile card with a follow/unfollow button. The owner id and scope type come
 * from the fragment arguments. onViewCreated builds a LiveAnchorPresenter and asks it for the
 * anchor's info, and the presenter answers through setAnchorUserInfo, which fills the text views
 * and wires the button. The button's current follow status is kept in its view tag: setAttentionUI
 * writes it and the click handler reads it back. Following runs at once, while unfollowing first
 * asks for confirmation; a successful request flips the button and reloads the anchor info.
 * Tapping the avatar opens either the current user's own center or the other user's home page.
 */
package com.nd.smartcan.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.response.FollowsBatchOperationResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.FollowsBatchOperationDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.activity.LiveOtherUserHomeActivity;
import com.nd.smartcan.live.ui.activity.LiveUserCenterActivity;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LiveAnchorContract;
import com.nd.smartcan.live.ui.presenter.LiveAnchorPresenter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主播信息的Fragment
 */
public class SmartAnchorFragment extends BaseFragment implements LiveAnchorContract.View {
    /**
     * Stays null until onViewCreated builds it; the follow callbacks also use it to reload the
     * anchor info after a successful request.
     */
    LiveAnchorContract.Presenter presenter;
    /**
     * Stays 0 when the fragment has no arguments, because both onCreate and onViewCreated only
     * read it when getArguments() is non-null.
     */
    private long owner_id;// 主播id
    private ImageView ivAnchorHeadpic;
    private TextView tvAnchorNickname;// 主播名称
    private TextView tvAnchorArea;// 主播地区
    private TextView tvAnchorfans;// 粉丝数
    private TextView tvAnchorSign;// 主播签名
    Button btnAnchorAttention;// 关注按钮
    /**
     * Read only in onCreate; isHideAnchorAttentionBtn compares it with 1.
     */
    private int scope_type; //业务视频类型

    /**
     * True only when the org config product type is 3 and this fragment's scope type is 1; both
     * must match for the follow button to be hidden.
     */
    private boolean isHideAnchorAttentionBtn(){
        return (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 3 && scope_type == 1);
    }

    /**
     * @param owner_id  主播id
     * @param scopeType 业务视频类型
     * @return SmartAnchorFragment
     */
    public static SmartAnchorFragment newInstance(long owner_id, int scopeType) {
        // The bundle keys written here must match the ones read back in onCreate and
        // onViewCreated, or the fields silently stay 0.
        SmartAnchorFragment f = new SmartAnchorFragment();
        Bundle args = new Bundle();
        args.putLong("BUNDLE_KEY_USER_ID", owner_id);
        args.putInt("BUNDLE_KEY_SCOPE_TYPE", scopeType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their default of 0.
        if (getArguments() != null) {
            owner_id = getArguments().getLong("BUNDLE_KEY_USER_ID");
            scope_type = getArguments().getInt("BUNDLE_KEY_SCOPE_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_anchor, container, false);
        return view;
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Re-reads only owner_id, so the presenter built below gets the argument value; scope_type
        // keeps what onCreate set.
        if (getArguments() != null) {
            owner_id = getArguments().getLong("BUNDLE_KEY_USER_ID");
        }
        super.onViewCreated(view, savedInstanceState);

        ivAnchorHeadpic = (ImageView) view.findViewById(R.id.live_anchor_headpic);
        tvAnchorNickname = (TextView) view.findViewById(R.id.live_anchor_nickname);
        tvAnchorArea = (TextView) view.findViewById(R.id.live_anchor_area);
        tvAnchorfans = (TextView) view.findViewById(R.id.live_anchor_fans);
        tvAnchorSign = (TextView) view.findViewById(R.id.live_anchor_sign);
        btnAnchorAttention = (Button) view.findViewById(R.id.live_anchor_attention);

        // 主播头像
        ivAnchorHeadpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果点击的是自己
                if (owner_id == UCManager.getInstance().getCurrentUserId()) {
                    Intent intent = new Intent(getActivity(), LiveUserCenterActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    //点击的是别人
                    Intent intent = new Intent(getActivity(), LiveOtherUserHomeActivity.class);
                    // The long id is sent as a string extra, for example 12345 becomes "12345".
                    intent.putExtra("user_id", owner_id + "");
                    getActivity().startActivity(intent);
                }
            }
        });

        // Runs after all views are looked up, because the presenter's answer goes to
        // setAnchorUserInfo, which writes to those views; owner_id must already be set here.
        presenter = new LiveAnchorPresenter(owner_id, this, getResources());
        presenter.requestAnchorUserInfo();
    }

    /**
     * 切换用户粉丝相关信息时，根据用户关注状态，设置UI
     *
     * @param status  关注状态，0、2：未关注；1、3：已关注
     * @param user_id 用户id
     */
    final void setAttentionUI(int status, long user_id) {
        // Viewing yourself, or meeting the hide rule, makes the button INVISIBLE, which keeps its
        // layout space; in that branch the tag is left as it was.
        if (UCManager.getInstance().getCurrentUserId() == user_id || isHideAnchorAttentionBtn()) {
            btnAnchorAttention.setVisibility(View.INVISIBLE);
        } else {
            btnAnchorAttention.setVisibility(View.VISIBLE);
            // The status is stored as a boxed Integer, and the click handler turns it back into an
            // int by parsing its toString(). A status outside 0–3 still updates the tag but leaves
            // the text and style unchanged.
            btnAnchorAttention.setTag(status);
            switch (status) {
                // 未关注
                case 0:
                case 2:
                    btnAnchorAttention.setText(R.string.live_list_attention);
                    btnAnchorAttention.setBackgroundResource(R.drawable.live_anchor_attention);
                    btnAnchorAttention.setTextColor(getResources().getColor(R.color.color7));
                    break;
                // 已关注
                case 1:
                case 3:
                    btnAnchorAttention.setText(R.string.live_list_attentioned);
                    btnAnchorAttention.setBackgroundResource(R.drawable.live_anchor_attentioned);
                    btnAnchorAttention.setTextColor(getResources().getColor(R.color.color5));
                    break;
            }
        }
    }

    @UiThread
    @Override
    public void setAnchorUserInfo(final AnchorUser user) {
        // 设置用户昵称
        tvAnchorNickname.setText(user.getNickName());
        // Gender 1 and 2 put a sex icon to the right of the nickname; any other value clears the
        // compound drawables, so an icon from an earlier user does not linger.
        if (user.getGender() == 1) {
            tvAnchorNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_sex_icon_man, 0);
        } else if (user.getGender() == 2) {
            tvAnchorNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_sex_icon_woman, 0);
        } else {
            tvAnchorNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 设置用户地区
        tvAnchorArea.setText(TextUtils.isEmpty(user.getArea()) ? getString(R.string.live_anchor_no_area) : user.getArea());
        // 设置粉丝数
        tvAnchorfans.setText(getString(R.string.live_anchor_fans) + ": " + user.getFollow_num());
        // 设置用户签名
        tvAnchorSign.setText(TextUtils.isEmpty(user.getSignature()) ? getString(R.string.live_anchor_no_sign) : user.getSignature());
        // 切换用户粉丝相关信息时，根据用户关注状态，设置UI
        setAttentionUI(user.getFollow_status(), user.getUser_id());
        // 设置关注按钮监听
        btnAnchorAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The batch request API takes a list, so it is given a single-element list holding
                // this anchor's id.
                final ArrayList<Long> list = new ArrayList<>();
                list.add(user.getUser_id());
                // The status comes from the button tag at click time, not from the captured user.
                // Because the success callbacks call setAttentionUI, the tag reflects the latest
                // toggle even before the refreshed info arrives.
                final int status = Integer.parseInt(btnAnchorAttention.getTag().toString());
                switch (status) {
                    case 1:
                    case 3:
                        // 提示弹框 颜色5 取消关注
                        new MaterialDialog.Builder(getActivity())
                                .content(R.string.live_attention_dialog_content)
                                .positiveText(R.string.live_attention_dialog_positive)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        // Order of steps: close the dialog, log the unfollow
                                        // event, then send the request with the current status
                                        // passed to the DAO.
                                        materialDialog.dismiss();
                                        VLCEventDao.onEvent("vlc_live_attention", "取消关注");
                                        FollowsBatchOperationReq req = new FollowsBatchOperationReq(list);
                                        FollowsBatchOperationDao dao = new FollowsBatchOperationDao(status);
                                        // The network call runs on the io scheduler and its result
                                        // is delivered on the main thread, so setAttentionUI can
                                        // touch views safely.
                                        dao.getObservable(req)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<FollowsBatchOperationResp>() {
                                                    @Override
                                                    public void call(FollowsBatchOperationResp response) {
                                                        // A null response leaves the button as it is; the
                                                        // view is still re-enabled below.
                                                        if (response != null) {
                                                            // On this confirmation path the status can only be 1
                                                            // or 3, so it takes the second branch. For example,
                                                            // status 3 leads to setAttentionUI(0, id), which
                                                            // shows the "follow" style.
                                                            switch (status) {
                                                                case 0:
                                                                case 2:
                                                                    setAttentionUI(1, user.getUser_id());
                                                                    break;
                                                                case 1:
                                                                case 3:
                                                                    setAttentionUI(0, user.getUser_id());
                                                                    break;
                                                            }
                                                            //刷新主播信息
                                                            presenter.requestAnchorUserInfo();
                                                        }
                                                        // The clicked button is re-enabled on both the null
                                                        // and non-null response paths.
                                                        view.setEnabled(true);
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        // A failed request only re-enables the button; the
                                                        // tag and its appearance keep the old status.
                                                        view.setEnabled(true);
                                                    }
                                                });

                                    }
                                })
                                .negativeText(R.string.live_attention_dialog_negative)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        // Cancelling sends nothing, and the follow status stays as
                                        // it was.
                                        materialDialog.dismiss();
                                        view.setEnabled(true);
                                    }
                                })
                                .show()
                                .setCanceledOnTouchOutside(false);
                        break;
                    // Following needs no confirmation; the same request-and-toggle flow runs
                    // straight away.
                    case 0:
                    case 2:
                        // 颜色7 关注
                        VLCEventDao.onEvent("vlc_live_attention", "关注");
                        FollowsBatchOperationReq req = new FollowsBatchOperationReq(list);
                        FollowsBatchOperationDao dao = new FollowsBatchOperationDao(status);
                        dao.getObservable(req)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<FollowsBatchOperationResp>() {
                                    @Override
                                    public void call(FollowsBatchOperationResp response) {
                                        if (response != null) {
                                            // On this path the status is 0 or 2, so for example
                                            // status 2 leads to setAttentionUI(1, id) and the
                                            // "followed" style, until the reloaded info replaces
                                            // it.
                                            switch (status) {
                                                case 0:
                                                case 2:
                                                    setAttentionUI(1, user.getUser_id());
                                                    break;
                                                case 1:
                                                case 3:
                                                    setAttentionUI(0, user.getUser_id());
                                                    break;
                                            }
                                            //刷新主播信息
                                            presenter.requestAnchorUserInfo();
                                        }
                                        view.setEnabled(true);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        view.setEnabled(true);
                                    }
                                });
                        break;
                }
            }
        });
    }


    /**
     * A load failure is ignored, and the views keep whatever they showed before.
     */
    @UiThread
    @Override
    public void loadAnchorUserFail(String message) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reports true until the fragment is detached.
     */
    @Override
    public boolean canOperateView() {
        return !isDetached();
    }
}
