/*
 * Shows the user's play history in two tabs, live history and replay history, with a ViewPager and
 * a TabLayout kept in step in both directions. On start the views are found, the two fragments and
 * their tabs are built in the same order (live at index 0, replay at 1), and then two history
 * presenters are created. Swiping selects the tab at the same index, and selecting or reselecting
 * a tab moves the pager to the tab with the same title. The delete menu item checks the selected
 * tab's fragment for entries and, after a confirm dialog, clears that history through its
 * presenter and resets the fragment's list to null.
 */
package com.nd.smartcan.live.ui.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import common.ui.widget.tab.helper.TabLayoutHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.ui.fragment.LiveHistroyListFragment;
import com.nd.smartcan.live.ui.fragment.ReplayHistroyFragment;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LiveAndReplayHistroyListPresenter;
import com.nd.smartcan.live.ui.presenter.ReplayHistroyPresenterlmpl;
import com.nd.smartcan.live.ui.presenter.ReplayPartPresenter;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

/**
 * Listens to its own pager, tab bar and reload button, so each handler below reacts to those
 * views.
 */
public class LiveUserCenterPlayhistoryActiivty extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, View.OnClickListener {
    private ViewPager vpContainer;
    private TabLayout tlCategory;
    /**
     * Index order is relied on: onOptionsItemSelected casts index 0 to the live fragment and index
     * 1 to the replay fragment.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private ListTabFragmentAdapter mListTabFragmentAdapter;
    private Button btnReload;
    private View containerMain;
    private LiveAndReplayHistroyListPresenter mLiveAndReplayHistroyListPresenter;
    private ReplayHistroyPresenterlmpl mReplayHistroyPresenter;
    private ReplayPartPresenter presenter;
    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_usercenter_playhis;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        registerComponent();
        initActionBar(R.string.live_play_history);
        // Presenters are created after the pages are built; only the menu and click handlers below
        // use them.
        initDate();
    }

    private void initDate() {
        mLiveAndReplayHistroyListPresenter = new LiveAndReplayHistroyListPresenter();
        mReplayHistroyPresenter = new ReplayHistroyPresenterlmpl();
    }

    private void registerComponent() {
        vpContainer = (ViewPager) findViewById(R.id.vp_container);
        tlCategory = (TabLayout) findViewById(R.id.tl_category);
        containerMain = this.findViewById(R.id.container_main);
        btnReload = (Button) findViewById(R.id.btn_reload);
        // Skips building pages when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        // Passes true, so the main container shows and the reload button stays hidden.
        jusLoadResultLayout(true);
    }

    /**
     * The flag picks between the main container and the reload button, and only the failure branch
     * wires the button's click; the pages are rebuilt in both cases.
     */
    private void jusLoadResultLayout(boolean isLoadSuccess) {
        if (isLoadSuccess) {
            containerMain.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.GONE);
        } else {
            containerMain.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setOnClickListener(this);
        }
        // Clearing rather than appending keeps the list at exactly two fragments if this runs more
        // than once.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>(2);
        }
        fragments.add(LiveHistroyListFragment.newInstance());
        fragments.add(ReplayHistroyFragment.newInstance());

        // Tabs are rebuilt in the same order as the fragments, so tab i and page i refer to the
        // same history.
        if (null != tlCategory) {
            tlCategory.removeAllTabs();
            tlCategory.addTab(tlCategory.newTab().setText(R.string.live_live_histroy));
            tlCategory.addTab(tlCategory.newTab().setText(R.string.live_replay_histroy));
        }
        // A new adapter over the fragment list is built on every call and set on the pager.
        mListTabFragmentAdapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(mListTabFragmentAdapter);
        vpContainer.addOnPageChangeListener(this);
        registerTabLayoutListener();
    }

    private void registerTabLayoutListener() {
        TabLayoutHelper.addOnTabSelectedListener(tlCategory, this);
    }

    //page change listener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the tab count equalling the page count, so a swipe to page i always has a tab
        // i to select.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //tab listener
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without text are ignored because pages are matched by title.
        if (null == tab || null == tab.getText()) {
            return;
        }
        CharSequence tabTitle = tab.getText();
        for (int i = 0; i < tlCategory.getTabCount(); i++) {
            // Matching is by title, so if two tabs shared a title the last one would win; e.g.
            // tapping the replay tab matches at i = 1 and shows page 1.
            if (tlCategory.getTabAt(i).getText().equals(tabTitle)) {
                vpContainer.setCurrentItem(i, true);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Same matching as onTabSelected, so tapping the current tab moves the pager back to its
        // page.
        if (null == tab || null == tab.getText()) {
            return;
        }
        CharSequence tabTitle = tab.getText();
        for (int i = 0; i < tlCategory.getTabCount(); i++) {
            if (tlCategory.getTabAt(i).getText().equals(tabTitle)) {
                vpContainer.setCurrentItem(i, true);
            }
        }
    }

    /**
     * reload retry
     */
    @Override
    public void onClick(View v) {
        // Only the reload button is handled; it asks the replay presenter for its history list
        // again.
        if (v.getId() == R.id.btn_reload) {
            mReplayHistroyPresenter.getReplayHistroyList();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the delete action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.ndl_mapply_playhistroy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Position 0 is the live tab; any other position is treated as the replay tab.
            if (tlCategory.getSelectedTabPosition() == 0) {
                // An empty list shows a message instead of the confirm dialog.
                if (((LiveHistroyListFragment) fragments.get(0)).getListSizeIsZero()) {
                    RemindUtils.instance.showMessage(this,getResources().getString(R.string.live_not_record_of_viewing));
                } else {
                    new MaterialDialog.Builder(this)
                            .content(R.string.live_alldelete)
                            .positiveText(R.string.live_common_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The dialog is closed first, then the live history is deleted
                                    // and the fragment is reset with a null list and the
                                    // presenter's server time.
                                    dialog.dismiss();
                                    mLiveAndReplayHistroyListPresenter.deleteAllLiveHistroyLst();
                                    ((LiveHistroyListFragment) fragments.get(0)).setListData(null, mLiveAndReplayHistroyListPresenter.getReallyServerTime());
                                }
                            })
                            .negativeText(R.string.live_common_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                }
            } else {
                // The replay fragment sits at index 1, matching the tab order built in
                // jusLoadResultLayout.
                if (((ReplayHistroyFragment) fragments.get(1)).getListSizeIsZero()) {
                    RemindUtils.instance.showMessage(this,R.string.live_not_record_of_viewing);
                } else {
                    new MaterialDialog.Builder(this)
                            .content(R.string.live_alldelete)
                            .positiveText(R.string.live_common_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Clears the replay history, then sets the fragment's list to
                                    // null so the cleared state shows at once.
                                    mReplayHistroyPresenter.clearAllReplayHistroyHistroy();
                                    ((ReplayHistroyFragment) fragments.get(1)).setListData(null);
                                }
                            })
                            .negativeText(R.string.live_common_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                }
            }

        }

        // Every item, including delete, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
