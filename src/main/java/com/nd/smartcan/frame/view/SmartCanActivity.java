/*
 * Base activity that pairs each instance with a PageDelegate made in the constructor and drives it
 * from the activity lifecycle. onCreate is final: it signals start to the delegate, then calls
 * onBaseCreate and then afterCreate, so subclasses do their setup through those two hooks. Start
 * is signalled on create and on restart, and stop on every onStop.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * <b>SmartCan FragmentActivity默认实现<b> <br/>
 * 提供默认的onCreate等方法
 */
public abstract class SmartCanActivity extends FragmentActivity {

	private PageDelegate mPageDelegate;

	public SmartCanActivity() {
		// Runs at construction, so the page delegate factory must already be set when the activity
		// is instantiated.
		mPageDelegate = new PageDelegate(this);
	}

	/**
	 * 扩展findViewById返回泛型，无需强转
	 * @param id id
	 * @return view
	 */
	@SuppressWarnings("unchecked")
	protected <T> T findView(int id) {
		// The cast is unchecked, so a wrong type fails with ClassCastException where the caller
		// assigns the result.
		return (T) findViewById(id);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageDelegate.onStart();
		onBaseCreate(savedInstanceState);
		afterCreate(savedInstanceState);
	}

	protected abstract void onBaseCreate(Bundle savedInstanceState);
	protected abstract void afterCreate(Bundle savedInstanceState);

	@Override
	protected void onRestart() {
		super.onRestart();
		// Uses onRestart, not onStart, because onCreate already signalled the first start. This
		// gives one start per stop on first launch.
		mPageDelegate.onStart();
	}

	@Override
	protected void onStop() {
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
