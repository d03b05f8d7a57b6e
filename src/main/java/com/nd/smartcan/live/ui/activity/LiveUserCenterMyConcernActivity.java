/*
 * Shows the user's followed anchors as one tab backed by a single LiveMyConcrenAnchorFragment
 * inside a MyViewPager. An options-menu edit item switches edit mode on and off: it shows the
 * select-all bar, blocks swiping and tab clicks, and routes select-all and batch cancel to the
 * fragment at index 0. Edit mode lives in the static isEdited, which initComponent resets and the
 * touch listeners read. registerComponent builds the fragment list through jusLoadResultLayout,
 * and every later fragments.get(0) cast depends on that.
 */
package com.nd.smartcan.live.ui.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ui.widget.tab.helper.TabLayoutHelper;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.ui.fragment.LiveMyConcrenAnchorFragment;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.widget.MyViewPager;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

/**
 * 我的关注
 * 
 */
public class LiveUserCenterMyConcernActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		TabLayout.OnTabSelectedListener,View.OnClickListener{

	/** 是否处于编辑状态*/
	public static boolean isEdited;

	private MyViewPager vpContainer;
	private TabLayout tlCategory;
	/**
	 * After jusLoadResultLayout this holds exactly one fragment, and callers cast index 0 to
	 * LiveMyConcrenAnchorFragment.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<>();
	private ListTabFragmentAdapter mListTabFragmentAdapter;

	private TextView tvAllSelect;
	/**
	 * Select-all state kept by the activity. The checkbox listener branches on this flag rather
	 * than on isChecked.
	 */
	private boolean isAllSeleted;
	private LinearLayout llAllSelect;
	private CheckBox cbAllSelect;
	private TextView tvCancelConcern;

	private View containerMain;
	private Button btnReload;

	@Override
	public boolean hasInnerFragment() {
		return false;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.live_activity_usercenter_myconcern;
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

		registerComponent();
		initActionBar(R.string.live_my_concern);
		// isEdited is static, so it is reset here in case an earlier instance left it true.
		isEdited=false;
	}

	@Override
	public String getThisActivityName() {
		return null;
	}
	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step with the page reached by swiping.
		tlCategory.getTabAt(position).select();
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		if (tab == null || tab.getText() == null) {
			return;
		}
		// Tabs are matched by their text, not by index; with duplicate texts the pager would end
		// on the last match.
		for (int i = 0; i < tlCategory.getTabCount(); i++) {
			if (tlCategory.getTabAt(i).getText().equals(tab.getText())) {
				vpContainer.setCurrentItem(i, true);
			}
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab == null || tab.getText() == null) {
			return;
		}
		for (int i = 0; i < tlCategory.getTabCount(); i++) {
			if (tlCategory.getTabAt(i).getText().equals(tab.getText())) {
				vpContainer.setCurrentItem(i, true);
			}
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	/**
	 * 注册控件 组件 事件
	 */
	private void registerComponent() {
		vpContainer = (MyViewPager) findViewById(R.id.vp_container);
		tlCategory = (TabLayout)findViewById(R.id.tl_category);

		containerMain = findViewById(R.id.container_main);
		btnReload = (Button) findViewById(R.id.btn_reload);

		llAllSelect = (LinearLayout) findViewById(R.id.llAllSelect);
		cbAllSelect = (CheckBox) findViewById(R.id.cbAllSelect);
		tvAllSelect = (TextView) findViewById(R.id.tvAllSelect);
		tvCancelConcern = (TextView) findViewById(R.id.tvCancelConcern);

		//edit模式下 viewpager 不可滑动
		vpContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode only ACTION_MOVE is consumed, which stops drags from reaching the
				// pager while taps still go through.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return getEdited();
				}
				return false;
			}
		});
		tlCategory.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode every touch on the tab strip is consumed.
				return getEdited();
			}
		});

		cbAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked with the value the box already has fires no new change event. So when
				// the user checks the box, setChecked(true) below does not re-enter this listener.
				if (!isAllSeleted) {
					setAllSeleted(true);
					cbAllSelect.setChecked(true);
					cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_pressed);
					tvAllSelect.setTextColor(getResources().getColor(R.color.color3));
					tvCancelConcern.setBackgroundResource(R.drawable.live_pressedstatus_cancelconcern_bg);
					((LiveMyConcrenAnchorFragment) fragments.get(0)).setAllselected(true);
				} else {
					setAllSeleted(false);
					cbAllSelect.setChecked(false);
					tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
					cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_unenable);
					tvCancelConcern.setBackgroundResource(R.drawable.live_normalstatus_cancelconcern_bg);
					((LiveMyConcrenAnchorFragment) fragments.get(0)).setAllselected(false);
				}
			}
		});
		
		// When finishing, the cancel listener and the pager set-up are skipped.
		if (isFinishing()) {
			return;
		}

		tvCancelConcern.setOnClickListener(this);

		jusLoadResultLayout(true);
	}

	/**
	 * 显示加载结果页面
	 * @param show true 显示内容页面，false 显示重新加载按钮
	 */
	private void jusLoadResultLayout(boolean show) {
		// true shows the content and hides the reload button; false does the reverse and also
		// attaches this activity to the reload button.
		if(show) {
			containerMain.setVisibility(View.VISIBLE);
			btnReload.setVisibility(View.GONE);
		} else {
			containerMain.setVisibility(View.GONE);
			btnReload.setVisibility(View.VISIBLE);
			btnReload.setOnClickListener(this);
		}

		// Each call discards the old fragment and builds a fresh one, then resets the tabs to one
		// "anchor" tab and sets a new adapter.
		if (fragments != null) {
			fragments.clear();
		}else {
			fragments = new ArrayList<>(1);
		}

		fragments.add(LiveMyConcrenAnchorFragment.newInstance());

		if (tlCategory != null) {
			tlCategory.removeAllTabs();
			tlCategory.addTab(tlCategory.newTab().setText(R.string.live_anchor));
		}

		mListTabFragmentAdapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
		vpContainer.setAdapter(mListTabFragmentAdapter);
		vpContainer.addOnPageChangeListener(this);

		registerTabLayoutListener();

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public boolean getAllSelected() {
		return this.isAllSeleted;
	}

	public boolean getEdited() {
		return isEdited;
	}

	public void setAllSeleted(final boolean allSeleted) {
		this.isAllSeleted = allSeleted;
	}

	public void setEdited(final boolean edited) {
		// Writes the static field, so the value is shared by every instance of this activity.
		LiveUserCenterMyConcernActivity.isEdited = edited;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Batch cancel is handled by the fragment, which holds the selection.
		if(id == R.id.tvCancelConcern) {//批量取消关注
			((LiveMyConcrenAnchorFragment) fragments.get(0)).BatchCancelAnchor();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.ndl_mapply_myconcen, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_edit) {
			if (!getEdited()) {
				// With an empty list, a reminder is shown and edit mode is not entered.
				if(((LiveMyConcrenAnchorFragment) fragments.get(0)).getListSizeIsZero()){
					RemindUtils.instance.showMessage(this,R.string.live_not_follow_any_anchor);
					return super.onOptionsItemSelected(item);
				}
				((LiveMyConcrenAnchorFragment) fragments.get(0)).setAllselected(false);
				item.setTitle(R.string.live_common_cancel);
				llAllSelect.setVisibility(View.VISIBLE);
				// Setting the flag to true before unchecking matters when the box was checked.
				// setChecked(false) then fires the listener's else branch, which resets styles and
				// clears the fragment's selection; the flag is cleared after that.
				setAllSeleted(true);
				cbAllSelect.setChecked(false);
				setAllSeleted(false);
				tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
				tvCancelConcern.setBackgroundResource(R.drawable.live_normalstatus_cancelconcern_bg);

				setEdited(true);

				//设置viewpage不可滑动
				vpContainer.setScrollble(false);
				//设置tab不可点
				setTlCategorySatus(false);

			}else {
				// Leaving edit mode hides the select-all bar, clears the fragment's selection and
				// re-enables swiping and tab clicks.
				setEdited(false);
				item.setTitle(R.string.live_edit);
				((LiveMyConcrenAnchorFragment) fragments.get(0)).setAllselected(false);
				llAllSelect.setVisibility(View.GONE);
				//设置viewpage可滑动
				vpContainer.setScrollble(true);
				//设置tab可点
				setTlCategorySatus(true);
			}
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 注册TabLayout焦点变换监听
	 */
	private void registerTabLayoutListener() {
		TabLayoutHelper.addOnTabSelectedListener(tlCategory, this);
	}

	/**
	 * 设置tabLayout中各个tab的可点击性
	 * @param status 是否可点
	 */
	public void setTlCategorySatus(final boolean status){
		// Treats the TabLayout's first child as the LinearLayout holding the tab views and sets
		// each tab view's clickability.
		LinearLayout Container = (LinearLayout)tlCategory.getChildAt(0);
		for(int i =0 ; i < Container.getChildCount() ; i++){
			View tlCategoryv = Container.getChildAt(i);
			if(tlCategoryv != null){
				tlCategoryv.setClickable(status);
			}
		}
	}

}
