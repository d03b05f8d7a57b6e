/*
 * Performs one-time setup of the account, HTTP, skin, danmaku, IM and chat-room components, then
 * signs a user in when the text view is tapped. The static isInit flag stops later instances in
 * the same process from repeating the setup. A tap runs the session fetch and the login on an
 * RxJava io thread. On success, the login callback stores the user id in the core SDK and the
 * proxy config, notifies the session manager and opens SmartLiveListActivity. onDestroy releases
 * the session manager.
 */
package com.nd.smartcan.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.core.user.session.UserSessionManager;

import com.nd.android.coresdk.common.CoreSdkContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorManager;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverManager;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversation;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageReceiver;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomRangeSyncProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomSpecifySyncProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomSyncProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomTextFilterProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.PlayerManager;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.im.imcore.processor.ProcessorManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.impl.danmaku.manager.DanmakuManager;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity
{
	/**
	 * Static, so the flag outlives this activity being recreated. It is set only after the last
	 * setup step, so if any step throws it stays false and setup runs again on the next creation.
	 */
	private static boolean isInit = false;

	TextView tv;

	/**
	 * Assigned only inside the one-time setup block, so it stays null on every instance created
	 * after isInit became true.
	 */
	protected AppDelegate mAppDelegate;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.test_login );

		tv = (TextView)findViewById( R.id.live_go );
		tv.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Observable.just(1) only triggers the chain. The blocking work sits in flatMap,
				// and subscribeOn(io) keeps it off the main thread. The emitted value is ignored
				// by the subscriber.
				Observable.just( 1 )
						  .flatMap( new Func1<Integer, Observable<Integer>>()
						  {
							  @Override
							  public Observable<Integer> call( Integer t )
							  {
								  try
								  {
									  // The session is fetched first because its id and key are
									  // arguments to login. If getSession throws or returns null,
									  // the exception is caught and login is skipped.
									  SessionResult mSessionResult = UCManager.getInstance()
																			  .getSession( 1, "TESTORG" );
									  UCManager.getInstance()
											   .login( "YOUR_ACCOUNT", "YOUR_PASSWORD", null, "TESTORG", mSessionResult.getSessionId(), mSessionResult
													   .getSessionKey(), "", "", loginCallback );
								  } catch ( Exception e )
								  {
									  // Exceptions are swallowed and the chain still emits 1, so
									  // failures from these calls never reach the error action
									  // below. A failed login is reported through
									  // loginCallback.onFailed instead.
									  e.printStackTrace();
								  }
								  return Observable.just( 1 );
							  }
						  } )
						  .subscribeOn( Schedulers.io() )
						  .observeOn( AndroidSchedulers.mainThread() )
						  .subscribe( new Action1<Integer>()
													   {
														   @Override
														   public void call( Integer l )
														   {

														   }
													   }, new Action1<Throwable>()
													  {
														  @Override
														  public void call( Throwable e )
														  {
															  // observeOn puts this on the main thread, which
															  // Toast needs. Only throwables raised outside the
															  // try block get here.
															  Toast.makeText( LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT ).show();
														  }
													  } );
			}
		} );

		// Binds the UC base URL before UCManager.init, and the content URLs and CoreSdkContext
		// before the IM and chat-room setup that follows.
		if(!isInit)
		{
			AppContextUtils.init( getApplication() );
			mAppDelegate= new AppDelegate( getApplication(), false );

			SkinManager.getInstance().init( getApplication(), null );
			DanmakuManager.getInstance( getApplicationContext() ).preInit();

			GlobalHttpConfig.bindArgument( "UCBaseUrl", "https://uc-beta.example/v0.93/" );
			UCManager.getInstance().init(
					UCManagerConfiguration.createDefault() );

			GlobalHttpConfig.bindArgument( "ContentBaseUrl", "https://cs-beta.example/v0.1/" );
			GlobalHttpConfig.bindArgument( "ContentDownBaseUrl", "https://cs-beta.example/v0.1/" );

			CoreSdkContext.init(getApplicationContext());

			if(!SmartLiveConfig.isSmartLiveChatRoomEnable())
			{
				// The plain IM manager is started only when the smart-live chat room is disabled.
				// The chat-room engine on the next step is initialised either way, with that same
				// flag and the configured message and input limits.
				_IMManager.instance.init(getApplicationContext());//IM初始化
			}

			SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(),SmartLiveConfig.getSmartliveChatMessageLimit(),SmartLiveConfig.getSmartLiveChatMaxInput());

			// The CHATROOM entity-group value keys this creator, the message receiver and the
			// conversation class registered below, so all three serve the same chat-room type.
			Instance.get( ConversationCreatorManager.class).register(EntityGroupType.CHATROOM.getValue(), new com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversationCreator());

			Instance.get(MessageReceiverManager.class).registerReceiver(EntityGroupType.CHATROOM.getValue(),
					new ChatRoomMessageReceiver());

			//注册消息处理器
			ProcessorManager.getInstance().register(new ChatRoomSyncProcessor(getApplicationContext(),20003));
			ProcessorManager.getInstance().register(new PlayerManager(getApplicationContext(), 20004));
			ProcessorManager.getInstance().register(new ChatRoomSpecifySyncProcessor(getApplicationContext(),20005));
			ProcessorManager.getInstance().register(new ChatRoomRangeSyncProcessor(getApplicationContext(),20006));
			ProcessorManager.getInstance().register(new ChatRoomTextFilterProcessor(getApplicationContext(),20007));

			nd.sdp.android.im.core.im.conversation.ConversationClassRegistry.register(EntityGroupType.CHATROOM.getValue(), ChatRoomConversation.class);

			Toast.makeText( this, "初始化完成" , Toast.LENGTH_SHORT).show();

			// Set only after the whole sequence has finished, so the already-initialised toast
			// means every step above completed.
			isInit =true;
		}else {
			Toast.makeText( this, "已经初始化" , Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Field so that the anonymous Func1 in the click handler can pass it to UCManager.login.
	 */
	LoginCallback loginCallback = new LoginCallback()
	{
		@Override
		public void onSuccess( CurrentUser currentUser )
		{
			// The user id is copied into both the core SDK context and the proxy layer's static
			// config before the session manager is told about the login.
			CoreSdkContext.setUserId( currentUser.getUserId() );
			com.nd.sdp.android.proxylayer.ucProxy.UcProxyConfig.currentUserId = currentUser.getUserId();
			UserSessionManager.getInstance().onUserLogin();
			Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent( LoginActivity.this, SmartLiveListActivity.class );
			startActivity( intent );
		}

		@Override
		public void onFailed( AccountException e )
		{
			Toast.makeText( LoginActivity.this, "登录失败", Toast.LENGTH_SHORT ).show();
		}

		@Override
		public void onCanceled()
		{

		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs on every destroy, even for instances that never ran setup or never logged in.
		UserSessionManager.getInstance().release();
	}
}
