/*
 * Database helpers that build identifying strings from the package name, the class simple name and
 * an id. They also encrypt and decrypt values with AES under a key made from the device identifier
 * reported by Tools plus the app package name. Finally, they pack which of a fixed list of common
 * parameter keys are present into an int bitmask, and getEncryptBinaryStr turns that int back into
 * a fixed-width bit string. Encryption and decryption read the Application from SdkManager, so
 * setApp must have run first.
 */
package com.nd.smartcan.datalayer.tools;

import android.content.Context;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.List;
import java.util.Map;

/**
 * DB有关工具类<br/>
 */
public final class DbUtil {
	/** 输出日志时的TAG */
	private static final String TAG = DbUtil.class.getSimpleName();
	
	/** 由包名、类名和id拼接出特殊字符串 */
	public static String getSpecialStr(Context context, Class<?> objClazz, String mId) {
		if(context == null){
			return null;
		}
		if(objClazz == null) {
			return null;
		}
		// A null, empty or whitespace-only id gives null; package "a.b", class User and id " 7 "
		// give "a.bUser7".
		if (mId != null && mId.trim().length() != 0) {
			return context.getPackageName() + objClazz.getSimpleName() + mId.trim();
		} else {
			return null;
		}
	}
	
	public static String toDecrypt(byte[] bytes) { 
		String result = null;
		try {
			if(bytes != null){
				// The decrypted bytes become a string in the platform default charset; null input
				// or a SecurityException leaves the result null.
				result = new String(AES.decrypt(getKey(), bytes));
			}
		} catch (com.nd.smartcan.commons.util.security.SecurityException e) {
			String errorLog = "catch SecurityException, e = " + e.getMessage();
		}
		
		return result;
	}
	
	public static byte[] toEncrypt(Object obj) { 
		byte[] result = null;
		try {
			if(obj != null){
				// Only obj.toString() is encrypted, so any object is stored as its string form;
				// null input or a SecurityException yields null.
				result = AES.encrypt(getKey(), obj.toString());
			}
		} catch (com.nd.smartcan.commons.util.security.SecurityException e) {
			String errorLog = "catch SecurityException, e = " + e.getMessage();
		}
		return result;
	}
	
	private static String getKey() {
		// Throws NullPointerException when SdkManager holds no Application yet.
		Context applicationContext = SdkManager.sharedManager().getApp().getApplicationContext();
		String key = Tools.getPhoneIMEIorESN(applicationContext) + applicationContext.getPackageName();
		return key;
	}
	
	/**
	 * 生成加密的BIT
	 * @param usualParamKeys 常用参数keys
	 * @param paramKeys 参数keys
	 * @return 加密的BIT
	 */
	public static int generateEncryptInt(String[] usualParamKeys, List<String> paramKeys){
		if(usualParamKeys == null || usualParamKeys.length <= 0 || paramKeys == null || paramKeys.isEmpty()){
			return 0;
		}

		// The first key becomes the most significant bit: keys [a, b, c] with only a and c present
		// give "101", which is 5. More than 31 keys can push the value past int range, and
		// Integer.valueOf then throws NumberFormatException.
		StringBuilder builder = new StringBuilder();
		for(String key : usualParamKeys){
			builder.append(paramKeys.contains(key) ? "1" : "0");
		}

		return Integer.valueOf(builder.toString(), 2);
	}
	
	/**
	 * 生成加密的BIT
	 * @param usualParamKeys 常用参数keys
	 * @param params 参数
	 * @return 加密的BIT
	 */
	public static int generateEncryptInt(String[] usualParamKeys, Map<String, String> params){
		if(usualParamKeys == null || usualParamKeys.length <= 0 || params == null || params.isEmpty()){
			return 0;
		}

		StringBuilder builder = new StringBuilder();
		for(String key : usualParamKeys){
			// Here a key counts as present only when its value is non-null, so a key mapped to
			// null contributes 0.
			builder.append(params.get(key) != null ? "1" : "0");
		}

		return Integer.valueOf(builder.toString(), 2);
	}

	/**
	 * 获取加密后的BIT的二进制
	 * @param n 常用参数keys的长度
	 * @param bit 加密的BIT
	 * @return 加密的二进制
	 */
	public static String getEncryptBinaryStr(int n, int bit){
		// toBinaryString drops leading zeros, so they are restored up to width n: n 3 with bit 1
		// gives "001". A string already longer than n is returned unchanged.
		String result = Integer.toBinaryString(bit);
		if(result.length() < n){
			int size = n - result.length();
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < size; i++){
				builder.append("0");
			}

			result = builder.toString() + result;
		}

		return result;
	}

	private DbUtil(){
	}
}
