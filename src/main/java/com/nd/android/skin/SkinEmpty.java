/*
 * A Skin whose initReally only builds a SkinContext from the base Context through
 * SkinContextFactory.createByContext. It installs no inflater factory, ignores view registration,
 * returns a null MenuInflater, and its destroy only drops its two references. Skin.getSkin builds
 * one when no skin is found in a Context.
 */
package com.nd.android.skin;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.SkinContextFactory;

class SkinEmpty extends Skin {

	private Context mContext;
	private SkinContext mPageContext;

	@Override
	public void addSkinChangeableView(Context context, View view, String attrName, int resId) {
		// 空方法
	}
	

	@Override
	public MenuInflater createMenuInflater() {
		return null;
	}

	@Override
	public void destroy() {
		mContext = null;
		mPageContext = null;
	}

	@Override
	public SkinMenu enableMenuChangeable(Context context, Menu menu, int resId) {
		// Built from the current mPageContext, which is null before initReally or after destroy.
		return new SkinMenu(mPageContext);
	}

	@Override
	public SkinContext getSkinContext() {
		return mPageContext;
	}

	@Override
	public void initReally(Context baseContext, SkinContext workContext, Object appDelegate, int theme) {
		mContext = baseContext;
		SkinContextFactory contextFactory = SkinContextFactory.getInstance();
		mPageContext = contextFactory.createByContext(baseContext);
	}

	@Override
	public void onThemeUpdate() {
	}

}
