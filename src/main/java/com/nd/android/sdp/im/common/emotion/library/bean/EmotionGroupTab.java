/*
 * Holds what is needed to draw the tab of an emotion group: a display name, a state list drawable
 * that switches between the selected and unselected looks, and a group id that is set separately.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.graphics.drawable.StateListDrawable;

/**
 * tab类，用于生成tab页
 */
public class EmotionGroupTab {
	
	
	private String tabName;
	private StateListDrawable stateListDrawable;
	private String gid;
	
	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * The empty constructor leaves all three fields null until the setters are called.
	 */
	public EmotionGroupTab() {
	}

	
	
	/** 
	 * @param tabName  tab显示的logo， 默认不选中效果
	 * @param stateListDrawable  tab样式，  用于显示选中、不选中效果
	 */
	public EmotionGroupTab(String tabName, StateListDrawable stateListDrawable) {
		this.tabName = tabName;
		this.stateListDrawable = stateListDrawable;
	}

	public StateListDrawable getStateListDrawable() {
		return stateListDrawable;
	}
	
	public String getTabName() {
		return tabName;
	}
	
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setStateListDrawable(StateListDrawable stateListDrawable) {
		this.stateListDrawable = stateListDrawable;
	}

}
