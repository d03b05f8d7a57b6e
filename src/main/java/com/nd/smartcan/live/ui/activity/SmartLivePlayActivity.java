/*
 * Base screen for live playback, plus static entry points that decide whether and how to open the
 * concrete player. A live launch runs startLivePlay (by id or broadcast), which checks the
 * network, then showFillThePassWord, which fetches the broadcast and prompts by login type, then
 * goLivePlay, which requests a seat and starts the player in launch mode 0. A replay launch runs
 * startLiveReplay, which checks the network or a local download, then goLiveReplay, which starts
 * the same player in launch mode 1. Two static timestamps, shared by every launch and instance,
 * let beforeStart throttle repeated openings. On the instance side, back in landscape rotates to
 * portrait, and a denied permission finishes the screen.
 */
package com.nd.smartcan.live.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.dao.GetVideoLiveBroadcastDao;
import com.nd.smartcan.live.dao.LiveSeatInDao;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.base.PermissionCheckActivity;
import com.nd.smartcan.live.ui.activity.callback.ILiveMsgCallback;
import com.nd.smartcan.live.ui.activity.stack.PlayActivityStack;
import com.nd.smartcan.live.ui.widget.remindview.UserRemindCallback;
import com.nd.smartcan.live.utils.RemindUtils;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播播放界面
 */
public abstract class SmartLivePlayActivity extends PermissionCheckActivity implements IActivityInfo, ILiveMsgCallback, UserRemindCallback {

	/**
	 * Extra key under which goLivePlay puts the broadcast, with its seat hid already set.
	 */
	protected final static String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";
	/**
	 * Extra key for the ReplayEntity; goLiveReplay adds it only when the entity is non-null.
	 */
	protected final static String INTENT_KEY_REPLAY = "INTENT_KEY_REPLAY";
	/**
	 * Extra key for an int launch mode: goLivePlay writes 0 for live and goLiveReplay writes 1 for
	 * replay.
	 */
	protected final static String INTENT_KEY_LAUNCH_MODE = "INTENT_KEY_LAUNCH_MODE";

	/**
	 * Static, so every launch path shares it; beforeStart writes it only when a launch is
	 * accepted.
	 */
	private static long sStartMillis = 0; //页面上次启动时间
	/**
	 * Written in onDestroy and read by beforeStart to refuse launches right after a player closes.
	 */
	private static long sDestoryMillis = 0; //页面上次退出时间

	/**
	 * Milliseconds after the last onDestroy during which beforeStart refuses any launch.
	 */
	private static final int releaseMillis = 600;
	/**
	 * Milliseconds after the last accepted launch during which beforeStart refuses another, which
	 * blocks double taps.
	 */
	private static final int reinMillis = 1000;

	public abstract void replayLoadComplete(ReplayEntity replayEntity);

	public abstract void notifyReplayDownloadViewStatus(String status);

	public abstract void notifyWatchTypeText(String watchTypeText);

	public abstract boolean getToolsBarVisibility();

	public abstract boolean isKeyboardShown();

	public abstract void setToolsBarPushAnimation(boolean isShowToolsBar);

	public abstract void setLandscapeChatFragmentPushAnimation(boolean isShowChatFragment);

	/**
	 * Checked first in onBackPressed; returning true consumes the back press, so neither the
	 * rotation nor the finish runs.
	 */
	public abstract boolean onChildInterruptBackPressed();

	/**
	 * Gate shared by goLivePlay and goLiveReplay. Example: a destroy at t=10000 and a call at
	 * 10400 gives 400 < 600, so it refuses. A call at 10700 after an accepted start at 9800 gives
	 * 900 < 1000, so it also refuses.
	 */
	private static boolean beforeStart(Context context) {
		//页面刚退出或刚启动过的短时间内，不允许再次启动
		if (System.currentTimeMillis() - sDestoryMillis < releaseMillis) {
			return false;
		}
		if (System.currentTimeMillis() - sStartMillis < reinMillis) {
			return false;
		}
		// The start time moves only when a launch is accepted, so refused calls do not stretch the
		// window.
		sStartMillis = System.currentTimeMillis();
		return true;
	}

	/**
	 * Left empty here so subclasses override only if they need the broadcast.
	 */
	@Override
	public void onSetVideoLiveBroadcast(VideoLiveBroadcast broadcast) {

	}

	/**
	 * Activity disptachTouchEvent.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public int getScreenOrientation() {
		// Reports the requested orientation, not the current configuration, so it matches what
		// isFullScreen and orientation compare.
		return getRequestedOrientation();
	}

	protected boolean isFullScreen() {
		// Only exact SCREEN_ORIENTATION_LANDSCAPE counts as full screen; sensor or unspecified
		// values do not.
		return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onBackPressed() {
		if (onChildInterruptBackPressed()) {
			return;
		}

		// In full screen, back only rotates to portrait; a second back press then leaves the
		// screen.
		if (isFullScreen()) {
			orientation();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stamped after super.onDestroy, so beforeStart refuses a relaunch for 600 ms after this
		// screen closes.
		sDestoryMillis = System.currentTimeMillis();
	}

	@Override
	public void onPermissionsResult(boolean granted, String permission) {
		// Any denial finishes the screen. Only the three permissions from registerPermission get a
		// message; another or a null permission finishes silently.
		if (!granted) {
			if (permission != null) {
				if (permission.equals(Manifest.permission.CAMERA)) {
					RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_camera);
				} else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
					RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_record);
				} else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_external_storage);
				}
			}
			finish();
		}
	}

	public void orientation() {
		// Toggles between the two orientations; any orientation other than exact landscape goes to
		// landscape.
		if (isFullScreen()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public String[] registerPermission() {
		// The same three permissions that onPermissionsResult has denial messages for.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
	}

	private static Class getActivityClass() {
		// Every launch from goLivePlay and goLiveReplay opens this one concrete class.
		return EnterpriseLivePlayActivity.class;
	}

	private static void rbacStartLivePlay(final Context ctx, final String id) {
		// A null or empty id shows a load-failure message and stops before any network check.
		if (TextUtils.isEmpty(id)) {
			RemindUtils.instance.showMessage(ctx, R.string.live_remind_load_fail_load_fail);
			return;
		}

		// Carries only the bid; showFillThePassWord fetches the full broadcast by that bid.
		VideoLiveBroadcast video = new VideoLiveBroadcast();
		video.setBid(id);

		startLivePlay(ctx, video);
	}

	/**
	 * 开始播放直播。非WiFi网络下先弹框确认
	 *
	 * @param broadcast 直播对象
	 */
	public static void startLivePlay(final Context ctx, final VideoLiveBroadcast broadcast) {

		// A null broadcast returns silently, with no message.
		if (broadcast == null) {
			return;
		}

		ReconnectCallback callback = new ReconnectCallback(ctx);
		// Offline stops here with a message, before any dialog or fetch.
		if (!callback.isNetworkAvailable(ctx.getApplicationContext())) {
			RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_off_line);
			return;
		}

		// Off Wi-Fi, an Activity caller must confirm before anything is fetched. Cancel just closes
		// the dialog. Other callers get a toast and the flow goes on.
		if (!callback.isWifiConnected(ctx.getApplicationContext()) && ctx instanceof Activity) {
			AlertDialog dialog = new AlertDialog.Builder(ctx)
					.setMessage(R.string.live_network_confirm_start_task)
					.setPositiveButton(R.string.live_network_go_on, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showFillThePassWord(ctx, broadcast, false);
						}
					})
					.setNegativeButton(R.string.live_network_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();
			dialog.show();
			// Button colours are set after show(), because AlertDialog buttons exist only once the
			// dialog is created.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
		} else {
			// Reached on Wi-Fi, or off Wi-Fi by a non-Activity caller that cannot host a dialog;
			// only the second case shows the toast.
			if (!callback.isWifiConnected(ctx.getApplicationContext())) {
				RemindUtils.instance.showMessage(ctx, R.string.live_network_toast);
			}
			showFillThePassWord(ctx, broadcast, false);
		}
	}

	/**
	 * 弹出填写密码或者邀请码输入框
	 */
	public static void showFillThePassWord(final Context ctx, final VideoLiveBroadcast broadcast
			, final boolean isNeedShowEnterInvite_code) {
		// Fetches the broadcast by bid on the io scheduler and handles it on the main thread.
		// Login type 1 prompts for a password. Type 2 prompts for an invite code only when the
		// flag is true and otherwise tries without one. Type 0 goes straight in. Other types do
		// nothing. A failed fetch is only printed, so the user sees no message.
		new GetVideoLiveBroadcastDao(broadcast.getBid()).get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VideoLiveBroadcast>() {
		@Override
		public void call(final VideoLiveBroadcast videoLiveBroadcast) {
			if (videoLiveBroadcast.getLogin_type() == 1) {//类型：登录类型
				//需要密码登录
				final EditText inputPassword = new EditText(ctx);
				inputPassword.setMaxLines(1);
				inputPassword.setSingleLine(true);
				String input_password = ctx.getString(R.string.live_dialog_please_input_the_broadcast_password);

				AlertDialog dialog = new AlertDialog.Builder(ctx)
						.setTitle(input_password)
						.setView(inputPassword)
						.setNegativeButton(R.string.live_common_cancel, null)
						.setPositiveButton(R.string.live_common_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Input is trimmed, so whitespace alone counts as empty.
										// The message then shows and the dialog still closes, so
										// the user must start over.
										String inputPasswordStr = inputPassword.getText().toString().trim();
										if (!TextUtils.isEmpty(inputPasswordStr)) {
											goLivePlay(ctx, videoLiveBroadcast, inputPasswordStr,isNeedShowEnterInvite_code);
										} else {
											RemindUtils.instance.showMessage(ctx, R.string.live_dialog_password_cannot_be_empty);
										}
									}
								}).show();
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
			} else if (videoLiveBroadcast.getLogin_type() == 2) {
				if (!isNeedShowEnterInvite_code) {
					// The first try for type 2 passes no code. If the server answers
					// IMP/NOT_BIND_INVITE_CODE, goLivePlay calls back here with the flag set to
					// true, and this branch then prompts.
					SmartLivePlayActivity.goLivePlay(ctx, videoLiveBroadcast, null, isNeedShowEnterInvite_code);
				} else {
					//需要邀请码登录
					final EditText inputPassword = new EditText(ctx);
					inputPassword.setMaxLines(1);
					inputPassword.setSingleLine(true);
					String input_invitation_code = ctx.getString(R.string.live_dialog_please_input_the_broadcast_invite_code);

					AlertDialog dialog = new AlertDialog.Builder(ctx)
							.setTitle(input_invitation_code)
							.setView(inputPassword)
							.setNegativeButton(R.string.live_common_cancel, null)
							.setPositiveButton(R.string.live_common_confirm,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											String inputPasswordStr = inputPassword.getText().toString().trim();
											if (!TextUtils.isEmpty(inputPasswordStr)) {
												SmartLivePlayActivity.goLivePlay(ctx, videoLiveBroadcast, inputPasswordStr, isNeedShowEnterInvite_code);
											} else {
												RemindUtils.instance.showMessage(ctx, R.string.live_dialog_invitation_code_cannot_be_empty);
											}
										}
									}).show();
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
				}
			} else if (videoLiveBroadcast.getLogin_type() == 0) {
				//不需要密码登录
				SmartLivePlayActivity.goLivePlay(ctx, videoLiveBroadcast, null, isNeedShowEnterInvite_code);
			}
		}
	}, new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			throwable.printStackTrace();
		}
	});
}
	/**
	 * 进入播放界面
	 *
	 * @param id  广播ID
	 */
	public static void startLivePlay(final Context ctx, final String id) {
		// Public entry by id; the empty-id check and the broadcast wrapping happen in
		// rbacStartLivePlay.
		rbacStartLivePlay(ctx, id);
	}

	/**
	 * 真正开始播放直播，成功后跳转到直播间页面
	 *
	 * @param broadcast 直播对象
	 */
	public static void goLivePlay(final Context ctx, final VideoLiveBroadcast broadcast, final String password, final Boolean NeedInvite_code) {
		// The seat request runs on the io scheduler inside flatMap, and its result is handled on
		// the main thread. password holds the password or invite code, or null when the login type
		// needs neither.
		Observable.just(true)
				.flatMap(new Func1<Boolean, Observable<LiveSeatResp>>() {
					@Override
					public Observable<LiveSeatResp> call(Boolean aBoolean) {
						if (!aBoolean) {
							return Observable.just(null);
						}
						if (!beforeStart(ctx)) { //不能直接返回null，否则会弹出一个错误
							// A throttled launch emits a response object rather than an error, so
							// it ends in the success handler and avoids the error handler's
							// message and report.
							return Observable.just(new LiveSeatResp());
						}
						// The seat request gets the bid, the login type, the entered text and the
						// invite flag.
						return new LiveSeatInDao().getObservable(broadcast.getBid(), broadcast.getLogin_type(), password, NeedInvite_code);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<LiveSeatResp>() {
					@Override
					public void call(LiveSeatResp liveSeatResp) {
						if (liveSeatResp == null) {
							// A null response means no permission.
							RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
							return;
						}
						// A response without a hid stops silently, with no message and no
						// navigation.
						if (TextUtils.isEmpty(liveSeatResp.getHid())) {
							return;
						}
						VLCEventDao.onEvent("vlc_live_watch", "看直播");
						// The play stack is cleared, and the seat hid is stored on the broadcast
						// before the broadcast goes into the intent, so the player receives it.
						PlayActivityStack.clear();
						broadcast.setSeat_hid(liveSeatResp.getHid());
						final Intent intent = new Intent(ctx, getActivityClass());
						//启动模式：0 直播
						intent.putExtra(INTENT_KEY_LAUNCH_MODE, 0);
						if (broadcast != null) {
							intent.putExtra(INTENT_KEY_BROADCAST, broadcast);
						}
						//如果调用方为非Activity Context，则需要修改startActivity相关参数
						if (!(ctx instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						ctx.startActivity(intent);
					}

				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// The reported text defaults to the throwable's message. A known
						// DaoException code shows a localized message and swaps in that text. An
						// unknown code shows the server's message. A DaoException with no extra
						// info shows nothing but is still reported. Example: IMP/HAS_END is
						// reported as the formatted watching prefix, a colon, and then the has-end
						// text.
						String setErrorStr = throwable.getMessage();
						if (throwable instanceof DaoException) {
							DaoException daoException = (DaoException) throwable;
							if (daoException.getExtraErrorInfo() != null) {
								if ("IMP/WATCH_LIMIT".equals(daoException.getExtraErrorInfo().getCode())) {
									RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_watch_limit);
									setErrorStr = ctx.getResources().getString(R.string.live_error_tip_watch_limit);
								} else if ("IMP/HAS_END".equals(daoException.getExtraErrorInfo().getCode())) {
									RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_has_end);
									setErrorStr = ctx.getResources().getString(R.string.live_error_tip_has_end);
								} else if ("IMP/HAS_NO_BORADCAST".equals(daoException.getExtraErrorInfo().getCode())) {
									RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_no_boradcast);
									setErrorStr = ctx.getResources().getString(R.string.live_error_tip_no_boradcast);
								} else if ("IMP/HAS_NO_ROLE".equals(daoException.getExtraErrorInfo().getCode())) {
									// This branch uses a plain short Toast instead of RemindUtils.
									Toast.makeText(ctx, R.string.live_error_tip_no_role, Toast.LENGTH_SHORT).show();
									setErrorStr = ctx.getResources().getString(R.string.live_error_tip_no_role);
								} else if ("IMP/USER_IN_BLACKLIST".equals(daoException.getExtraErrorInfo().getCode())) {
									String inputPasswordStr = ctx.getResources().getString(R.string.live_chat_room_no_access_to_the_room);
									RemindUtils.instance.showMessage(ctx, inputPasswordStr);
									setErrorStr = ctx.getResources().getString(R.string.live_error_tip_no_role);
								} else if ("IMP/PASSWORD_ERROR".equals(daoException.getExtraErrorInfo().getCode())) {
									String inputPasswordStr = ctx.getResources().getString(R.string.live_chat_room_password_error_to_the_room);
									RemindUtils.instance.showMessage(ctx, inputPasswordStr);
									setErrorStr = ctx.getResources().getString(R.string.live_chat_room_password_error_to_the_room);
								} else if ("IMP/NOT_BIND_INVITE_CODE".equals(daoException.getExtraErrorInfo().getCode())){
									// Reopens the flow with the invite flag set to true, so a type
									// 2 broadcast now asks for a code; the reported text stays the
									// exception message.
									showFillThePassWord(ctx,broadcast,true);
								} else if ("IMP/HAS_BIND_INVITE_CODE".equals(daoException.getExtraErrorInfo().getCode())){
									String inputPasswordStr = ctx.getResources().getString(R.string.live_chat_room_invitation_code_has_been_bound_to_the_room);
									RemindUtils.instance.showMessage(ctx, inputPasswordStr);
									setErrorStr = ctx.getResources().getString(R.string.live_chat_room_invitation_code_has_been_bound_to_the_room);
								} else if ("IMP/INVITE_CODE_ERROR".equals(daoException.getExtraErrorInfo().getCode())){
									String inputPasswordStr = ctx.getResources().getString(R.string.live_chat_room_invitation_code_error_to_the_room);
									RemindUtils.instance.showMessage(ctx, inputPasswordStr);
									setErrorStr = ctx.getResources().getString(R.string.live_chat_room_invitation_code_error_to_the_room);
								}else {
									RemindUtils.instance.showMessage(ctx, daoException.getExtraErrorInfo().getMessage());
								}
							}
						} else {
							RemindUtils.instance.showMessage(ctx, throwable.getMessage());
						}
						// Builds the prefix by placing the living-tab label into the in-watch
						// format string, then joins it to the error text with a colon.
						String setTypeError = ctx.getResources().getString(R.string.live_list_tab_living);
						setTypeError = String.format(ctx.getResources().getString(R.string.live_list_in_watch), setTypeError);
						setErrorStr = String.format("%s:%s", setTypeError, setErrorStr);
						VLCEventDao.reportError(setErrorStr);
					}
				});
	}

	//=============================================================回看模块=========================================================

	/**
	 * 跳转到回看页
	 */
	public static void goLiveReplay(final Context ctx, final ReplayEntity replayEntity){
		// Hops to the main thread before the throttle check and startActivity. An error in this
		// chain shows the no-permission message.
		Observable.just(true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Boolean>(){
					@Override
					public void call(Boolean aBoolean) {
						if(aBoolean){
							// A launch inside the throttle window is dropped silently.
							if (beforeStart(ctx)) {
								PlayActivityStack.clear();
								final Intent intent = new Intent(ctx,getActivityClass());
								//启动模式：1 回看
								intent.putExtra(INTENT_KEY_LAUNCH_MODE, 1);
								if(replayEntity != null){
									intent.putExtra(INTENT_KEY_REPLAY, replayEntity);
								}
								//如果调用方为非Activity Context，则需要修改startActivity相关参数
								if (!(ctx instanceof Activity)) {
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								ctx.startActivity(intent);
							}
						}else{
							RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
						}
					}
				}, new Action1<Throwable>(){
					@Override
					public void call(Throwable throwable) {
						RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
					}
				});
	}

	/**
	 * 根据回看ID开始播放直播回看
	 */
	public static void startLiveReplay(final Context ctx, final String replayIdStr) {
		// Wraps the id in an entity that holds only the replay id.
		ReplayEntity replayEntity = new ReplayEntity();
		replayEntity.setReplay_id(replayIdStr);
		startLiveReplay(ctx, replayEntity);
	}

	/**
	 * 开始播放直播回看
	 */
	public static void startLiveReplay(final Context ctx, final ReplayEntity replayEntity) {
		// The offline check comes first, so a locally downloaded replay also stops here when there
		// is no network.
		final ReconnectCallback callback = new ReconnectCallback(ctx);
		if (!callback.isNetworkAvailable(ctx.getApplicationContext())) {
			RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_off_line);
			return;
		}
		// Off Wi-Fi, a replay whose stored download record points to an existing file plays at
		// once, without confirmation.
		if (!callback.isWifiConnected(ctx.getApplicationContext())) {
			//已下载到本地的回看直接播放
			try {
				SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(ctx);
				// The preference key is the replay id as a string; a null id becomes the key
				// "null".
				String localPath = sharedPreferences.getString(replayEntity.getReplay_id() + "");
				if (!TextUtils.isEmpty(localPath)) {
					Map downloadMap = JsonUtils.json2map(localPath);
					// The stored value is JSON, and only its LocalPath entry is used; an empty
					// path or a missing file falls through to the confirmation step.
					if (downloadMap.containsKey("LocalPath")) {
						localPath = downloadMap.get("LocalPath").toString();
						if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
							goLiveReplay(ctx, replayEntity);
							return;
						}
					}
				}
			} catch (Exception e) {

			}
			// Only the list screen gets a confirmation dialog; other callers get a toast and the
			// replay starts.
			if (ctx instanceof SmartLiveListActivity) {
				AlertDialog dialog = new AlertDialog.Builder(ctx)
						.setMessage(R.string.live_network_confirm_start_task)
						.setPositiveButton(R.string.live_network_go_on, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLiveReplay(ctx, replayEntity);
							}
						})
						.setNegativeButton(R.string.live_network_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create();
				dialog.show();
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.color14));
				// Returns so that, from the list screen, the replay starts only through the
				// dialog's positive button.
				return;
			} else {
				RemindUtils.instance.showMessage(ctx, R.string.live_network_toast);
			}
		}
		// Reached on Wi-Fi, or off Wi-Fi by a caller other than the list screen.
		goLiveReplay(ctx, replayEntity);
	}

	/**
	 * Left empty here so subclasses override it only if they need it.
	 */
	@Override
	public void onShowUserRemindPre(boolean isShowRemind, VideoLiveBroadcast broadcast, String replay_id) {

	}

	public abstract void notifyChatRoomMember(String s, boolean b);

	public abstract void notifyChatRoomMsg(String s, String s1, BaseException e);

}
