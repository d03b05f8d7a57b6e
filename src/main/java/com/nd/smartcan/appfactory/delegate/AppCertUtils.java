/*
 * Static helpers for application startup. isAPKNotBeChange reads the app's first signing
 * certificate through getSingInfo and parseSignature, then compares its RSA modulus with the hex
 * key of the IAppCertificate registered in AppICerManager. Three startup timestamps are held in
 * static fields through setters, and saveProviderTime reports the provider span to DataCollection.
 * Other helpers install a file logging strategy and show a toast for 64-bit processes in component
 * function or integration scope. Failures are logged and turned into null or false instead of
 * being thrown.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.commons.util.system.SDCardUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/** 应用证书校验工具类 */
public final class AppCertUtils
{
	private static final String						TAG	= "AppCertUtils";

	/**
	 * Startup timestamps in milliseconds, 0 until the matching setter is called; all three are
	 * process-wide static state.
	 */
	private static long	mAppStartTimeMills			= 0;
	private static long	mProviderStartTimeMills	= 0;
	private static long	mProviderEndTimeMills		= 0;

	private AppCertUtils()
	{
	}

	/**
	 * 获取application启动时间
	 * 
	 * @return ms
	 */
	public static long getBeginTimeMills()
	{
		return mAppStartTimeMills;
	}

	/**
	 * 获取providerStart时间
	 * 
	 * @return ms
	 */
	public static long getProviderBeginTimeMills()
	{
		return mProviderStartTimeMills;
	}

	/**
	 * 获取providerEnd时间
	 * 
	 * @return ms
	 */
	public static long getProviderEndTimeMills()
	{
		return mProviderEndTimeMills;
	}

	/**
	 * 获得证书信息
	 * 
	 * @param context Context
	 * @return 应用证书
	 */
	public static X509Certificate getSingInfo(Context context)
	{
		if (context == null)
		{
			return null;
		}
		try
		{
			// from package info
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is checked; any further signers are ignored.
			Signature[] signs = packageInfo.signatures;
			if (signs.length < 1)
			{
				return null;
			}
			String info = "config publicKey signatures:" + signs[0].toCharsString();
			// The raw signature bytes are the DER-encoded X.509 certificate, so they are parsed
			// into a certificate here.
			return parseSignature(signs[0].toByteArray());
		}
		catch (Exception e)
		{
			// Any failure, such as the package not being found, is logged and null is returned.
			LogHandler.e("", "获取失败" + e.getMessage());
		}
		return null;
	}

	/**
	 * 初始化日志输出策略
	 * 
	 * @param context Context
	 */
	public static void initLogStrategy(Context context)
	{
		try
		{
			// If no log directory is available, the current Logger strategy is kept; exceptions
			// are swallowed so logging setup cannot stop startup.
			String cacheDir = SDCardUtils.getLogDirPath(context);
			if (!TextUtils.isEmpty(cacheDir))
			{
				// 调试日志输出
				Logger.setStrategy(new PrinterLoggerStrategyImp(context, cacheDir));
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 校验应用证书
	 * 
	 * @param context Context
	 * @return 结果
	 */
	public static boolean isAPKNotBeChange(Context context)
	{
		X509Certificate sign = getSingInfo(context);
		boolean result = false;
		// The certificate is registered under "AppFactoryCertificate" by
		// ClassDelegate.beforeCreate, which must happen before this lookup.
		IAppCertificate config = AppICerManager.instance().getICertificate();
		String info = "config publicKey Modulus:" + config.getPublicKey();
		if (sign != null && config != null && sign.getPublicKey() != null && sign.getPublicKey() instanceof RSAPublicKey)
		{
			RSAPublicKey key = (RSAPublicKey)sign.getPublicKey();
			try
			{
				// The configured key is read as a base-16 modulus, for example "0A1F" gives 2591;
				// a string that is not hex throws and is caught below, leaving the result false.
				BigInteger configKey = new BigInteger(config.getPublicKey(), 16);
				String info1 = "config publicKey Modulus BigInteger:" + configKey;
				String info2 = "apk publicKey:" + key.toString();
				// Only the modulus is compared, not the public exponent; equal moduli give true.
				result = configKey.compareTo(key.getModulus()) == 0;
				Logger.i(TAG, "apk certificate check result : " + result);
			}
			catch (Exception e)
			{
				Logger.e(TAG, "key格式不正确：" + config.getPublicKey());
			}
		}
		return result;
	}

	/**
	 * 判断进程是否为 64 位
	 * 
	 * @return boolean
	 */
	public static boolean isProcessEnv64()
	{
		boolean is64BitMode = false;
		// From Android M, Process.is64Bit answers directly; on L to L_MR1 the preferred ABI is
		// used; below L the result stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (android.os.Process.is64Bit())
			{
				is64BitMode = true;
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			// 以首选 ABI 判断
			if (Build.SUPPORTED_ABIS.length > 0)
			{
				String abi = Build.SUPPORTED_ABIS[0];
				// Only ABIs containing "arm64" count, so other 64-bit ABIs yield false on these
				// versions.
				if (null != abi && abi.contains("arm64"))
				{
					is64BitMode = true;
				}
			}
		}
		return is64BitMode;
	}

	/**
	 * 将签名解析为证书
	 * 
	 * @param signRawData 签名数据
	 * @return 应用证书
	 */
	public static X509Certificate parseSignature(byte[] signRawData)
	{
		X509Certificate result = null;
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			InputStream ins = new ByteArrayInputStream(signRawData);
			result = (X509Certificate)factory.generateCertificate(ins);
		}
		catch (CertificateException e)
		{
			LogHandler.e("", "获取失败ct" + e.getMessage());
		}
		return result;
	}

	/**
	 * 存储Provider的耗时时间
	 */
	public static void saveProviderTime()
	{
		String durationStr = "";
		// If the end time is not after the begin time (including both still 0) the reported
		// duration is "0"; for example begin 1000 and end 1350 give "350".
		if (AppCertUtils.getProviderEndTimeMills() > AppCertUtils.getProviderBeginTimeMills())
		{
			durationStr = "" + (AppCertUtils.getProviderEndTimeMills() - AppCertUtils.getProviderBeginTimeMills());
		}
		else
		{
			durationStr = "0";
		}
		DataCollection.stopMethodTracing(null, "appFactoryPerformance", "app_life_timeend_provider", durationStr);
	}

	/**
	 * 存储application启动时间
	 * 
	 * @param time application启动时间
	 */
	public static void setBeginTimeMills(long time)
	{
		AppCertUtils.mAppStartTimeMills = time;
	}

	/**
	 * 存储providerStart时间
	 * 
	 * @param time providerStart时间
	 */
	public static void setProviderBeginTimeMills(long time)
	{
		AppCertUtils.mProviderStartTimeMills = time;
	}

	/**
	 * 存储providerEnd时间
	 * 
	 * @param time providerEnd时间
	 */
	public static void setProviderEndTimeMills(long time)
	{
		AppCertUtils.mProviderEndTimeMills = time;
	}

	/**
	 * 提示当前运行环境：components 处于 function/integration 且运行环境为 64 位时 Toast 提示 <br>
	 * 
	 * @param context Context
	 */
	public static void toastCurrentProcessEnv(Context context)
	{
		if (null == context)
		{
			return;
		}

		// 当前 components 所处生命周期
		String appfactoryScope = AppFactory.instance().getEnvironment("scope");

		// 仅在 components 状态存在 function/integration 时，Toast 提示
		if (TextUtils.equals(appfactoryScope, "component_function")
				|| TextUtils.equals(appfactoryScope, "component_integration"))
		{
			if (AppCertUtils.isProcessEnv64())
			{
				// toast with resource
				String message = "当前运行环境是 64 位，弹出提示 " + appfactoryScope;
				// The shown text comes from the string resource.
				Toast.makeText(context, R.string.appfactory_oncreate_currentEnv_toast, Toast.LENGTH_SHORT).show();
			}
			else
			{
				String message = "当前运行环境是 32 位，不弹出提示 " + appfactoryScope;
			}
		}
	}
}
