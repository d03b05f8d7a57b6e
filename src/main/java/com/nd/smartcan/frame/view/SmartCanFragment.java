/*
 * Base fragment that inflates a layout supplied by the subclass, keeps the root view and the
 * inflater, and forwards onStart and onStop to a PageDelegate made in the constructor. Once the
 * activity is created, afterCreate receives the root view so subclasses can bind the views they
 * find through findById.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * <b>SmartCan Fragment默认实现<b> <br/>
 * 提供默认的onCreateView等方法
 */
public abstract class SmartCanFragment extends Fragment {

	/* 当前Fragment的根View */
	protected View mRoot;
	/* View生成器 */
	protected LayoutInflater mInflater;
	
	private PageDelegate mPageDelegate;

	public SmartCanFragment() {
		mPageDelegate = new PageDelegate(this);
	}

	/**
	 * 扩展findViewById返回泛型，无需强转
	 * @param id id
	 * @return view
	 */
	@SuppressWarnings("unchecked")
	protected <T> T findById(int id) {
		// Returns null before onCreateView has run instead of failing.
		if (null == mRoot) {
			return null;
		}
		return (T) mRoot.findViewById(id);
	}
	
	protected abstract int getViewLayout();
	
	protected abstract void afterCreate(View view,Bundle savedInstanceState);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mRoot is the view inflated in onCreateView, which runs before this callback.
		afterCreate(mRoot , savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflated with a null parent, so the container is ignored and the layout's root layout
		// parameters have no parent to be resolved against.
		mRoot = inflater.inflate(getViewLayout(), null);
		return mRoot;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Unlike the activity, start is signalled on every onStart.
		mPageDelegate.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPageDelegate.onStop();
	}

	public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
		mPageDelegate.postCommand(command, callback);
	}

	public <T> void postCommand(RetrieveDataCommand<T> command, T callback, Map<String, Object> params, boolean needObserver) {
		mPageDelegate.postCommand(command, callback, params, needObserver);
	}
}
