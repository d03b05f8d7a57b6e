package com.nd.smartcan.appfactory.script.common;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItemWithIcon;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * MenuBean
 *
 */
public class MenuBean implements IWebViewMenuItemWithIcon{

	/**
	 * get mExtendMsg
	 */
	@Override
	public String getExtendMsg() {
		// Plain mutable holder with no checks, and every field starts null. Some setter names
		// differ from their getters: setMenuNameResourceId feeds mMenuNameId, setOnClickEventName
		// feeds getClickEventName, setOnCallbackName feeds getCallbackEventName.
		return mExtendMsg;
	}

	/**
	 * get mMenuIcon
	 */
	@Override
	public Drawable getMenuIcon() {
		// The icon drawable and the icon resource name are held independently, so either or both
		// may be set.
		return mMenuIcon;
	}

	/**
	 * get mMenuIconResName
	 */
	@Override
	public String getMenuIconResName() {
		return mMenuIconResName;
	}

	/**
	 * get mMenuId
	 */
	@Override
	public String getMenuId() {
		// This id is the key JsBridgeManager.regiesterMenu stores the menu under. Set it before
		// registering, or the menu is stored under a null key.
		return mMenuId;
	}

	/**
	 * get mMenuName
	 */
	public String getMenuName() {
		return mMenuName;
	}

	/**
	 * get mMenuNameId
	 */
	@Override
	public String getMenuNameResourceId() {
		return mMenuNameId;
	}

	/**
	 * get mOnClickEventName
	 */
	@Override
	public String getClickEventName() {
		return mOnClickEventName;
	}

	/**
	 * get mType
	 */
	@Override
	public WebViewConst.MenuType getType() {
		return mType;
	}

	/**
	 * get mOnCallbackName
	 */
	@Override
	public String getCallbackEventName() {
		return mOnCallbackName;
	}

	/**
	 * set mExtendMsg
	 * @param mExtendMsg mExtendMsg
	 */
	public void setExtendMsg(String mExtendMsg) {
		this.mExtendMsg = mExtendMsg;
	}

	/**
	 * set mMenuIcon
	 * @param mMenuIcon mMenuIcon
	 */
	public void setMenuIcon(Drawable mMenuIcon) {
		this.mMenuIcon = mMenuIcon;
	}

	/**
	 * set mMenuIconResName
	 * @param mMenuIconResName mMenuIconResName
	 */
	public void setMenuIconResName(String mMenuIconResName) {
		this.mMenuIconResName = mMenuIconResName;
	}

	/**
	 * set mMenuId
	 * @param mMenuId mMenuId
	 */
	public void setMenuId(String mMenuId) {
		this.mMenuId = mMenuId;
	}

	/**
	 * set mMenuName
	 * @param mMenuName mMenuName
	 */
	public void setMenuName(String mMenuName) {
		this.mMenuName = mMenuName;
	}

	/**
	 * set mMenuNameId
	 * @param mMenuNameId mMenuNameId
	 */
	public void setMenuNameResourceId(String mMenuNameId) {
		this.mMenuNameId = mMenuNameId;
	}

	/**
	 * set mOnClickEventName
	 * @param mOnClickEventName mOnClickEventName
	 */
	public void setOnClickEventName(String mOnClickEventName) {
		this.mOnClickEventName = mOnClickEventName;
	}

	/**
	 * set mType
	 * @param mType mType
	 */
	public void setType(WebViewConst.MenuType mType) {
		this.mType = mType;
	}

	/**
	 * set mOnCallbackName
	 * @param mOnCallbackName mOnCallbackName
	 */
	public void setOnCallbackName(String mOnCallbackName) {
		this.mOnCallbackName = mOnCallbackName;
	}


	/**
	 * mMenuId
	 */
	private String mMenuId;

	/**
	 * mMenuName
	 */
	private String mMenuName;

	/**
	 * mMenuNameId
	 */
	private String mMenuNameId;

	/**
	 * mOnClickEventName
	 */
	private String mOnClickEventName;

	/**
	 * mOnCallbackName
	 */
	private String mOnCallbackName;

	/**
	 * mMenuIconResName
	 */
	private String mMenuIconResName;

	/**
	 * mMenuIcon
	 */
	private Drawable mMenuIcon;

	/**
	 * mExtendMsg
	 */
	private String mExtendMsg;

	/**
	 * mType
	 */
	private WebViewConst.MenuType mType;
}
