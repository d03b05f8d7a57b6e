/*
 * Shows the signed-in user's profile page: avatar, display name, gender icon, signature and follow
 * count, plus rows that open the play history, concern, fans, apply and my-live screens.
 * registerComponent binds the views and makes this activity their click listener, and onResume
 * later reads those fields. Each resume redraws the avatar, hides a fixed set of rows, recomputes
 * the divider lines, then calls initView to fetch fresh data. initView feeds the follow count from
 * GetFollowsNumDao into a user lookup, builds one AnchorUser from both, and writes it to the views
 * on the main thread.
 */
package com.nd.smartcan.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.FollowsNum;
import com.nd.smartcan.live.dao.GetFollowsNumDao;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 直播中心[个人中心]
 *
 */
public class LiveUserCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvEdit;
    private ImageView ivUser;
    private TextView tvUserName;
    private RelativeLayout rlUserSex;
    private ImageView ivUserMansex;
    private ImageView ivUserWomansex;
    private TextView tvSign;
    private TextView tvMyFansSum;
    private TextView tvReward;
    private TextView tvMyAccount;
    /**
     * v1 and v2 are shown or hidden only by ControlSplitLineUI, based on which of the three
     * optional rows are visible.
     */
    private View v1;
    private View v2;
    private RelativeLayout rlPlyhis;
    private RelativeLayout rlMyConcern;
    private RelativeLayout rlMyFans;
    private RelativeLayout rlLiveApply;
    private RelativeLayout rlMyLive;
    private RelativeLayout rlReward;
    private RelativeLayout rlOfflineCached;

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_usercenter;
    }

    @Override
    public String getThisActivityName() {
        return "个人主页";
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        registerComponent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button and five rows have branches here; a click on any other registered
        // view does nothing.
        if (id == R.id.ivBackLiveUC) {
            finish();
        } else if (id == R.id.rlPlyhisLiveUC) {
            Intent intent = new Intent(LiveUserCenterActivity.this, LiveUserCenterPlayhistoryActiivty.class);
            startActivity(intent);
        } else if (id == R.id.rlMyConcernLiveUC) {
            Intent intent = new Intent(LiveUserCenterActivity.this, LiveUserCenterMyConcernActivity.class);
            startActivity(intent);
        } else if (id == R.id.rlMyFansLiveUC) {
            Intent intent = new Intent(LiveUserCenterActivity.this, LiveUserCenterMyFansActivity.class);
            startActivity(intent);
        } else if (id == R.id.rlLiveApplyLiveUC) {
            MyApplyActivity.startThisActivity(this);
        } else if (id == R.id.rlMyLiveLiveUC) {
            MyLiveZoneActivity.startThisActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the avatar is fetched again each time the page
        // comes back to the front.
        SmartLiveManager.displayUserHeadImage(ivUser,
                UCManager.getInstance().getCurrentUserId(), 80);

        // Must run before initView so the hidden rows and dividers are settled before data
        // arrives.
        isShowSomeUI();

        initView();
    }

    /**
     * Reads the visibility of the apply, my-live and reward rows and picks divider states. v1
     * shows when the apply row is visible together with at least one of the others. v2 shows only
     * when all three are visible. For example, apply VISIBLE, my-live GONE, reward VISIBLE gives
     * v1 VISIBLE and v2 GONE. Combinations with no branch here, or rows set to INVISIBLE, leave
     * both dividers as they were.
     */
    private void ControlSplitLineUI() {
        if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            return;
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            return;
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            return;
        }

    }

    /**
     * Hides the edit text, the three optional rows, the account text and the offline row every
     * time. With all three optional rows GONE, ControlSplitLineUI always takes its first branch
     * here and hides both dividers.
     */
    private void isShowSomeUI() {
        tvEdit.setVisibility(View.GONE);
        rlLiveApply.setVisibility(View.GONE);
        rlMyLive.setVisibility(View.GONE);
        rlReward.setVisibility(View.GONE);
        tvMyAccount.setVisibility(View.GONE);
        //分割线点显藏的实现 共有8种可能
        rlOfflineCached.setVisibility(View.GONE);
        ControlSplitLineUI();
    }

    /**
     * 注册View
     */
    private void registerComponent() {
        // findViewById returns null for an id missing from the layout, and the listener calls
        // below would then throw.
        ivBack = (ImageView) findViewById(R.id.ivBackLiveUC);
        tvEdit = (TextView) findViewById(R.id.tvEditLiveUC);
        ivUser = (ImageView) findViewById(R.id.ivUserLiveUC);
        tvUserName = (TextView) findViewById(R.id.tvUserNameLiveUC);
        ivUserMansex = (ImageView) findViewById(R.id.ivUserManSexLiveUC);
        ivUserWomansex = (ImageView) findViewById(R.id.ivUserWomanSexLiveUC);
        tvSign = (TextView) findViewById(R.id.tvSignLiveUC);
        tvMyFansSum = (TextView) findViewById(R.id.tvMyFansSumLiveUC);
        tvReward = (TextView) findViewById(R.id.tvRewardLiveUC);
        tvMyAccount = (TextView) findViewById(R.id.tvMyAccountLiveUC);
        rlPlyhis = (RelativeLayout) findViewById(R.id.rlPlyhisLiveUC);
        rlMyConcern = (RelativeLayout) findViewById(R.id.rlMyConcernLiveUC);
        rlMyFans = (RelativeLayout) findViewById(R.id.rlMyFansLiveUC);
        rlLiveApply = (RelativeLayout) findViewById(R.id.rlLiveApplyLiveUC);
        rlMyLive = (RelativeLayout) findViewById(R.id.rlMyLiveLiveUC);
        rlReward = (RelativeLayout) findViewById(R.id.rlRewardLiveUC);
        rlUserSex = (RelativeLayout) findViewById(R.id.rlUserSexLiveUC);
        rlOfflineCached = (RelativeLayout) findViewById(R.id.rlOfflineCached);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        ivBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        rlPlyhis.setOnClickListener(this);
        rlMyConcern.setOnClickListener(this);
        rlMyFans.setOnClickListener(this);
        rlLiveApply.setOnClickListener(this);
        rlMyLive.setOnClickListener(this);
        rlReward.setOnClickListener(this);
        rlOfflineCached.setOnClickListener(this);
    }

    /**
     * The user id is captured once per call and used both for the follow-count request and for the
     * user lookup inside the flatMap function.
     */
    private void initView() {
        final long userId = UCManager.getInstance().getCurrentUserId();

        // Turns the follow count into a single AnchorUser that carries name, gender, signature and
        // count. A lookup failure does not propagate; it falls back to visitor values.
        Func1<FollowsNum, Observable<AnchorUser>> userObserbleProvider = new Func1<FollowsNum, Observable<AnchorUser>>() {
            @Override
            public Observable<AnchorUser> call(FollowsNum followsNum) {
                AnchorUser anchorUser = new AnchorUser();
                anchorUser.setFollow_num(followsNum.num);
                User uapUser = null;
                try {
                    uapUser = UcSdk.getUserDao().getUser(userId, null);
                    // Unknown user: the name becomes the configured visitor prefix plus the id in
                    // parentheses, and gender -1 later hides the gender row.
                    if (uapUser == null) {//不存在则返回游客
                        anchorUser.setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix()
                                + "(" + userId + ")");
                        anchorUser.setSignature(getResources().getString(R.string.live_anchor_no_sign));
                        anchorUser.setGender(-1);
                    }else{

                    // Name fallback order is nickname, then real name, then the visitor-prefix
                    // string resource plus "(userId)".
                    String nickName = uapUser.getNickname();

                    if (TextUtils.isEmpty(nickName)){
                        nickName = uapUser.getRealName();
                    }

                    if (TextUtils.isEmpty(nickName)){
                        nickName = getResources().getString(R.string.live_visitor_nickname_prefix)
                                +"("+userId+")";
                    }

                    anchorUser.setNickName(nickName);
                    anchorUser.setGender(uapUser.getGender());
                    String sign = "";
                    // The signature is read from the user's extra-info map under the key
                    // "personal_signature".
                    if (uapUser != null && uapUser.getExtInfo() != null) {
                        if (uapUser.getExtInfo().containsKey("personal_signature")) {
                            sign = sign + uapUser.getExtInfo().get("personal_signature");
                        }
                    }
                    // An empty or missing signature is replaced with the no-signature string, so
                    // tvSign never shows blank text.
                    if (TextUtils.isEmpty(sign)) {
                        sign = getResources().getString(R.string.live_anchor_no_sign);
                    }
                    anchorUser.setSignature(sign);
                }
                } catch (Exception e) {

                    // Any exception from the lookup produces the same visitor values as an unknown
                    // user, so the subscriber still receives an item.
                    anchorUser.setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix()
                            + "(" + userId + ")");
                    anchorUser.setSignature(getString(R.string.live_anchor_no_sign));
                    anchorUser.setGender(-1);
                }
                return Observable.just(anchorUser);
            }
        };

        // The follow count is fetched first and then chained into the user lookup. subscribeOn
        // puts the subscription on an io thread, and observeOn delivers onNext on the main thread
        // so it can touch views.
        new GetFollowsNumDao(userId)
                .get()
                .flatMap(userObserbleProvider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AnchorUser>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so the name, signature and count keep whatever text they had
            // before.
            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onNext(AnchorUser anchorUser) {
                tvUserName.setText(anchorUser.getNickName());
                tvSign.setText(anchorUser.getSignature());
                // The follow count is turned into text, parsed back to an Integer for
                // StringUtils.translate, and the result is wrapped in parentheses.
                tvMyFansSum.setText("(" + StringUtils.translate(LiveUserCenterActivity.this, Integer.valueOf("" + anchorUser.getFollow_num())) + ")");
                // Gender 1 shows the male icon and 2 the female icon. Any other value, including
                // the -1 fallback, hides the whole gender row.
                if (anchorUser.getGender() == 1) {
                    ivUserMansex.setVisibility(View.VISIBLE);
                    ivUserWomansex.setVisibility(View.GONE);
                } else if (anchorUser.getGender() == 2) {
                    ivUserWomansex.setVisibility(View.VISIBLE);
                    ivUserMansex.setVisibility(View.GONE);
                } else {
                    rlUserSex.setVisibility(View.GONE);
                }
            }

        });
    }


}
