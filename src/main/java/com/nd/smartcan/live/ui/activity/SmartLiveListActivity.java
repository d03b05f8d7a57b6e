/*
 * Hosts the live module's home screen: three tabbed pages (live with banner, replay, subscribe) in
 * a ViewPager kept in step with a RadioGroup, plus a user-center button showing the current user's
 * avatar. initComponent wires the views and creates the presenter, then asks it for the org
 * config, the products and the RBAC layout. The pages are only built when the presenter calls
 * loadFragmentSuccess, which also sets up the toolbar. setProducts stores the product list in a
 * static field of ProductDao.ProductConfig, and onDestroy releases the presenter.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.ui.fragment.SmartLivePartAddBannerFragment;
import com.nd.smartcan.live.ui.fragment.SmartReplayPartFragment;
import com.nd.smartcan.live.ui.fragment.SmartSubscibePartFragment;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.SmartListMainContract;
import com.nd.smartcan.live.ui.presenter.SmartListMainPresenter;

import java.util.ArrayList;
import java.util.List;

public class SmartLiveListActivity extends BaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, SmartListMainContract.View {

    private ViewPager vpContainer;
    private RadioGroup rgLiveTab;
    private ImageView menuUser;
    /**
     * Intent extra that decides whether the toolbar shows an up button; treated as false when
     * absent.
     */
    public static final String INTENT_CAN_BACK = "INTENT_CAN_BACK";
    /**
     * Filled in loadFragmentSuccess; the list index is the page index used by both tab handlers.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ListTabFragmentAdapter mListTabFragmentAdapter;

    private SmartListMainContract.Presenter smartListMainPresenter;

    /**
     * The listener is set before rbLive is checked, so that check already reaches onCheckedChanged
     * while the ViewPager still has no adapter.
     */
    private void registerComponent() {
        vpContainer = (ViewPager) findViewById(R.id.vpContainer);
        rgLiveTab = (RadioGroup) findViewById(R.id.rgLiveTab);
        menuUser = (ImageView) findViewById(R.id.menu_user);
        menuUser.setOnClickListener(this);
        rgLiveTab.setOnCheckedChangeListener(this);
        rgLiveTab.check(R.id.rbLive);
    }

    /**
     * Lets the presenter tell whether views may still be touched; false once the activity is
     * finishing.
     */
    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        registerComponent();
        smartListMainPresenter = new SmartListMainPresenter(this);
        // The three requests are started in this order; the pages appear only after the presenter
        // answers with loadFragmentSuccess.
        smartListMainPresenter.getOrgConfig();
        smartListMainPresenter.getProducts();
        smartListMainPresenter.getRbacLayout();
    }

    @Override
    public String getThisActivityName() {
        return "\u76f4\u64ad\u7ec4\u4ef6\u9996\u9875";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String searchInfo = item.getTitle() + "";
        // The up arrow, shown only when INTENT_CAN_BACK was true, acts as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs from loadFragmentSuccess, so the toolbar is set up once the pages load; the title is
     * emptied and the up and home buttons follow INTENT_CAN_BACK.
     */
    public void initActionBar() {
        boolean canBackParam = false;
        if (getIntent().hasExtra(INTENT_CAN_BACK)) {
            canBackParam = getIntent().getBooleanExtra(INTENT_CAN_BACK, false);
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBackParam);
        getSupportActionBar().setHomeButtonEnabled(canBackParam);
        getSupportActionBar().setTitle("");
    }

    /**
     * Start Activity
     * @param canBack  actionBar是否有返回按钮
     */
    public static void start(Context context, boolean canBack) {
        Intent intent = new Intent(context, SmartLiveListActivity.class);
        intent.putExtra(INTENT_CAN_BACK, canBack);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // Radio ids map to pages 0, 1 and 2, and onPageSelected maps back the same way;
        // setCurrentItem on the page already shown does nothing, so the two listeners do not loop.
        if (checkedId == R.id.rbLive) {
            vpContainer.setCurrentItem(0);
        } else if (checkedId == R.id.rbReplay) {
            vpContainer.setCurrentItem(1);
        } else if (checkedId == R.id.rbSubscibe) {
            vpContainer.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.menu_user) {
            Intent intent = new Intent(this, LiveUserCenterActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void loadFragmentSuccess(boolean hasRbac, boolean hasPluginRbac) {

        // Add order fixes the page index: 0 live with banner, 1 replay, 2 subscribe, matching the
        // radio ids. hasRbac and hasPluginRbac are not consulted here.
        fragments.add(SmartLivePartAddBannerFragment.newInstance());
        fragments.add(SmartReplayPartFragment.newInstance());
        fragments.add(SmartSubscibePartFragment.newInstance());
        mListTabFragmentAdapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(mListTabFragmentAdapter);
        vpContainer.addOnPageChangeListener(this);
        initActionBar();
    }

    @Override
    public void loadFragmentFail(String msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the avatar is refreshed whenever the screen comes back to the
        // front.
        SmartLiveManager.displayUserHeadImage(menuUser, UCManager.getInstance().getCurrentUserId(), 80);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initComponent, which must have run before this call.
        smartListMainPresenter.destroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons in step with swipes; any other position is ignored.
        switch (position) {
            case 0:
                rgLiveTab.check(R.id.rbLive);
                break;
            case 1:
                rgLiveTab.check(R.id.rbReplay);
                break;
            case 2:
                rgLiveTab.check(R.id.rbSubscibe);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public void setProducts(List<Product> sProducts) {
        // Overwrites a static, process-wide list, so the last call wins for every reader of
        // ProductConfig.sProducts.
        ProductDao.ProductConfig.sProducts = sProducts;
    }
}
