/*
 * Keeps the signed-in account in memory, signs every outgoing request with its MAC token, and
 * recovers from token errors by refreshing the token, resyncing server time or clearing the login.
 * Each successful login, registration, token clone or third-party flow ends in
 * convertLoginResultToCurUser, which fills currentUser and stores it through currentUserDao, but
 * only in the main process. Other processes never touch the DAO: init binds them to a service, and
 * they read the user and request refreshes through UcServiceClient. tokenLock lets one thread at a
 * time refresh the token or server time while the others wait for it. init must run first, because
 * it loads the user and installs the request hooks.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.LoginResult.LoginResultConverter;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrgNodeIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UcShareTokenDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.dao.UserIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.UserRealmCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.service.IUcCallback;
import com.nd.smartcan.accountclient.service.UcServiceClient;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the SecurityDelegate singleton as the MAC calculator, and also supplies the
 * before-send and error handlers. After that, getMACContent runs for each request whose header is
 * built by those handlers.
 */
public final class UCOManager extends UCManagerBase implements
		ICalculateMACContent {
	// 当前用户
	private UCOCurrentUser currentUser = null;

	/**
	 * Set through setLogin. While it is null, doLogin creates a fresh DefaultLogin for every call.
	 */
	private Login loginImpl;

	// 请求发送前的最终处理
	private IFinalBeforeSendHandler beforeSendHandler;
	/**
	 * Created once by ensureErrorHandler and reused, so repeated initialisation hands the same
	 * object to SecurityDelegate.
	 */
	private ErrorHandler errorHandler;

	/**
	 * Written only by setCsDownPreHostAgent, and only with non-empty values; nothing here clears
	 * it.
	 */
	private String csDownPreHostAgent = null;

	/**
	 * 当前用户DAO
	 */
	private CurrentUserDao currentUserDao = new CurrentUserDaoLocalImpl();

	/**
	 * 用户排序类
	 */
	private UserSortWeight searchUserSortWeight = null;

	/**
	 * True only when setSso was asked for it and an activity answers the login action. It also
	 * picks the currentUserDao implementation and enables refreshCurrentUserFromDb.
	 */
	private boolean sso = false; // 是否配置单点登录，默认不支持单点登录

	/**
	 * 主进程标记
	 */
	private boolean isMainProcess = true;

	/**
	 * service令牌
	 */
	private UcServiceClient.ServiceToken serviceToken;

	/**
	 * 令牌刷新锁
	 */
	private final ReentrantLock tokenLock = new ReentrantLock();

	/**
	 * 令牌不可用的重试次数
	 */
	private int unavailableTokenCount = 0;

	/**
	 * 无效令牌请求最大次数
	 */
	private final int maxUnavailableTokenRetry = 50;

	/**
	 * Holds at most one listener, which a new registration replaces. It is called only when no
	 * user is signed in, guest mode is on and the server answers GUEST_ACCESS_DENIED.
	 */
	private OnGuestListener guestListener;
	/**
	 * Holds at most one listener, notified by handleInvalidToken after the login has been cleared.
	 */
	private OnInvalidTokenListener invalidTokenListener = null;

	/**
	 * Created lazily by getUCManagerProxy. setUCManagerProxy may replace it, and a null value is
	 * rebuilt with the default implementation on next use.
	 */
	private UCManagerProxy ucManagerProxy = null;

	/**
	 * Binds each global URL only while it is unset, so URLs configured earlier through
	 * GlobalHttpConfig or setBaseUrl survive a new instance. Each default is the environment URL
	 * plus a version path, for example the UC server URL followed by "v0.93/".
	 */
	public UCOManager() {
		if (GlobalHttpConfig.getArgument("UCBaseUrl") == null)
			GlobalHttpConfig.bindArgument("UCBaseUrl",
					MAFUri.getUcServerUrl() + "v0.93/");

		if (GlobalHttpConfig.getArgument("CSSessionUrl") == null)
			GlobalHttpConfig.bindArgument("CSSessionUrl",
					MAFUri.getCsSessionUrl() + "v0.1/");

		if (GlobalHttpConfig.getArgument("ContentBaseUrl") == null)
			GlobalHttpConfig.bindArgument("ContentBaseUrl",
					MAFUri.getCsBaseUrl() + "v0.1/");

		if (GlobalHttpConfig.getArgument("CaptchaBaseUrl") == null)
			this.setCaptchaBaseUrl("https://captcha.service.example/v0.1/");
	}

	/**
	 * Turns the JSON from getMACContent into the header value ` MAC
	 * id="<token>",nonce="<n>",mac="<sig>"`, leading space included. It returns null when there is
	 * no signed-in user or token, or when a field is missing (that case is only logged), and
	 * callers then pass that null on as the header value.
	 */
	private String buildAuthHeader(IRequestDelegate delegate) {
		String authorization = null;
		String acesssToken = null;
		String nonce = null;
		String macSign = null;
		String macContent = getMACContent(delegate, false);
		if (!TextUtils.isEmpty(macContent)) {
			JSONObject macJson = null;
			try {
				macJson = new JSONObject(macContent);
				acesssToken = macJson.getString("access_token");
				macSign = macJson.getString("mac");
				nonce = macJson.getString("nonce");
				authorization = " MAC id=\"" + acesssToken + "\",nonce=\""
						+ nonce + "\",mac=\"" + macSign + "\"";
			} catch (JSONException e) {
				Logger.w("UCManager", "getMACContent:" + e.getMessage());
			}
		}
		return authorization;
	}

	/**
	 * HMAC-SHA256 over the data bytes, keyed by the key bytes, both in the platform default
	 * charset. Base64.DEFAULT ends its output with a line break, which trim removes, so a 32-byte
	 * digest becomes 44 characters. Any failure, such as a null key, is logged and gives an empty
	 * string instead of an exception.
	 */
	public static String hmacSha256Base64(String data, String key) {
		String result = "";
		try {

			SecretKey secretKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA256");
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());
			mac.init(secretKey);
			byte[] text = mac.doFinal(data.getBytes());

			result = Base64.encodeToString(text, Base64.DEFAULT).trim();
		} catch (Exception e) {
			Logger.w("UCManager", e.getMessage());
		}

		return result;
	}

	/**
	 * Header names are compared case-insensitively. The loop does not stop at a match, so the last
	 * User-Agent header wins, and a null or header-less list gives "".
	 */
	private String findUserAgent(List<Header> headers) {
		String userAgent = "";
		if (headers != null) {
			for (Header header : headers) {
				if (StringUtils.equalsIgnoreCase(header.getName(), "User-Agent")) {
					userAgent = header.getValue();
				}
			}
		}
		return userAgent;
	}

	/**
	 * The mobile, password and mobile code are always put, even when null. The optional keys are
	 * added only when non-empty, and node_id only when positive and as a Long, so aNodeId 0 leaves
	 * node_id out.
	 */
	@NonNull
	private Map<String, Object> buildRegisterParams(String aMobile,
			String aPassword, String aVerifyCode, String aOrgName,
			String aRealmName, String aUserName, String aNickName, long aNodeId, String aCountryCode) {
		Map<String, Object> body = new HashMap<>();
		body.put("mobile", aMobile);
		body.put("password", aPassword);
		body.put("mobile_code", aVerifyCode);

		if (!TextUtils.isEmpty(aOrgName))
			body.put("org_name", aOrgName);

		if (!TextUtils.isEmpty(aRealmName))
			body.put("realm", aRealmName);

		if (!TextUtils.isEmpty(aUserName))
			body.put("user_name", aUserName);

		if (!TextUtils.isEmpty(aNickName))
			body.put("nick_name", aNickName);

		if (aNodeId > 0)
			body.put("node_id", aNodeId);

		if (!TextUtils.isEmpty(aCountryCode))
			body.put("country_code", aCountryCode);

		return body;
	}

	/**
	 * Only the main process writes the stored user. In other processes this does nothing, and the
	 * copy held by the service stays as it is.
	 */
	private void deleteCachedUser(long aUserId) {
		if (isMainProcess) {
			currentUserDao.delete(aUserId);
		}
	}

	/**
	 * Ignores failed or null results. The user id is overwritten only when the result has a uid,
	 * while the MacToken is always replaced by a new one. loginTime records elapsedRealtime so
	 * getMACContent can add the time passed since then to the server time.
	 */
	private void fillUserFromLoginResult(LoginResult aLoginResult,
			UCOCurrentUser aUser) {
		if (aLoginResult == null || aLoginResult.getException() != null
				|| aUser == null)
			return;

		if (!TextUtils.isEmpty(aLoginResult.getUid())) {
			aUser.userId = StringUtils.toLong(aLoginResult.getUid());
		}

		MacToken macToken = new MacToken();
		macToken.setAccessToken(aLoginResult.getAccessToken());
		macToken.setRefreshToken(aLoginResult.getRefreshToken());
		macToken.setExpireAt(aLoginResult.getExpireAt());
		macToken.setMacKey(aLoginResult.getMacKey());
		macToken.setMacAlgorithm(aLoginResult.getMacAlgorithm());
		macToken.setCurrentTime(aLoginResult.getServerTime());
		aUser.setMacToken(macToken);
		aUser.setLoginTime(SystemClock.elapsedRealtime());

		if (!TextUtils.isEmpty(aLoginResult.getPassportId())) {
			aUser.setPassportId(StringUtils.toLong(aLoginResult.getPassportId()));
		}

		// The associated-user list is rebuilt only when the result lists users, and ids that are
		// not numbers are logged and skipped. For example, "11,x,22" gives [11, 22].
		if (!TextUtils.isEmpty(aLoginResult.getUserItems())) {
			String[] associatedUsers = TextUtils.split(
					aLoginResult.getUserItems(), ",");
			aUser.getAssociateUsers().clear();
			for (String uid : associatedUsers) {
				try {
					long userID = Long.parseLong(uid);
					aUser.getAssociateUsers().add(userID);
				} catch (NumberFormatException e) {
					Logger.w("UCManager", e.getMessage());
				}
			}
		}
	}

	/**
	 * The session id is the DES key. When it is empty the result passes through unchanged, which
	 * is how plain responses avoid decryption. The MAC key and uid are always decrypted, the
	 * passport id and user items only when present. A crypto failure propagates and leaves the
	 * fields already decrypted changed.
	 */
	private void decryptLoginResult(LoginResult aLoginResult, String aSessionId) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
		if (aLoginResult == null || TextUtils.isEmpty(aSessionId))
			return;

		aLoginResult.setMacKey(DesUtil.decrypt(aSessionId,
				aLoginResult.getMacKey()));
		aLoginResult.setUid(DesUtil.decrypt(aSessionId,
				aLoginResult.getUid()));
		if (!TextUtils.isEmpty(aLoginResult.getPassportId())) {
			aLoginResult.setPassportId(DesUtil.decrypt(aSessionId, aLoginResult.getPassportId()));
		}
		if (!TextUtils.isEmpty(aLoginResult.getUserItems())) {
			aLoginResult.setUserItems(DesUtil.decrypt(aSessionId, aLoginResult.getUserItems()));
		}
	}

	/**
	 * Runs doLogin on the network executor. doInBackground returns null for success or the
	 * ResourceException for failure, and onPostExecute reports the outcome on the main thread.
	 * doLogin wraps every other failure in a ResourceException, so these are the only two
	 * outcomes.
	 */
	private void loginAsync(final LoginOptions aLoginOption,
			final String aLoginName, final String aPassword,
			final String aOrgName, final String aVerifyCodeSessionId,
			final String aVerifyCode, final String aIdentifyCode,
			final String aTid, final LoginCallback aCallback) {
		new AsyncTask<Void, Integer, Object>() {

			private Object runLogin(Void... aParams) {
				try {
					doLogin(aLoginName, aPassword, aOrgName,
							aVerifyCodeSessionId, aVerifyCode, aIdentifyCode,
							aTid, aLoginOption);
					return null;
				} catch (ResourceException e) {
					Logger.w("UCManager", "loginAsync:" + e.getMessage());

					return e;
				}
			}

			@Override
			protected Object doInBackground(Void... aParams) {
				return runLogin(aParams);
			}

			@Override
			protected void onPostExecute(Object aO) {
				if (aO == null) {

					if (aCallback != null) {
						// Success hands over currentUser as convertLoginResultToCurUser just left
						// it.
						aCallback.onSuccess(currentUser);
					}

				} else if (aO instanceof ResourceException) {

					if (aCallback != null) {
						aCallback.onFailed(toAccountException((ResourceException) aO));
					}

				}
			}
		}.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
	}

	/**
	 * Builds the login JSON by string formatting, posts it through the Login implementation,
	 * decrypts the answer and makes it the current user. A ResourceException is rethrown as is.
	 * Any other exception, such as a DES error, is reported and becomes a ResourceException with
	 * status -1.
	 */
	private void doLogin(final String aLoginName, final String aPassword,
			final String aOrgName, final String aVerifyCodeSessionId,
			final String aVerifyCode, final String aIdentifyCode,
			final String aTid, final LoginOptions aLoginOption)
			throws ResourceException {

		try {
			String loginName = aLoginName;
			String password = aPassword;

			// 使验证码加密
			if (!TextUtils.isEmpty(aVerifyCode)) {
				loginName = DesUtil.encrypt(aVerifyCode, loginName);
				password = DesUtil.encrypt(aVerifyCode, password);
			}

			String loginParamFormat = "{\"login_name\":\"%s\",\"password\":\"%s\"";
			String loginParam = String
					.format(loginParamFormat, loginName, password);
			if (!TextUtils.isEmpty(aOrgName)) {
				loginParam += String.format(",\"org_name\":\"%s\"", aOrgName);
			}

			if (!TextUtils.isEmpty(aVerifyCodeSessionId)) {
				loginParam += String.format(",\"session_id\":\"%s\"",
						aVerifyCodeSessionId);
			}

			if (!TextUtils.isEmpty(aIdentifyCode)) {
				loginParam += String.format(",\"identify_code\":\"%s\"",
						aIdentifyCode);
			}

			if (!TextUtils.isEmpty(aTid)) {
				loginParam += String.format(",\"tid\":\"%s\"", aTid);
			}

			// 设备信息
			loginParam += String.format(",\"imei\":\"%s\"", DeviceInfoUtil
					.getUniqueIdentification(AppContextUtils.getContext()));
			loginParam += ",\"device_type\":\"android\"";
			loginParam += String.format(",\"device_desc\":\"%s\"",
					Build.MODEL);

			// The closing brace has to come after every optional field, or the body would not be a
			// complete JSON object.
			loginParam += "}";

			// An implementation registered through setLogin takes precedence over the default.
			Login loginClientImpl = (loginImpl != null ? loginImpl
					: new DefaultLogin());
			LoginResult loginResult = loginClientImpl.login(loginParam,
					aLoginOption);
			decryptLoginResult(loginResult, aVerifyCode);
			convertLoginResultToCurUser(loginResult, null, null);
		} catch (ResourceException e) {
			Logger.w("UCManager", "login:" + e.getMessage());

			throw e;
		} catch (Exception e) {
			Logger.w("UCManager", "login:" + e.getMessage());

			UcExceptionReporterHelper.reportErrorException("", "UCManager", e);

			// Status -1 marks a failure on the device side. toAccountException passes it on to
			// callbacks unchanged.
			Status status = new Status(-1);
			throw new ResourceException(status);
		}

	}

    /**
     * 注册成功后直接登录
     */
    private void doRegisterUserByMobile(Map<String, Object> aParams, String aVerifyCodeSessionId, String aVerifyCode) throws IllegalArgumentException, AccountException {
        // Adds session_id to the caller's own map, so that map is modified. The proxy performs the
        // request. A decryption failure is only logged, and the result is then converted to the
        // current user as it stands.
        if (!TextUtils.isEmpty(aVerifyCodeSessionId))
            aParams.put("session_id", aVerifyCodeSessionId);
        //通过代理调用
        String result = getUCManagerProxy().registerUserByMobile(aParams);

        LoginResult loginResult = new LoginResult.LoginResultConverter()
                .toObject(result);
        try {
            decryptLoginResult(loginResult, aVerifyCode);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException e) {
            Logger.w("UCManager", "registerUserByMobile:" + e.getMessage());
        }
        convertLoginResultToCurUser(loginResult, null, null);
    }

	/**
	 * True when at least one activity accepts the action in the default category.
	 */
	private static boolean isActivityAvailable(Context aContext, String aAction) {
		Intent intent = new Intent(aAction);
		List<ResolveInfo> resolverList = aContext.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolverList.size() > 0;
	}


	/**
	 * Keeps both the HTTP status and the server's extra error information, so callers can read the
	 * error code.
	 */
	private static AccountException toAccountException(ResourceException e) {
		return new AccountException(e.getStatus(), e.getExtraErrorInfo());
	}

    /**
     * Installs this object as the MAC calculator, plus the before-send and error handlers, on the
     * SecurityDelegate singleton. The ensure methods create each handler only once, so a repeated
     * call reuses the same instances.
     */
    @Deprecated
	private void initSecurityDelegate() {
		ensureBeforeSendHandler();
		ensureErrorHandler();
		SecurityDelegate.getInstance().setCalculateMACContent(this);
		SecurityDelegate.getInstance().setFinalBeforeSendHandler(
				beforeSendHandler);
		SecurityDelegate.getInstance().addErrorHandler(errorHandler);
		LogHandler.i("UCManager", "initSecurityDelegate success === ");
	}

	/**
	 * Called after a refresh succeeds, to drop the old refresh token on the server. It sends no
	 * auth, makes one retry attempt, and only reports and logs failures, so the refresh still
	 * counts as successful.
	 */
	private void deleteRefreshToken(String refreshToken) {
		ClientResource refreshTokenResource = new ClientResource(
				"${UCBaseUrl}refresh_tokens/${refresh_token}");
		refreshTokenResource.setOptions(UCUtil.getNoAuthOption());
		try {
			refreshTokenResource.setRetryAttempts(1);
			refreshTokenResource.bindArgument("refresh_token", refreshToken);
			refreshTokenResource.delete();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(refreshTokenResource.getTraceId(), e);
			Logger.w("UCManager",
					"删除RefreshToken失败，不影响使用" + e.getMessage());
		}
	}

	/**
	 * 从UC中拷贝的token
	 *
	 * @param macContent
	 * @return
	 * @throws ResourceException
	 * @throws JSONException
	 */
	private LoginResult copyTokenFromUc(@NonNull String macContent)
			throws ResourceException, JSONException {
		// macContent holds an access token, mac and nonce already signed elsewhere. Because local
		// auth is switched off, the Authorization header is built from those values, and the body
		// repeats the mac, nonce, method, URI and host the server needs to check the signature. A
		// missing JSON field is rethrown to the caller.
		Logger.w("UCManager", "copyTokenFormUC start");

		String traceId = "";
		try {
			JSONObject macJson = new JSONObject(macContent);
			String macSign = macJson.getString("mac");
			String nonce = macJson.getString("nonce");
			String accessToken = macJson.getString("access_token");

			final String uri = "${UCBaseUrl}tokens/" + accessToken
					+ "/actions/clone";
			ClientResource cloneClient = new ClientResource(uri);
			traceId = cloneClient.getTraceId();
			UCUtil.addUcColl(cloneClient);

			// 验证信息取自参数
			cloneClient.setOptions(UCUtil.getNoAuthOption());

			cloneClient.addHeader("Authorization", " MAC id=\"" + accessToken
					+ "\",nonce=\"" + nonce + "\",mac=\"" + macSign + "\"");

			// Used only to read the resolved URI and host of cloneClient for the body fields.
			IRequestDelegate requestDelegate = new RequestDelegateImpl(
					cloneClient, 1);

			cloneClient.addField("mac", macSign);
			cloneClient.addField("nonce", nonce);

			cloneClient.addField("http_method", "POST");
			cloneClient.addField("request_uri", requestDelegate.getURI());
			cloneClient.addField("host", requestDelegate.getHost());

			LoginResult loginResult = cloneClient
					.post(new LoginResultConverter());
			Logger.w("UCManager", "copyTokenFormUC end");

			return loginResult;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w("UCManager", "copyTokenFormUC error:" + e.getMessage());

			throw e;
		} catch (JSONException e) {
			Logger.w("UCManager", "copyTokenFormUC:" + e.getMessage());

			throw e;
		}
	}

	/**
	 * 从数据库刷新当前用户
	 */
	private void refreshCurrentUserFromDb() {
		// Runs only for SSO in the main process, where another app may have written the shared
		// store. The stored user replaces memory when memory is empty, or when both tokens exist
		// and their server times differ. That timestamp works as a version, so equal times keep
		// the current object.
		if (sso && isMainProcess) {// SSO模式, 如果用户数据在其它进程被修改，这里要取到最新的用户数据
			UCOCurrentUser sharedUser = currentUserDao.get();
			UCOCurrentUser curUser = currentUser;
			if (sharedUser != null
					&& (curUser == null
							|| (sharedUser.getMacToken() != null
									&& curUser.getMacToken() != null && sharedUser
									.getMacToken().getCurrentTime().getTime() != curUser
									.getMacToken().getCurrentTime().getTime()))) {
				currentUser = sharedUser;
			}
		}
	}

	/**
	 * Uses the same replacement rule as refreshCurrentUserFromDb, but for secondary processes,
	 * pulling the user from the main process's service on every call.
	 */
	private void refreshCurrentUserFromService() {
		if (!isMainProcess) {
			UCOCurrentUser sharedUser = UcServiceClient.getCurrentUser();
			UCOCurrentUser curUser = currentUser;
			if (sharedUser != null
					&& (curUser == null
							|| (sharedUser.getMacToken() != null
									&& curUser.getMacToken() != null && sharedUser
									.getMacToken().getCurrentTime().getTime() != curUser
									.getMacToken().getCurrentTime().getTime()))) {
				currentUser = sharedUser;
			}
		}
	}

	/**
	 * 请求拦截器
	 */
	private void ensureBeforeSendHandler() {

		// When no one is signed in, it only adds the Orgname header, and only in guest mode with a
		// guest org name set. Otherwise it sets Authorization and appends the Base64 user id to
		// the User-Agent.
		if (beforeSendHandler == null) {
			beforeSendHandler = new IFinalBeforeSendHandler() {
				/**
				 * 在最终的请求发送之前进行处理
				 *
				 * @param aRequestDelegate
				 * @throws ResourceException
				 */
				@Override
				public void handle(IExtendedRequestDelegate aRequestDelegate)
						throws ResourceException {

					if (currentUser == null) {
						if (guestMode && !TextUtils.isEmpty(guestOrgName))
							aRequestDelegate
									.setRequestHead("Orgname", guestOrgName);

						return; // 非登录状态
					}

					// A local copy, so the user id read below comes from one object even if
					// currentUser is cleared in the meantime.
					UCOCurrentUser user = currentUser;

					String macContent = buildAuthHeader(aRequestDelegate);

					// 设置 MAC
					aRequestDelegate.setRequestHead("Authorization", macContent);

					// Appends the Base64 user id to any existing agent. For example, user id 123
					// becomes "MTIz", since NO_WRAP adds no line break.
					String userAgent = ClientResourceUtils.appendUserAgent(
							findUserAgent(aRequestDelegate.getHeaders()),
							Base64.encodeToString(String.valueOf(user
									.getUserId()).getBytes(), Base64.NO_WRAP));
					aRequestDelegate.setRequestHead("User-Agent", userAgent);
				}

			};
		}
	}

	/**
	 * 错误处理
	 */
	private void ensureErrorHandler() {

		// Returning 1 asks SecurityDelegate to retry with the updated Authorization header, and 0
		// leaves the error as it is. Errors without a code are never retried.
		if (errorHandler == null) {
			errorHandler = new ErrorHandler() {

				/**
				 * 错误处理
				 *
				 * @param aRequestDelegate
				 * @param aException
				 * @return
				 */
				@Override
				public int handle(IRequestDelegate aRequestDelegate,
                                  ResourceException aException) {

					int result = 0; // 是否重试

					ExtraErrorInfo errorInfo = aException.getExtraErrorInfo();

					if (errorInfo == null
							|| TextUtils.isEmpty(errorInfo.getCode()))
						return result;

					// With no signed-in user, the only action is the guest-denied notice, and the
					// request is never retried.
					if (currentUser == null) {
						if (guestMode
								&& errorInfo.getCode().equals(
								Code.GUEST_ACCESS_DENIED.getCode())) {

							if (guestListener != null) {
                                Logger.d("UCManager", "onGuestAccessDenied start");
                                long ts = System.currentTimeMillis();
                                try {
                                    // Listener exceptions are caught so the error path always
                                    // finishes. The time the call took is logged.
                                    guestListener.onGuestAccessDenied();
                                } catch (Exception e) {
                                    Logger.e("UCManager", "onGuestAccessDenied error" + e.getMessage());
                                }
                                long tm = System.currentTimeMillis() - ts;
                                Logger.d("UCManager", "onGuestAccessDenied end, time=" + tm + "ms");
							}
						}

						return result;
					} else if (errorInfo.getCode().equals(
							Code.AUTH_TOKEN_EXPIRED.getCode())) { // accessToken过期
						// When the refresh request itself reports an expired token, refreshing
						// again cannot help, so the login is cleared instead. Leaving that URI out
						// also keeps the handler from calling itself again.
						if (!aRequestDelegate.getURI().contains(
								"/actions/refresh?persist=1")) {
							try {
								// refreshToken can also return false after waiting for another
								// thread's refresh. The header is rebuilt from whatever token is
								// current either way. Only an AccountException prevents the retry.
								refreshToken(); // 刷新Token

								String macContent = buildAuthHeader(aRequestDelegate);

								aRequestDelegate.setRequestHead(
										"Authorization", macContent);// 设置MAC

								result = 1; // 重试标识
							} catch (AccountException e) {
								Logger.w("UCManager",
										"ErrorHandler.handle:"
												+ e.getErrorMessage());
							}
						} else {
							handleInvalidToken();
						}
					} else if (errorInfo.getCode().equals(
							Code.AUTH_INVALID_TIMESTAMP.getCode())) { // accessToken时间戳非法
						try {
							// Resets the base server time and loginTime, so the next nonce carries
							// a timestamp the server accepts.
							updateServerTime(); // 刷新服务器时间

							String macContent = buildAuthHeader(aRequestDelegate);

							aRequestDelegate.setRequestHead("Authorization",
									macContent);// 设置MAC

							result = 1; // 重试标识
						} catch (AccountException e) {
							Logger.w("UCManager",
									"ErrorHandler.handle:" + e.getErrorMessage());
						}
					} else if (errorInfo.getCode().equals(
							Code.AUTH_INVALID_TOKEN.getCode())) { // accessToken非法
						handleInvalidToken();
					} else if (errorInfo.getCode().equals(
							Code.AUTH_UNAVAILABLE_TOKEN.getCode())) { // 系统 token
						                                                    // 正在刷新
						if (unavailableTokenCount <= 50) {
							unavailableTokenCount++;
							Logger.w("UCManager", "AUTH_UNAVAILABLE_TOKEN"
                                            + "次数：" + unavailableTokenCount);

							// Locking and then unlocking at once simply waits for any refresh or
							// time update holding tokenLock, so the header is signed with the
							// token it produced.
							tokenLock.lock();
                            tokenLock.unlock();
							String macContent = buildAuthHeader(aRequestDelegate);
							// 设置MAC
							aRequestDelegate.setRequestHead("Authorization",
									macContent);
							result = 1; // 重试标识
						} else {
							Logger.w("UCManager", "AUTH_UNAVAILABLE_TOKEN"
                                            + "次数：" + unavailableTokenCount
                                            + "，超过50,通知Token失效");
							unavailableTokenCount = 0;
							handleInvalidToken();
						}
					}

					return result;
				}
			};
		}
	}
	/**
	 * Clears the stored and in-memory login first, so the listener already sees a logged-out
	 * state. Listener exceptions are caught and only logged.
	 */
	private void handleInvalidToken() {
		clearLogin();

		if (invalidTokenListener != null) {
            Logger.d("UCManager", "onInvalidToken start");
            long ts = System.currentTimeMillis();
            try {
                invalidTokenListener.onInvalidToken();
            } catch (Exception e) {
                Logger.e("UCManager", "onInvalidToken error" + e.getMessage());
            }
            long tm = System.currentTimeMillis() - ts;
            Logger.d("UCManager", "onInvalidToken end, time=" + tm + "ms");
		}
	}

	/**
	 * Main process only, and only with a signed-in user that has a token; otherwise it returns
	 * null. The body carries the mac and nonce signed for this clone request by getMACContent. A
	 * ResourceException is reported and rethrown. A JSON failure is only logged, and null is
	 * returned.
	 */
	protected LoginResult copyTokenFromServer() throws ResourceException {
		Logger.w("UCManager", "copyTokenFormUC start");
		LoginResult result = null;

		if (!isMainProcess || getCurrentUser() == null
				|| getCurrentUser().getMacToken() == null) {
			return result;
		}

		final String uri = "${UCBaseUrl}tokens/"
				+ getCurrentUser().getMacToken().getAccessToken()
				+ "/actions/clone";
		ClientResource cloneClient = new ClientResource(uri);

		UCUtil.addUcColl(cloneClient);
		IRequestDelegate requestDelegate = new RequestDelegateImpl(cloneClient,
				1);

		String macContent = getMACContent(requestDelegate, false);

		if (!TextUtils.isEmpty(macContent)) {

			try {

				JSONObject macJson = new JSONObject(macContent);
				String macSign = macJson.getString("mac");
				String nonce = macJson.getString("nonce");

				cloneClient.addField("mac", macSign);
				cloneClient.addField("nonce", nonce);

				cloneClient.addField("http_method", "POST");
				cloneClient.addField("request_uri", requestDelegate.getURI());
				cloneClient.addField("host", requestDelegate.getHost());

				result = cloneClient.post(new LoginResultConverter());
				Logger.w("UCManager", "copyTokenFormUC end");

			} catch (ResourceException e) {
				UcExceptionReporterHelper.reportException(cloneClient.getTraceId(), e);
				Logger.w("UCManager", "copyTokenFormUC error:" + e.getMessage());

				throw e;
			} catch (JSONException e) {
				Logger.w("UCManager", "copyTokenFormUC:" + e.getMessage());
			}

		}

		return result;
	}

	/**
	 * DES-decrypts the code with DesUtil's one-argument form to get the MAC JSON, then clones that
	 * token from the server.
	 */
	protected LoginResult loginByEncryptedToken(@NonNull String code) throws ResourceException, JSONException, NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
		String macContent = DesUtil.decrypt(code);
		return copyTokenFromUc(macContent);
	}

	/**
	 * The signed text is nonce, method, URI and host, each followed by a newline. For example,
	 * nonce "5000:Ab3dE6gH", POST, URI "/t" and host "h" give "5000:Ab3dE6gH\nPOST\n/t\nh\n".
	 */
	protected String signMacContent(String host, String uri, String httpMethod, String nonce, String macKey) {
		String content = nonce + "\n" + httpMethod + "\n" + uri + "\n" + host + "\n";
		return hmacSha256Base64(content, macKey);
	}

	/**
	 * aThirdUserInfo is taken as JSON object text. Its outer braces are cut off and its members
	 * merged into the body, so {"a":1} adds ,"a":1. The user id comes from the current user, and
	 * the request goes through normal signing.
	 */
	@Override
	@WorkerThread
	public void bindThirdPlatformToUc(String aThirdUserInfo,
			String aOpenId, String aAppId,
			String aShareType, String aAccessToken) throws ResourceException {
		StringBuilder thirdUserParams = new StringBuilder();
		thirdUserParams
				.append(String
						.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"",
								aOpenId, aAppId, aShareType, aAccessToken));
		if (!TextUtils.isEmpty(aThirdUserInfo)) {
			thirdUserParams.append(",");
			thirdUserParams.append(aThirdUserInfo.substring(1,
					aThirdUserInfo.length() - 1));
		}
		thirdUserParams.append("}");

		final String bindUrl = MAFUri.getUCThirdAuthBaseUrl(aShareType);
		ClientResource bindClient = new ClientResource(bindUrl
				+ "users/${user_id}/third_users");
		bindClient.bindArgument("user_id", getCurrentUserId());
		bindClient.addField(thirdUserParams.toString());

		try {
			bindClient.post();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(bindClient.getTraceId(), e);
			Logger.w("UCManager", "bindThirdPlatformToUc:" + e.getMessage());

			throw e;
		}
	}

	/**
	 * 绑定第三方平台到UC(异步)
	 *
	 * @param aThirdUserParams 第三方参数
	 * @param aOpenId 第三方用户ID
	 * @param aAppId 第三方应用
	 * @param aShareType 第三方平台
	 * @param aThirdToken 第三方token
	 * @param aCallback 异步回调
	 */
    @Override
	public void bindThirdPlatformToUc(final String aThirdUserParams,
                                      final String aOpenId, final String aAppId, final String aShareType,
                                      final String aThirdToken, final LoginCallback aCallback) {
		// The background step returns null for success or the ResourceException, and onPostExecute
		// turns that into onSuccess or onFailed on the main thread.
		new AsyncTask() {

			protected ResourceException runBind(Void... aParams) {

				ResourceException result = null;
				try {
					bindThirdPlatformToUc(aThirdUserParams, aOpenId, aAppId,
							aShareType, aThirdToken);
				} catch (ResourceException e) {
					result = e;
				}

				return result;
			}

			@Override
			protected Object doInBackground(Object[] aParams) {
				return runBind();
			}

			protected void notifyResult(ResourceException aException) {
				if (aException == null) {
					if (aCallback != null) {
						aCallback.onSuccess(currentUser);
					}
				} else {
					if (aCallback != null) {
						aCallback.onFailed(toAccountException(aException));
					}

				}
			}

			protected void onPostExecute(Object aObj) {
				notifyResult((ResourceException) aObj);
			}
		}.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
	}

	/**
	 * Clears both the list and the detail cache of each organization, node, user and realm cache
	 * DAO, including the increment variants.
	 */
	@Override
	public void clearCache() {
		new OrganizationCacheDao().clearListCache();
		new OrganizationCacheDao().clearDetailCache();
		new OrgNodeCacheDao().clearListCache();
		new OrgNodeCacheDao().clearDetailCache();
		new UserCacheDao().clearListCache();
		new UserCacheDao().clearDetailCache();
		new UserRealmCacheDao().clearListCache();
		new UserRealmCacheDao().clearDetailCache();

		new OrganizationIncrementCacheDao().clearListCache();
		new OrganizationIncrementCacheDao().clearDetailCache();
		new OrgNodeIncrementCacheDao().clearListCache();
		new OrgNodeIncrementCacheDao().clearDetailCache();
		new UserIncrementCacheDao().clearListCache();
		new UserIncrementCacheDao().clearDetailCache();
	}

	@Override
	@Deprecated
	public void clearLogin() {
		clearLogin(true);
	}

	/**
	 * Deletes the stored record of the current user (main process only), then forgets the
	 * in-memory user.
	 */
	@Override
	@Deprecated
	public void clearLogin(boolean cleanDb) {
		// 清除数据库
		if (currentUser != null)
			deleteCachedUser(getCurrentUserId());

		// 清除内存
		clearLoginState();
	}

	@Override
	@Deprecated
	public void clearLoginState() {
		currentUser = null;
	}

	/**
	 * Description： 登陆结果转成当前用户
	 *
	 * @param loginResult
	 *            登陆结果
	 * @param platformLoginInfo
	 */
	@Override
	public void convertLoginResultToCurUser(LoginResult loginResult,
                                            IThirdPlatformLoginInfo platformLoginInfo,
                                            IThirdLoginParam thirdLoginParam) {
		// Results that are null or carry an exception are ignored, so a failed login leaves the
		// previous user in place.
		if (loginResult == null || loginResult.getException() != null)
			return;
		// An existing user object is reused, and fillUserFromLoginResult overwrites its id, token
		// and passport. The third-party info is replaced only when both values are given;
		// otherwise the previous info stays.
		if (currentUser == null) {
			currentUser = new UCOCurrentUser(
					StringUtils.toLong(loginResult.getUid()));
		}
		fillUserFromLoginResult(loginResult, currentUser);
		if (platformLoginInfo != null && thirdLoginParam != null) {
			currentUser.setTPLoginInfo(platformLoginInfo);
			currentUser.setTPLoginParam(thirdLoginParam);
		}
		saveUserToDB(currentUser, true);
	}

	@Override
	public void copyToken() throws ResourceException {
		UCOCurrentUser shareUser = new UcShareTokenDao().get();
		if (shareUser == null)
			return;

		currentUser = shareUser;
		LoginResult loginResult = copyTokenFromServer();
		if (loginResult == null)
			return;

		MacToken macToken = new MacToken();
		macToken.setAccessToken(loginResult.getAccessToken());
		macToken.setRefreshToken(loginResult.getRefreshToken());
		macToken.setExpireAt(loginResult.getExpireAt());
		macToken.setMacKey(loginResult.getMacKey());
		macToken.setMacAlgorithm(loginResult.getMacAlgorithm());
		macToken.setCurrentTime(loginResult.getServerTime());

		currentUser.setMacToken(macToken);

		saveUserToDB(currentUser, true);
	}

	@Override
    @Deprecated
	public String getCsDownPreHostAgent() {
		return csDownPreHostAgent;
	}

	@Override
	public CurrentUser getCurrentUser() {
		refreshCurrentUserFromService();
		return currentUser;
	}

	@Override
    @Deprecated
	public UCEnv getEnv() {
		Object baseUrlObj = GlobalHttpConfig.getArgument("UCBaseUrl");
		if (baseUrlObj != null) {
			String baseUrl = String.valueOf(baseUrlObj);
			if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.Product))) {
				return UCEnv.Product;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.Development))) {
				return UCEnv.Development;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.Test))) {
				return UCEnv.Test;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.QA))) {
				return UCEnv.QA;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.PreProduct))) {
				return UCEnv.PreProduct;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.AWS))) {
				return UCEnv.AWS;
			} else if (baseUrl.contains(MAFUri
					.getUcServerUrl(UCEnv.PartyHome))) {
				return UCEnv.PartyHome;
			}
		}
		return null;
	}

	@Override
	public String getIdentifyCodeUri(String aVerifyCodeSessionId) {
		ClientResource getIdentifyCode = new ClientResource(
				"${UCBaseUrl}sessions/${session_id}/identify_code");
		getIdentifyCode.bindArgument("session_id", aVerifyCodeSessionId);
		return getIdentifyCode.getURI();
	}

	@Override
	public String getMACContent(IRequestDelegate delegate, boolean update) {
		// 从dao中刷新用户
		refreshCurrentUserFromDb();
		refreshCurrentUserFromService();

		CurrentUser user = getCurrentUser();
		if (user == null || user.getMacToken() == null)
			return null;

		String accessToken = user.getMacToken().getAccessToken();
		long t = SystemClock.elapsedRealtime() - user.getLoginTime();
		String nonce = (user.getMacToken().getCurrentTime().getTime() + t)
				+ ":" + UCUtil.generateMixRandomCode(8);
		String host = delegate.getHost();
		String uri = delegate.getURI();
		String httpMethod = UCUtil.methodToString(delegate.getMethod());

		String macSign = signMacContent(host, uri, httpMethod, nonce, user.getMacToken().getMacKey());

		return String
				.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}",
						accessToken, macSign, nonce);
	}

	@Override
	public UserSortWeight getSearchUserSortWeight() {
		return searchUserSortWeight;
	}

	@Override
	public SessionResult getSession(int sessionType, String orgName)
			throws ResourceException {
		ClientResource sessionResource = new ClientResource(
				"${UCBaseUrl}session");
		sessionResource.addField("session_type", String.valueOf(sessionType));
		sessionResource.addField("device_id", DeviceInfoUtil.getUcDeviceId());
		if (!TextUtils.isEmpty(orgName)) {
			sessionResource.addField("org_name", orgName);
		}
		try {
			sessionResource.setRetryAttempts(1);
			return sessionResource.post(SessionResult.class);
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(sessionResource.getTraceId(), e);
			throw e;
		}
	}

	@Override
	public UCManagerProxy getUCManagerProxy() {
		if (ucManagerProxy == null) {
            ucManagerProxy = new UCManagerProxyImpl();
        }
		return ucManagerProxy;
	}

    @Override
    public User getUserById(long userId, String aAppId, boolean needFromServer) throws DaoException {
        ReentrantLock lock = UCUserCacheManager.getInstance().getLockForUser(
                userId);
        lock.lock();
        User user = null;
        try {
            if (needFromServer) {
                user = UCDaoFactory.getInstance().newUserDao()
                        .get(userId, "uc.sdp.nd", true);
                UCUserCacheManager.getInstance().updateUserInfo(user);
            } else {
                user = UCUserCacheManager.getInstance()
                        .userInfoFromMemoryNotExpiredWithUid(userId);
                if (user == null) {
                    user = UCDaoFactory.getInstance().newUserDao()
                            .get(userId, "uc.sdp.nd", false);
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }

            // 关联应用信息
            if (user != null && !TextUtils.isEmpty(aAppId)
                    && !RealmUtil.equalsDefaultRealm(aAppId)) {
                try {
                    User userRealm = UCDaoFactory.getInstance().newUserDao()
                            .get(userId, aAppId, needFromServer);
                    if (userRealm != null
                            && userRealm.getRealmExInfo() != null) {
                        user.getRealmExInfo().putAll(
                                userRealm.getRealmExInfo());
                    }
                } catch (DaoException e) {
                    String errorTxt = "get userRealm:" + e.getMessage();
                }
            }
        } finally {
            lock.unlock();
        }
        return user;
    }

	@Override
	public boolean hadShareToken() {

		return new UcShareTokenDao().get() != null;
	}

	@Override
	public void init() {
		isMainProcess = UCUtil.isMainProcess();
		Logger.w("UCManager", "进程名：" + UCUtil.getProcessName() + ",主进程："
				+ isMainProcess);
		if (isMainProcess) {
			initCurrentUserFromDBIfExisted();
		} else {
			serviceToken = UcServiceClient.bindToService(AppContextUtils
					.getContext());
		}

		MemberWrapper.instance().setImplement(new IMember() {

			@Override
			public String getId() {
				return memberSeq();
			}

			@Override
			public String memberSeq() {
				return String.valueOf(getCurrentUserId());
			}

			@Override
			public boolean isLogin() {
				return currentUser != null;
			}

		});

		initSecurityDelegate();
	}

	/**
	 * 如果本地数据库中已存在当前用户，使之生效。 此函数会从本地获取是否已保存当前用户。
	 */
    @Deprecated
	public void initCurrentUserFromDBIfExisted() {
        // Replaces the in-memory user with the stored one, even when that is null. Since setSso
        // calls this after switching stores, an empty new store signs the user out in memory.
        if(isMainProcess){
            currentUser = currentUserDao.get();
        }
	}

	@Override
	public boolean isSso() {
		return sso;
	}

	/**
	 * 是否是通过第三方登录
	 *
	 * @return true：第三方登录，false：uc账号登录
	 */
	@Override
    @Deprecated
	public boolean isloginThirdPlatform() {
		// 为了避免空指针，做非空判断
		return getCurrentUser() != null
				&& getCurrentUser().getThirdLoginParam() != null
				&& !TextUtils.isEmpty(getCurrentUser().getThirdLoginParam()
						.getPlatformType());
	}

	/**
	 * Blocking login on the calling thread, with the password encrypted by the proxy. A failure is
	 * returned as a LoginResult holding the exception, which convertLoginResultToCurUser ignores,
	 * so the current user stays unchanged.
	 */
	@Override
    @Deprecated
	public LoginResult login(String aLoginName, String aPassword,
                             LoginOptions aLoginOption,
                             String aOrgName)
			throws IllegalArgumentException {


		if (aLoginName == null || aPassword == null)
			throw new IllegalArgumentException("input argument is wrong");

		ClientResource loginClient = new ClientResource("${UCBaseUrl}tokens");
		String loginParam;
		if (TextUtils.isEmpty(aOrgName)) {
			loginParam = String
                    .format("{\"login_name\":\"%s\",\"password\":\"%s\"}",
                            aLoginName, getUCManagerProxy().encrypt(aPassword));
		} else {
			loginParam = String
                    .format("{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}",
                            aLoginName, getUCManagerProxy().encrypt(aPassword), aOrgName);
		}
		loginClient.addField(loginParam);

		// A zero option keeps the ClientResource default for that setting.
		if (aLoginOption != null) {
			int connectionTimeout = aLoginOption.getConnectionTimeout();
			int readTimeout = aLoginOption.getReadTimeout();
			int retryAttempts = aLoginOption.getRetryAttempts();
			int retryDelays = aLoginOption.getRetryDelays();

			if (connectionTimeout != 0) {
				loginClient.setConnectionTimeout(connectionTimeout);
			}
			if (readTimeout != 0) {
				loginClient.setReadTimeout(readTimeout);
			}

			if (retryAttempts != 0) {
				loginClient.setRetryAttempts(retryAttempts);
			}

			if (retryDelays != 0) {
				loginClient.setRetryDelay(retryDelays);
			}

		}

		LoginResult loginResult = null;
		try {
			loginResult = loginClient.post(new LoginResultConverter());
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(loginClient.getTraceId(),
					e);

			Logger.w("UCManager", "login:" + e.getMessage());

			loginResult = new LoginResult();
			loginResult.setException(toAccountException(e));

		}

		convertLoginResultToCurUser(loginResult, null, null);

		return loginResult;
	}

	/**
	 * Encrypts the password through the proxy, then continues through loginWithEncrypt, so callers
	 * holding an encrypted password call that method directly.
	 */
	@Override
	public void login(String loginKey, String password, LoginOptions loginOption, String appName, String verifyCodeSessionId, String verifyCode, String imgVerifyCode, final String identifyCode, LoginCallback callback)
			throws IllegalArgumentException {
		if (loginKey == null || password == null)
			throw new IllegalArgumentException("input argument is wrong");

		password = getUCManagerProxy().encrypt(password);

		loginWithEncrypt(loginKey, password,
				loginOption, appName,
				verifyCodeSessionId, verifyCode, imgVerifyCode,
				identifyCode, callback);
	}

	/**
	 * Runs on the calling thread and throws ResourceException, unlike the callback variants.
	 */
	@Override
	public void login(String aLoginName, String aPassword,
                      String aOrgName, String aVerifyCodeSessionId,
                      String aVerifyCode, String aIdentifyCode,
                      String tid, LoginOptions aOptions) throws ResourceException {
		doLogin(aLoginName, getUCManagerProxy().encrypt(aPassword), aOrgName,
				aVerifyCodeSessionId, aVerifyCode, aIdentifyCode, tid, aOptions);
	}

	@Override
	@WorkerThread
	public void loginSaml2(String tenantId, String samlRespose)
			throws ResourceException {
		// Posts the tenant id and SAML response, and the returned tokens become the current user.
		// Failures are reported and rethrown.
		ClientResource loginClient = new ClientResource(
				"${UCBaseUrl}saml2_tokens");
		loginClient.addField("idaas_tenant_id", tenantId);
		loginClient.addField("saml2_response", samlRespose);
		UCUtil.addUcColl(loginClient);
		try {
			LoginResult loginResult = loginClient
					.post(new LoginResultConverter());

			convertLoginResultToCurUser(loginResult, null, null);
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(loginClient.getTraceId(), e);
			throw e;
		}
	}

	/**
	 * node_id is sent for any value of 0 or more, unlike registration, which needs more than 0.
	 * When neither key is set, userInformation stays "" and nothing is merged. For example, an
	 * empty org name with nodeId -1 sends no extra fields.
	 */
	@Override
	public void loginThirdPlatform(String orgName, long nodeId, String userID, String appKey, String plateType, String accessToken, LoginCallback callback) {
		String userInformation = "";

		//第三方登录时传递去企业登录的信息
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(orgName)) {
				json.put("org_name", orgName);
			}
			if (nodeId >= 0) {
				json.put("node_id", nodeId);
			}
			if (json.length() >= 1) { // 表明有参数值，生成json字符串
				userInformation = json.toString();
			}
		} catch (JSONException e) {
			Logger.w("UCManager", "loginThirdPlatform:" + e.getMessage());
		}

		loginThirdPlatformToUc(userInformation, userID, appKey, plateType, accessToken, callback);
	}

	/**
	 * 注意：请在异步线程中调用 第三方登录UC
	 *
	 * @param aThirdUserInfo
	 *            第三方参数
	 * @param aOpenId
	 *            必填(第三方用户id)
	 * @param aAppId
	 *            必填(第三方应用id)
	 * @param aShareType
	 *            必填(第三方平台)
	 * @param aAccessToken
	 *            必填(第三方accessToken)
	 * @throws ResourceException
	 */
	@Override
	@WorkerThread
	public void loginThirdPlatformToUc(String aThirdUserInfo, String aOpenId,
			String aAppId, String aShareType, String aAccessToken)
			throws ResourceException {
		// The platform user id, token, app key and platform type are kept on the current user
		// after a successful login. The body merges the optional JSON members as the bind call
		// does. A failed post throws before any user state changes.
		StringBuilder thirdUserParams = new StringBuilder();

		IThirdPlatformLoginInfo thirdPlatformLoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
				.setUserID(aOpenId).setAccessToken(aAccessToken).build();
		IThirdLoginParam thirdLoginParam = new ThirdLoginParam.LoginParamBuilder()
				.setAppKey(aAppId).setPlatFormType(aShareType).build();

		thirdUserParams
				.append(String
						.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"imei\":\"%s\",\"device_type\":\"android\",\"device_desc\":\"%s\"",
								aOpenId, aAppId, aShareType, aAccessToken,
								Tools.getUniqueIdentification(AppContextUtils.getContext()),
								Build.MODEL));
		if (!TextUtils.isEmpty(aThirdUserInfo)) {
			thirdUserParams.append(",");
			thirdUserParams.append(aThirdUserInfo.substring(1,
					aThirdUserInfo.length() - 1));
		}
		thirdUserParams.append("}");

		final String loginUrl = MAFUri.getUCThirdAuthBaseUrl(aShareType);
		ClientResource bindClient = new ClientResource(loginUrl
				+ "third_tokens");
		bindClient.addField(thirdUserParams.toString());
		UCUtil.addUcColl(bindClient);
		LoginResult loginResult = bindClient.post(new LoginResultConverter());
		convertLoginResultToCurUser(loginResult, thirdPlatformLoginInfo,
				thirdLoginParam);
	}

    /**
     * 第三方登陆异步回调
     * @param aThirdUserInfo
     * @param aOpenId
     * @param aAppId
     * @param aShareType
     * @param aAccessToken
     * @param aCallback
     */
    @Override
    public void loginThirdPlatformToUc(final String aThirdUserInfo, final String aOpenId, final String aAppId, final String aShareType, final String aAccessToken,
                                       final LoginCallback aCallback) {
        // The same AsyncTask pattern as the async bind: null means success, the ResourceException
        // becomes onFailed, and callbacks run on the main thread.
        new AsyncTask() {

            protected ResourceException runLogin(Void... aParams) {

                ResourceException result = null;
                try {
                    loginThirdPlatformToUc(aThirdUserInfo, aOpenId, aAppId,
                            aShareType, aAccessToken);
                } catch (ResourceException e) {
                    Logger.w("UCManager", e.getMessage());
                    result = e;
                }

                return result;
            }

            @Override
            protected Object doInBackground(Object[] aParams) {
                return runLogin();
            }

            protected void notifyResult(ResourceException aException) {
                if (aException == null) {
                    if (aCallback != null) {
                        aCallback.onSuccess(currentUser);
                    }
                } else {
                    if (aCallback != null) {
                        aCallback.onFailed(toAccountException(aException));
                    }

                }
            }

            protected void onPostExecute(Object aObj) {
                notifyResult((ResourceException) aObj);
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    @Override
    public void loginWithEncrypt(String loginKey, String password, LoginOptions loginOption, String appName, String verifyCodeSessionId, String verifyCode, String imgVerifyCode, final String identifyCode, LoginCallback callback) throws IllegalArgumentException {
        // Expects a password already encrypted by the proxy and only checks for nulls. The real
        // work runs in loginAsync.
        if (loginKey == null || password == null)
            throw new IllegalArgumentException("input argument is wrong");

        loginAsync(loginOption, loginKey, password, appName,
                verifyCodeSessionId, verifyCode, imgVerifyCode,
                identifyCode,
                callback);
    }

	/**
	 * Does nothing when logged out. The server delete runs on the calling thread. Only after it
	 * succeeds are the login cleared and the sync flag reset; on failure an AccountException is
	 * thrown and the login kept.
	 */
	@Override
    @Deprecated
	public void logout(Context ctx, boolean resetPassword)
			throws AccountException {
		if (currentUser == null) // 当前未登录
			return;

		final String uri = "${UCBaseUrl}tokens/"
				+ currentUser.getMacToken().getAccessToken();
		ClientResource logoutClient = new ClientResource(uri);
		try {
			logoutClient.delete();
			clearLogin(resetPassword);
			UCDaoFactory.getInstance().withSynchronized(false);
		} catch (ResourceException e) {

			UcExceptionReporterHelper.reportException(logoutClient.getTraceId(), e);

			Logger.w("UCManager", e.getMessage());

			throw toAccountException(e);
		}
	}

	@Override
	public void logoutForce() {
		if (currentUser == null) // 当前未登录
            return;

		// Built before clearLogin, which sets currentUser to null.
		final String uri = "${UCBaseUrl}tokens/" + currentUser.getMacToken().getAccessToken();

		// Local state is cleared at once. The server-side delete runs later on the network
		// executor, and its failure is only logged.
		clearLogin(false);
		UCDaoFactory.getInstance().withSynchronized(false);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ClientResource logoutClient = new ClientResource(uri);
				try {
					logoutClient.delete();
				} catch (ResourceException e) {

					UcExceptionReporterHelper.reportException(logoutClient.getTraceId(), e);
					Logger.w("UCManager", e.getMessage());
				}
			}
		};
		ExecutorsHelper.instance().getNetworkExecutor().execute(runnable);
	}

	@Override
	public void onDestroy() {
		if (serviceToken != null) {
			UcServiceClient.unbindFromService(serviceToken);
			serviceToken = null;
		}
	}

	/**
	 * In the main process the thread that wins tryLock does the refresh and returns true on
	 * success; threads that find the lock held wait for it and return false. A failed request
	 * throws an AccountException. Secondary processes ask the service and always return false.
	 */
	@Override
	public boolean refreshToken() throws AccountException {
		Logger.w("UCManager", "刷新accessToken start");
		if (isMainProcess) {
			UCOCurrentUser user = (UCOCurrentUser) getCurrentUser();

			if (user == null || user.getMacToken() == null
					|| TextUtils.isEmpty(user.getMacToken().getRefreshToken())) {
				Logger.w("UCManager", "刷新accessToken end");
				return false;
			}
			if (tokenLock.tryLock()) {
				Logger.w("UCManager", "Token写锁定");
				try {

					String refreshToken = user.getMacToken().getRefreshToken();

					final String uri = "${UCBaseUrl}tokens/" + refreshToken
							+ "/actions/refresh?persist=1";

					ClientResource refreshClient = new ClientResource(uri);
					refreshClient.setOptions(UCUtil.getNoAuthOption());
					UCUtil.addUcColl(refreshClient);
					try {
						// The refresh token in the URI identifies the session. No body is sent,
						// and NoAuth keeps the expired MAC off the request.
						LoginResult newLoginResult = refreshClient.post(null,
								new LoginResultConverter());
						MacToken macToken = new MacToken();
						macToken.setAccessToken(newLoginResult
								.getAccessToken());
						macToken.setRefreshToken(newLoginResult
								.getRefreshToken());
						macToken.setExpireAt(newLoginResult.getExpireAt());
						macToken.setMacKey(newLoginResult.getMacKey());
						macToken.setMacAlgorithm(newLoginResult
								.getMacAlgorithm());
						macToken.setCurrentTime(newLoginResult.getServerTime());

						// The new token goes onto the user object read at the start and is saved
						// before the old refresh token is deleted, so a failed delete cannot lose
						// it.
						user.setMacToken(macToken);

						saveUserToDB(user, true); // 保存Token到DB

						deleteRefreshToken(refreshToken);
						Logger.w("UCManager", "刷新accessToken end");
		             	return true;

					} catch (ResourceException e) {
						UcExceptionReporterHelper.reportException(refreshClient.getTraceId(),
								e);

						Logger.w("UCManager", "refreshToken error:" + e.getMessage());

						throw toAccountException(e);
					}
				} finally {
					Logger.w("UCManager", "Token写解锁");
					tokenLock.unlock();
				}
			} else {
				Logger.w("UCManager", "token正在刷新中，忽略本次调用");
				tokenLock.lock();
				tokenLock.unlock();
			}
		} else {
			Logger.w("UCManager", "非主进程通过服务刷新accessToken ");
			// Either callback releases the latch, and await gives up after 10 seconds. The reply
			// is not checked, so the caller gets false either way.
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			UcServiceClient.refreshToken(new IUcCallback.Stub() {

				@Override
				public void onSuccess() throws RemoteException {
					countDownLatch.countDown();
				}

				@Override
				public void onError() throws RemoteException {
					countDownLatch.countDown();
				}
			});
			try {
				countDownLatch.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
                Logger.w("UCManager", "UcServiceClient.refreshToken： "
                        + e.getMessage());
			}
			Logger.d("UCManager", "非主进程通过服务刷新accessToken 结束 ");
		}

		Logger.w("UCManager", "刷新accessToken end");
		return false;
	}

	@Override
	public void registerGuestListener(String registerName,
			OnGuestListener aListener) {
		// Needs a non-empty name and a non-null listener. The name is only checked and logged, and
		// a valid listener replaces the previous one.
		LogHandler.d("UCManager", registerName + " 注册游客模式监听");

		String msg = null;
		if (TextUtils.isEmpty(registerName)) {
			msg = "注册名不可为空，注册失败";
		} else {
			if (aListener != null) {
				if (guestListener != null) {
					LogHandler.d("UCManager", "原游客模式监听被覆盖");
				}

				guestListener = aListener;
			} else {
				msg = "监听不可为空，注册失败";
			}
		}
		if (msg != null)
			LogHandler.e("UCManager", msg);
	}

	@Override
    @Deprecated
	public void registerInvalidTokenListener(
			OnInvalidTokenListener aListener) {
			// A null listener is refused with a warning. A valid one replaces any earlier
			// listener, and the replacement is logged.
			Logger.i("UCManager", "注册Token失效监听："+aListener);


		String msg = null;
		if (aListener != null) {
			if (invalidTokenListener != null) {
				msg = "原Token失效监听被覆盖";
			}
			invalidTokenListener = aListener;
		} else {
			msg = "监听不可为空";
		}
        if (msg != null) {
            Logger.w("UCManager", msg);
        }
	}

	@Override
	public void registerInvalidTokenListener(String aRegisterName,
			OnInvalidTokenListener aListener) {

        // The name is only checked for emptiness and logged before delegating.
        Logger.w("UCManager", aRegisterName + "注册Token失效监听");

		if (TextUtils.isEmpty(aRegisterName)) {

			Logger.w("UCManager", "Token失效监听注册名不能为空，注册失败");

		} else {
			registerInvalidTokenListener(aListener);
		}
	}

	@Override
	public User registerUser(String aMobile, String aPassword,
                             String aVerifyCode, String aOrgName, String aRealmName,
                             String aUserName, String aNickName, long aNodeId, String aCountryCode)
			throws IllegalArgumentException, AccountException {
		// The three required arguments must be non-null. The password is proxy-encrypted before
		// the map is built, and the proxy performs the registration without changing the current
		// user.
		if (aMobile == null || aPassword == null || aVerifyCode == null)
			throw new IllegalArgumentException();
		return registerUser(buildRegisterParams(aMobile, getUCManagerProxy()
                .encrypt(aPassword), aVerifyCode, aOrgName, aRealmName, aUserName,
				aNickName, aNodeId, aCountryCode));
	}

	@Override
	public User registerUser(Map<String, Object> aParams)
			throws IllegalArgumentException, AccountException {
		return getUCManagerProxy().registerUser(aParams);
	}

    /**
     * 邮箱注册
     * @param aEmail 邮箱地址
     * @param aPassword 密码
     * @param aOrgName 组织名称
     * @param aNodeId 组织部门节点id
     * @param aVerifyCode 验证码
     * @param aVerifyCodeKey 验证码key
     * @return void
     * @Description 注册
     * @throws ResourceException
     */
    @Override
    public void registerUserByEmail(@NonNull String aEmail, @NonNull String aPassword,
                                    String aOrgName, long aNodeId,
                                    @NonNull String aVerifyCode, @NonNull String aVerifyCodeKey) throws ResourceException {
        // The org name and a positive node id are sent as strings, then the map overload does the
        // request.
        Map<String,String> userInfo = new HashMap<>();
        if (!TextUtils.isEmpty(aOrgName)) {
            userInfo.put("org_name", aOrgName);
        }

        if (aNodeId > 0) {
            userInfo.put("node_id", String.valueOf(aNodeId));
        }
        registerUserByEmail(aEmail,aPassword,userInfo,aVerifyCode,aVerifyCodeKey);
    }

    /**
     * The email and proxy-encrypted password are DES-encrypted with aVerifyCodeKey, and the same
     * key decrypts the response, which becomes the current user. A crypto failure is only logged,
     * so the method returns normally and the user stays unchanged.
     */
    @Override
    @WorkerThread
    public void registerUserByEmail(@NonNull String aEmail, @NonNull String aPassword, Map<String, String> aRegisterParams,
                                    @NonNull String aVerifyCode,
                                    @NonNull String aVerifyCodeKey) throws ResourceException {
        ClientResource registerClient = new ClientResource(
                "${UCBaseUrl}emails/actions/register?auto_login=true");
        try {
            registerClient
                    .addField("email", DesUtil.encrypt(aVerifyCodeKey, aEmail));

            registerClient.addField("password",
                    DesUtil.encrypt(aVerifyCodeKey,
                            getUCManagerProxy().encrypt(aPassword)));

            registerClient.addField("session_id", aVerifyCode);
            if (aRegisterParams != null && !aRegisterParams.isEmpty()) {
                registerClient.addField(aRegisterParams);
            }

            registerClient.addField("app_name", UCUtil
                    .getApplicationName(AppContextUtils.getContext()));
            registerClient.addField("app_id", AppContextUtils.getContext()
                    .getPackageName());
            UCUtil.addUcColl(registerClient);
            LoginResult registerResult = registerClient
                    .post(new LoginResultConverter());
            decryptLoginResult(registerResult, aVerifyCodeKey);
            convertLoginResultToCurUser(registerResult, null, null);
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e("UCManager", "registerUserByEmail:" + e.getMessage());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(
                    registerClient.getTraceId(), e);
            throw e;
        }
    }

	@Override
	public void registerUserByMobile(String aMobile, String aPassword,
			String aVerifyCode, String aOrgName, String aRealmName,
			String aUserName, String aNickName, long aNodeId, String aCountryCode)
			throws IllegalArgumentException, AccountException {
		// Passes empty session and key values, so no session_id is added and the response is not
		// decrypted.
		if (aMobile == null || aPassword == null || aVerifyCode == null)
			throw new IllegalArgumentException();
		registerUserByMobile(buildRegisterParams(aMobile, getUCManagerProxy()
                .encrypt(aPassword), aVerifyCode, aOrgName, aRealmName, aUserName,
				aNickName, aNodeId, aCountryCode));
	}

	@Override
	public void registerUserByMobile(String aMobile, String aPassword,
			String aVerifyCode, String aOrgName, String aRealmName,
			String aUserName, String aNickName, long aNodeId, String aCountryCode,
			String aVerifyCodeSessionId, String aVerifyCode2)
			throws IllegalArgumentException, AccountException {
		// The mobile and proxy-encrypted password are DES-encrypted with aVerifyCode2, which also
		// decrypts the response. aVerifyCode itself travels as mobile_code.
		if (aMobile == null || aPassword == null || aVerifyCode == null)
			throw new IllegalArgumentException();
		aMobile = DesUtil.encryptNoException(aVerifyCode2, aMobile);
		aPassword = DesUtil.encryptNoException(aVerifyCode2, getUCManagerProxy()
                .encrypt(aPassword));
		doRegisterUserByMobile(buildRegisterParams(aMobile, aPassword,
				aVerifyCode, aOrgName, aRealmName, aUserName, aNickName,
				aNodeId, aCountryCode), aVerifyCodeSessionId, aVerifyCode2);
	}

	@Override
	public void registerUserByMobile(Map<String,Object> aParams)
			throws IllegalArgumentException, AccountException {
		// Empty values mean no session_id and no decryption of the response.
		doRegisterUserByMobile(aParams, "", "");
	}

	@Override
	public boolean resetPassword(String aSessionKey, String aVerifyCodeSessionId,
                                 String aVerifyCode, String aNewPassword)
			throws IllegalArgumentException, AccountException {
		return getUCManagerProxy().resetPassword(aSessionKey, aVerifyCodeSessionId,
                                                       aVerifyCode, aNewPassword);
	}

	@Override
	public void resetPasswordByEmail(@NonNull String aEmail, @NonNull String aNewPassword,
                                     @NonNull String aVerifyCode,
                                     @NonNull String aVerifyCodeKey)
			throws ResourceException {
		// Sent with PUT. A crypto failure is only logged, and the method then returns without
		// sending anything.
		ClientResource resetClient = new ClientResource(
				"${UCBaseUrl}emails/password/actions/reset");

		try {
			resetClient
					.addField("email", DesUtil.encrypt(aVerifyCodeKey, aEmail));
			resetClient.addField("session_id", aVerifyCode);
            resetClient.addField("password",
                    DesUtil.encrypt(aVerifyCodeKey,
                            getUCManagerProxy().encrypt(aNewPassword)));
			resetClient.put();

		} catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
			Logger.e("UCManager", "registerUserByEmail:" + e.getMessage());
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(
					resetClient.getTraceId(), e);
			throw e;
		}
	}

    /**
     * Main process only. Secondary processes never write the stored user.
     */
    @Deprecated
	public void saveUserToDB(UCOCurrentUser aUser, boolean aSyncShare) {
		if (aUser == null)
			return;

        if(isMainProcess){
            currentUserDao.save(aUser);
        }
    }

	@Override
	public boolean sendSMSCodeToUser(String aPhoneNum, String aProgramKey,
                                     SMSOpType aOpType, String aOrgName, String aLoginName, String aVerifyCode,
                                     String aShareGroupId) throws AccountException {
		return getUCManagerProxy().sendSMSCodeToUser(aPhoneNum, aProgramKey,
                                                       aOpType, aOrgName, aLoginName, aVerifyCode, aShareGroupId);
	}

    @Override
    public void setBaseUrl(String aBaseUrl) {
        // Replaces the global argument that every ${UCBaseUrl} template resolves against from now
        // on.
        GlobalHttpConfig.bindArgument("UCBaseUrl", aBaseUrl);
    }

	@Override
    @Deprecated
	public void setCsDownPreHostAgent(String processName, String hostAgent) {
		if (!TextUtils.isEmpty(hostAgent)) {
            Logger.w("UCManager", "setCsDownPreHostAgent who " + processName
                            + " 值是 " + hostAgent);
			csDownPreHostAgent = hostAgent;
		}
	}

	/**
	 * The proxy returns tokens for the chosen user. They are written into the existing user
	 * object, the sync flag is reset, and user info is fetched from the server again.
	 */
	@Override
	public void setCurrentUser(long aUserId) throws AccountException {
		try {
			convertLoginResultToCurUser(
                    getUCManagerProxy().setCurrentUser(aUserId),
                    null, null);

			/*
			 * 当切换用户时，清空同步状态
			 */
			UCDaoFactory.getInstance().withSynchronized(false);
			/*
			 * 当切换用户后再此更新下用户信息
			 */
			if (getCurrentUser() != null) {
				getCurrentUser().getUserInfo(true);
			}
		} catch (ResourceException e) {
			Logger.w("UCManager", "setCurrentUser:" + e.getMessage());

			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

    @Override
    @Deprecated
    public void setEnv(UCEnv aUcEnv) {
        // Switches all three service URLs, each with its own version suffix.
        this.setBaseUrl(MAFUri.getUcServerUrl(aUcEnv) + "v0.93/");
        this.setCSSessionUrl(MAFUri.getCsSessionUrl(aUcEnv) + "v0.1/");
        this.setCSBaseUrl(MAFUri.getCsBaseUrl(aUcEnv) + "v0.1/");
    }

	@Override
	public void setLogin(String registerName,
			Login login) {
		// A non-empty name is required. A null login is accepted and makes doLogin fall back to
		// DefaultLogin.
		LogHandler.d("UCManager", registerName + " 设置登录实现");

		String msg = null;
		if (TextUtils.isEmpty(registerName)) {
			msg = "注册名不可为空，设置失败";
		} else {
			loginImpl = login;
		}
		if (msg != null)
			LogHandler.e("UCManager", msg);
	}

	@Override
	public void setSearchUserSortWeight(UserSortWeight searchSortWeight) {
		Logger.i("UCManager", "设置搜索用户的排序策略");
		Logger.i("UCManager", (searchSortWeight == null ? ("搜索用户的排序策略为空")
				: ("搜索用户的排序策略：" + searchSortWeight.getClass().getName())));
		this.searchUserSortWeight = searchSortWeight;
	}

	/**
	 * SSO is on only when requested and an activity answers the action. The store is swapped, and
	 * the user is reloaded from it, which may replace or clear the in-memory user.
	 */
	@Override
	public boolean setSso(boolean aSupportSso) {
		boolean appInstalled = isActivityAvailable(AppContextUtils.getContext(),
				"com.nd.maf.login");
		Logger.i("UCManager", "isSSOAppInstalled:" + appInstalled);
		sso = aSupportSso && appInstalled;
		currentUserDao = sso ? new CurrentUserDaoContentProviderImpl()
				: new CurrentUserDaoLocalImpl();
		initCurrentUserFromDBIfExisted();

		return sso;
	}

	@Override
	public void setUCManagerProxy(UCManagerProxy proxy) {
		// The stack trace records who installed the proxy. A null proxy is rebuilt by
		// getUCManagerProxy.
		Logger.w("UCManager", "设置UcManager方法代理类， 方法栈如下：");
        Logger.w("UCManager", Log.getStackTraceString(new Throwable()));
        ucManagerProxy = proxy;
	}

    @Override
    @Deprecated
    public void setUcEnv(UCEnv aUcEnv) {
        // Changes only the UC base URL, unlike setEnv.
        this.setBaseUrl(MAFUri.getUcServerUrl(aUcEnv) + "v0.93/");
    }

	@Override
	public void smsLogin(final String mobile, final String code,
                         final String thirdSessionId, final LoginCallback callback) {
		// The null check throws on the caller's thread. Everything after that runs on the network
		// executor, and callbacks run on the main thread.
		if (mobile == null || code == null)
			throw new IllegalArgumentException("input argument is wrong");

		new AsyncTask<Void, Integer, Object>() {
			protected Object runSmsLogin(Void... voids) {
				try {
					//通过代理实现
					LoginResult result = getUCManagerProxy().smsLogin(mobile,
                                            code, thirdSessionId);
					convertLoginResultToCurUser(result, null, null);
					return null;

				} catch (ResourceException e) {
					Logger.w("UCManager", "smsLogin:" + e.getMessage());

					return e;
				}

			}

			@Override
			protected Object doInBackground(Void... voids) {
				return runSmsLogin(voids);
			}

			@Override
			protected void onPostExecute(Object o) {
				if (o == null) {

					if (callback != null) {
						callback.onSuccess(currentUser);
					}

				} else if (o instanceof ResourceException) {
					if (callback != null) {
						callback.onFailed(toAccountException((ResourceException) o));
					}

				} else {
					if (callback != null) {
						callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1),
                                null));
					}

				}
			}
		}.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
	}

	/**
	 * The callback runs on the network executor thread, not the main thread. Any failure other
	 * than a ResourceException is reported with status -1.
	 */
	@Override
	public void tokenLogin(@NonNull final String token, @NonNull final LoginCallback callback) {
		ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					LoginResult result = loginByEncryptedToken(token);
					convertLoginResultToCurUser(result, null, null);
					callback.onSuccess(currentUser);
				} catch (ResourceException e) {
					Logger.w("UCManager", "tokenLogin:" + e.getMessage());
					callback.onFailed(toAccountException(e));
				} catch (Exception e) {
					callback.onFailed(new AccountException(new Status(-1),
							null));
				}
			}
		});
	}

	/**
	 * Clears the listener for any non-empty name, whichever name registered it.
	 */
	@Override
	public void unregisterGuestListener(String registerName) {
		LogHandler.d("UCManager", registerName + " 取消注册游客模式监听");

		String msg = null;
		if (TextUtils.isEmpty(registerName)) {
			msg = "注册名不可为空，取消注册失败";
		} else {
			guestListener = null;
		}
		if (msg != null)
			LogHandler.e("UCManager", msg);
	}

	/**
	 * Clears the listener whatever the argument is.
	 */
	@Override
    @Deprecated
	public void unregisterInvalidTokenListener(OnInvalidTokenListener aListener) {
		invalidTokenListener = null;
	}

	@Override
	public void unregisterInvalidTokenListener(String aRegisterName) {
			Logger.i("UCManager", aRegisterName + "取消注册Token失效监听");

		if (TextUtils.isEmpty(aRegisterName)) {
			Logger.w("UCManager", "Token失效监听注册名不能为空，取消注册失败");
		} else {
			invalidTokenListener = null;
		}
	}

	/**
	 * The main process fetches the time without auth and stores it with a fresh loginTime, so
	 * nonces restart from server time. A contending thread waits and returns false. Secondary
	 * processes ask the service and always return false.
	 */
	@Override
	public boolean updateServerTime() throws AccountException {
		Logger.w("UCManager", "更新服务器时间 start");
		if (isMainProcess) {
			if (getCurrentUser() == null)
				return false;

			if (tokenLock.tryLock()) {
				Logger.w("UCManager", "Token写锁定");
				try {
					final String uri = "${UCBaseUrl}server/time"; // 获取服务器时间的URL
					ClientResource timeClient = new ClientResource(uri);
					timeClient.setOptions(UCUtil.getNoAuthOption());
					try {
						Date serverTime = timeClient
								.get(new GetServerTimeResult.GetServerTimeConverter());
						if (currentUser != null
								&& currentUser.getMacToken() != null) {
							currentUser.getMacToken().setCurrentTime(serverTime);
							currentUser.setLoginTime(SystemClock
									.elapsedRealtime()); // 记下当前时间
							saveUserToDB(currentUser, true);
						}
						return true;
					} catch (ResourceException e) {
						UcExceptionReporterHelper.reportException(timeClient.getTraceId(),
								e);
						Logger.w("UCManager", e.getMessage());

						throw toAccountException(e);
					}
				} finally {
					Logger.w("UCManager", "Token写解锁");
					tokenLock.unlock();
				}
			} else {
                Logger.w("UCManager", "更新服务器时间中，忽略本次调用");
                tokenLock.lock();
                tokenLock.unlock();
			}
		} else {
            Logger.w("UCManager", "非主进程通过服务更新服务器时间");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            UcServiceClient.updateServerTime(new IUcCallback.Stub() {

                @Override
                public void onSuccess() throws RemoteException {
                    countDownLatch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    countDownLatch.countDown();
                }
            });
            try {
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w("UCManager", "UcServiceClient.updateServerTime： "
                                + e.getMessage());
            }
            Logger.d("UCManager", "非主进程通过服务更新服务器时间 结束 ");
		}
		Logger.w("UCManager", "更新服务器时间 end");
		return false;
	}

	@Override
    @Deprecated
	public boolean validateToken(String aAccessToken) throws AccountException {
		if (aAccessToken == null || this.currentUser == null
				|| this.currentUser.getMacToken() == null)
			return false;

		final String uri = "${UCBaseUrl}tokens/" + aAccessToken
				+ "/actions/valid";
		ClientResource validateClient = new ClientResource(uri);
		validateClient.setOptions(UCUtil.getNoAuthOption());

		String ucBaseUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
		String nonce = (this.currentUser.getMacToken().getCurrentTime()
				.getTime() + ":" + UCUtil.generateMixRandomCode(8));
		String host = Uri.parse(ucBaseUrl).getAuthority();
		String httpMethod = "POST";
		String macContent = nonce + "\n" + httpMethod + "\n" + ucBaseUrl + "\n"
				+ host + "\n";
		String macSign = hmacSha256Base64(macContent, this.currentUser
				.getMacToken().getMacKey());

		String requestBody = String
				.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
						macSign, nonce, httpMethod, ucBaseUrl, host);
		try {
			validateClient.post(requestBody);
			return true;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(validateClient.getTraceId(), e);
			Logger.w("UCManager", e.getMessage());

			throw toAccountException(e);
		}
	}
}
