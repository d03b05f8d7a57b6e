/*
 * Uploads a local file to S3-style storage for a content service, either in one request (upload)
 * or in resumable chunks (multipartUpload). Each storage call is preceded by a request to the
 * service's token URL. The JSON reply is parsed into an S3UpLoadToken and turned into Date,
 * Authorization, Url and Host entries for the IUpLoader. Chunked uploads run init, then one part
 * per chunk, then complete. After each step the upload id, init token and collected ETags are
 * saved in SharedPreferences, so a later call with the same file and settings skips parts already
 * stored. The single-request path finishes by asking the service to validate the new entry.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClientImpl;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.content.s3.upload.IUpLoader;
import com.nd.smartcan.content.s3.upload.UpLoaderImpl;
import com.nd.smartcan.content.upload.ExtraUploadParam;
import com.nd.smartcan.content.upload.GetFileImpl;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;

public class S3PlatFormAdapter extends PlatformAdapter {
	
	/**
	 * Performs the storage-side calls (put, initiate, part, complete) using the header maps this
	 * class builds from tokens.
	 */
	private IUpLoader mS3UpLoader = new UpLoaderImpl();
	/**
	 * Cuts byte ranges of the source file into temporary chunk files and deletes them after each
	 * part.
	 */
	private GetFileImpl mIGetFile = new GetFileImpl();
	private static final String TAG = "S3PlatFormAdapter";
	/**
	 * Attempt limit shared by the token loops, the consecutive part-failure counter, and the
	 * validation loop in upload.
	 */
	private static final int MAX_RETRY_TIME = 3;
	/**默认连接超时时间ms*/
	private static final int DEFAULT_MAX_CONNECT_TIME = 10000;
	
	/**默认接收超时时间ms*/
	private static final int DEFAULT_MAX_READ_TIME = 60000;

	/**默认上传的块大小（字节）*/
	private static final int DEFAULT_MAX_UPLOAD_LENGTH = 5*1024*1024;

	/**
	 * Returns destDentry with ids filled in from the init token once every chunk is uploaded and
	 * completed, or null if the listener reports stop or pause. Throws when tokens, initiation,
	 * chunk copy or completion fail. A non-empty "name" in mHeaders replaces the local file name
	 * for the temporary chunk copies.
	 */
	@Override
	public Dentry multipartUpload(Context context, IDataProcessListenerForAdapter pDataProcessListener, UUID pSession, Dentry destDentry, String pUpLoadURL, Object extraParam, Map<String, Object> mHeaders, File pUpLoadFile)throws Exception{
		//本地文件名
		String cacheName = pUpLoadFile.exists() ? pUpLoadFile.getName() : "";
		//验证指定文件名
		if (mHeaders != null) {
			String expectfileName = (String)mHeaders.get("name");
			if ((expectfileName != null) && (!TextUtils.isEmpty(expectfileName))) {
				//文件名称重定义
				cacheName = expectfileName;
			}
		}
		//获取分片上传的块的最大值，优先级依次为：通过接口传进来的值,默认值
		int maxUploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
		// An ExtraUploadParam with a positive maxUploadLength overrides the 5 MB default; zero or
		// negative keeps the default.
		if (extraParam != null && extraParam instanceof ExtraUploadParam && ((ExtraUploadParam) extraParam).maxUploadLength>0) {
			maxUploadLength = ((ExtraUploadParam) extraParam).maxUploadLength;
		}

		// Thrown only when three consecutive part uploads fail; replaced by the file open or close
		// exception if one occurred in the loop.
		Exception lastException = new DaoException(1000, "尝试次数超过三次，返回失败");
		//完成分块上传的Token
		S3UpLoadToken completeToken = null;
		//初始化块的token
		S3UpLoadToken initMulitpleSliceToken = null;
		//分块总数
		int chunkTotal = 0;
		//本地文件总长度
		long fileLength = pUpLoadFile.length();
		//上一块文件上传成功的下一个位置
		long lastUpFilePos = 0;
		//要上传的文件块的结束位置
		long endPos;
		//上一成功上传到服务端的chunkNumber
		int lastUpChunkNum = 0;
		//本地文件的md5
		String fileMD5 = Md5.getFileMD5(pUpLoadFile);
		String uploadId = "";
		// Example: a 12 MB file with 5 MB chunks gives ceil(2.4) = 3 chunks, covering [0,5M),
		// [5M,10M) and [10M,12M). An empty file gives 0 and the chunk loop never runs.
		chunkTotal = (int)Math.ceil(fileLength * 1.0F / maxUploadLength);
		// Resume key: it changes if the file content, chunk count, destination path or name, or
		// chunk size changes, so a saved status is reused only for an identical upload.
		String localUploadName = MD5.getMD5(fileMD5+chunkTotal+destDentry.getPath()+ destDentry.getName()+maxUploadLength) + "_" + destDentry.getName();
		SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context);
		String tmpStr = preferencesUtil.getString(localUploadName);
		S3PlatformUploadStatus uploadStatus = new S3PlatformUploadStatus();
		// No saved entry, or one cleared to "" after a finished or failed upload, starts a fresh
		// status.
		if(tmpStr == null || tmpStr.equals("")){
			uploadStatus = new S3PlatformUploadStatus();
		}
		else{
			uploadStatus = ClientResourceUtils.stringToObj(tmpStr, S3PlatformUploadStatus.class);
		}
		Map<String, Object> initMulitHdrs = new HashMap<String, Object>();
		// A status without an init token means no multipart upload was started yet: fetch the init
		// token, initiate, and persist both before uploading any part.
		if(uploadStatus.getInit_token() == null) {
			int j = 0;
			// Only a ResourceException from parsing leads to another attempt; each attempt makes a
			// new token request.
			for (; j < MAX_RETRY_TIME; ++j) {
				String tempStr = getInitiateMultipartUploadToken(pUpLoadURL, destDentry.getName(), destDentry.getPath(), fileMD5, pUpLoadFile.length(), mHeaders, pSession);
				try {
					initMulitpleSliceToken = ClientResourceUtils.stringToObj(tempStr,S3UpLoadToken.class);
					initMulitHdrs.put("Date", initMulitpleSliceToken.mUpLoadParams.getmUploadDate());
					initMulitHdrs.put("Authorization", initMulitpleSliceToken.mUpLoadParams.getmUploadToken());
					initMulitHdrs.put("Url", initMulitpleSliceToken.mUpLoadParams.getmUploadUrl());
					initMulitHdrs.put("Host", initMulitpleSliceToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e1) {
					Log.getStackTraceString(e1);
				}
			}
			// Three failed parses leave the token null and abort before any storage call.
			if (initMulitpleSliceToken == null) {
				Exception e = new Exception("初始化分块上传的Token信息获取");
				Log.getStackTraceString(e);
				throw e;
			}
			// The storage service returns the upload id that every part and the completion must
			// carry.
			uploadId = mS3UpLoader.initiateMultipartUpload(initMulitHdrs);
			String msgLog = "从接口取初始化分块上传结果：uploadId="+uploadId;
			if (uploadId == null || TextUtils.isEmpty(uploadId)){
				Exception e = new Exception("初始化分块上传失败");
				Log.getStackTraceString(e);
				throw e;
			}
			uploadStatus.setUpload_id(uploadId);
			uploadStatus.setInit_token(initMulitpleSliceToken);
			tmpStr = ClientResourceUtils.turnObjectToJsonParams(uploadStatus);
			// Persisting here lets a later call reuse this upload id instead of starting a new
			// multipart upload.
			preferencesUtil.putString(localUploadName, tmpStr);
		}
		else{
			initMulitpleSliceToken = uploadStatus.getInit_token();
			uploadId = uploadStatus.getUpload_id();
			String msgLog = "从缓存取初始化的分块上传结果：uploadId="+uploadId;
		}
		// A saved status with an empty id is cleared, so the next call starts over.
		if(TextUtils.isEmpty(uploadId)) {
			preferencesUtil.putString(localUploadName,"");
			Exception e = new Exception("初始化分块上传失败");
			Log.getStackTraceString(e);
			throw e;
		}
		//用于保存分块上传服务端返回的ETag
		ArrayList<String> etags = null;
		// etags holds one ETag per uploaded chunk in chunk order; its size is the count of chunks
		// already stored, which drives the skip below.
		if(uploadStatus.getEtags() == null){
			etags = new ArrayList<String>();
			uploadStatus.setEtags(etags);
			tmpStr = ClientResourceUtils.turnObjectToJsonParams(uploadStatus);
			preferencesUtil.putString(localUploadName, tmpStr);
		}
		else{
			etags = uploadStatus.getEtags();
		}
		int retry0TimeCount = 0;
		// Each pass handles one chunk; the loop exits when the whole file is covered or after
		// three consecutive failed part uploads.
		while (lastUpFilePos < fileLength && retry0TimeCount < MAX_RETRY_TIME){
			int i =0;
			endPos = lastUpFilePos+maxUploadLength;
			// Clamps the last chunk: for 12 MB with 5 MB chunks, the third pass gives endPos =
			// min(15M, 12M) = 12M.
			endPos = endPos > fileLength ? fileLength : endPos;//获取最后块的长度
			String debugStr = "读取要上传的分块位置 lastUpFilePos="+ lastUpFilePos + " endPos=" + String.valueOf(endPos);
			File upLoadFile = null;
			RandomAccessFile randomAccess = null;
			try{
				String filePath = pUpLoadFile.getPath();
				randomAccess = new RandomAccessFile(filePath, "r");
			}
			catch (FileNotFoundException e) {
				lastException = e;
				Log.getStackTraceString(lastException);
			}
			// The chunk copy is made before the stop, pause and already-uploaded checks, so each
			// of those paths handles the temporary file itself.
			upLoadFile = mIGetFile.getCopyFileWithName(context, cacheName, randomAccess, lastUpFilePos, endPos);
			if(randomAccess != null){
				try {
					randomAccess.close();
				} catch (IOException e) {
					Log.getStackTraceString(e);
					lastException = e;
				}
			}
			// A null copy is treated as lack of local storage and aborts the upload, keeping saved
			// progress.
			if (upLoadFile == null){
				Exception e = new Exception("分包失败，本地存储空间不足");
				Log.getStackTraceString(e);
				throw e;
			}
			//判断是否停止或暂停
			if (pDataProcessListener.isStop()){
				mIGetFile.dealWithAfterUpLoad(upLoadFile);
				return null;
			}
			if (pDataProcessListener.isPause()){
				return null;
			}
			//第N个分块
			int chunkNum = lastUpChunkNum+1;
			// Chunks numbered up to the saved ETag count were stored in an earlier call, so the
			// position advances without uploading. Example: 2 saved ETags skip chunks 1 and 2 and
			// resume at chunk 3.
			if(chunkNum <= etags.size()){
				mIGetFile.dealWithAfterUpLoad(upLoadFile);//远程存在的云端块，删除本地缓存文件
				String tempLog = "第{"+String.valueOf(chunkNum)+"}分块已经上传服务端，无需再次上传";
				lastUpChunkNum = chunkNum;
				lastUpFilePos = endPos;
				retry0TimeCount = 0;
				continue ;
			}
			S3UpLoadToken fileChunkToken = null;
			Map<String, Object> partUpToken = new HashMap<String, Object>();
			// Part token parameters name the upload id, the object from the init token, and the
			// 1-based chunk number.
			String params = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\""+initMulitpleSliceToken.mUpLoadParams.getmObjectName()+"\",\"chunkNum\":"+chunkNum+"}";
			//获取分块上传的块token
			for (i = 0; i < MAX_RETRY_TIME; ++i){
				String tempStr = getMultipartUploadPartToken(pUpLoadURL, destDentry.getName(), destDentry.getPath(), params, mHeaders, pSession);
				try {
					fileChunkToken = ClientResourceUtils.stringToObj(tempStr,S3UpLoadToken.class);
					partUpToken.put("Date", fileChunkToken.mUpLoadParams.getmUploadDate());
					partUpToken.put("Authorization", fileChunkToken.mUpLoadParams.getmUploadToken());
					partUpToken.put("Url", fileChunkToken.mUpLoadParams.getmUploadUrl());
					partUpToken.put("Host", fileChunkToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e1) {
					Log.getStackTraceString(e1);
				}
			}
			// Aborts after three failed part-token parses; the saved status is kept, so a later
			// call resumes at this chunk.
			if(fileChunkToken == null){
				String errorMsg = "第N个分块上传的Token信息获取失败："+params;
				Exception e = new Exception(errorMsg);
				Log.getStackTraceString(e);
				throw e;
			}
			//分块上传结果：是否成功，onNotifyProgress，同时删除已经上传的本地缓存文件
			String etag = mS3UpLoader.multipartUploadPartByFile(partUpToken, uploadId, upLoadFile);
			String msgLog = "第{"+String.valueOf(chunkNum)+"}分块上传结果："+etag;
			boolean retStatus = false;
			// A non-empty ETag counts as success; progress is reported as endPos bytes out of
			// fileLength.
			if (!TextUtils.isEmpty(etag)){
				retStatus = true;
				pDataProcessListener.onNotifyProgress(endPos, fileLength);
				// The ETag is appended and the status saved before advancing, so an interruption
				// after this point does not re-upload this chunk.
				etags.add(etag);
				preferencesUtil.putString(localUploadName, ClientResourceUtils.turnObjectToJsonParams(uploadStatus));
				mIGetFile.dealWithAfterUpLoad(upLoadFile);
				msgLog = "第{"+String.valueOf(chunkNum) +"}分块上传成功，并删除第{"+String.valueOf(chunkNum)+"}分块的临时文件";
			}
			if (retStatus){
				lastUpChunkNum = chunkNum;
				lastUpFilePos = endPos;
				retry0TimeCount = 0;//重置0次分块上传
			}
			else{
				//上传失败，同时删除缓存
				mIGetFile.dealWithAfterUpLoad(upLoadFile);
				msgLog = "第{"+String.valueOf(chunkNum) +"}分块上传失败，尝试重新上传...同时删除第{"+String.valueOf(chunkNum)+"}分块的临时文件";
				// A failed chunk keeps the same position, so the next pass copies and uploads the
				// same range again.
				retry0TimeCount++;
			}
		}
		// Reached only when the failure counter stopped the loop; the saved status stays so a
		// later call can resume.
		if(retry0TimeCount >= MAX_RETRY_TIME){
			throw lastException;
		}

		Map<String, Object> completeTokenHdrs = new HashMap<String, Object>();
		completeToken = null;//完成条件的Token值
		// Completion token parameters carry the upload id and object name without a chunk number.
		String params = "{\"uploadId\":\"" + uploadId + "\",\"objectName\":\""+initMulitpleSliceToken.mUpLoadParams.getmObjectName()+"\"}";
		for (int i = 0; i < MAX_RETRY_TIME; ++i){
			String tempStr = getCompleteMultipartUploadToken(pUpLoadURL, destDentry.getName(), destDentry.getPath(), params, mHeaders, pSession);
			try {
				completeToken = ClientResourceUtils.stringToObj(tempStr,S3UpLoadToken.class);
				completeTokenHdrs.put("Date", completeToken.mUpLoadParams.getmUploadDate());
				completeTokenHdrs.put("Authorization", completeToken.mUpLoadParams.getmUploadToken());
				completeTokenHdrs.put("Url", completeToken.mUpLoadParams.getmUploadUrl());
				completeTokenHdrs.put("Host", completeToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e1) {
				Log.getStackTraceString(e1);
			}
		}
		if(completeToken == null){
			// Failing to get the completion token clears saved progress, so the next call starts a
			// new multipart upload.
			preferencesUtil.putString(localUploadName,"");
			String errorMsg = "完成分块上传的Token信息获取失败："+params;
			Exception e = new Exception(errorMsg);
			Log.getStackTraceString(e);
			throw e;
		}
		 
		//调用分块上传完成函数接口
		try{
			// The ETags list is passed in chunk order as collected.
			mS3UpLoader.completeMultipartUpload(completeTokenHdrs, uploadId, etags);
		}catch(Exception e){
			preferencesUtil.putString(localUploadName,"");
			Log.getStackTraceString(e);
			throw e;
		}
		// Success clears saved progress; the key would only be reused if the same file is uploaded
		// again.
		preferencesUtil.putString(localUploadName,"");//清除缓存中的上传进度
		//返回结果
		destDentry.setDentryId(initMulitpleSliceToken.mDentryId);
		destDentry.setParentId(initMulitpleSliceToken.mParentId);
		return destDentry;
	}

	/**
	 * Single-request upload: fetch a token, put the whole file, then ask the content service to
	 * validate the new entry and return the entry it replies with. Throws if putObject does not
	 * report "success" or validation yields no entry after three attempts.
	 */
	@Override
	public Dentry upload(UUID pSession, Dentry destDentry,
			String pUpLoadURL, Map<String, Object> mHeaders, File pUpLoadFile) throws Exception {
		String s3LocalMD5 = Md5.getFileMD5(pUpLoadFile);
		// 获取文件上传Token
		String tempStr = getUploadToken(pUpLoadURL, destDentry.getName(), destDentry.getPath(), s3LocalMD5, pUpLoadFile.length(),mHeaders, pSession);
		S3UpLoadToken upLoadToken = null;
		try {
			// A parse failure leaves the token null, so putObject is called with an empty header
			// map.
			upLoadToken = ClientResourceUtils.stringToObj(tempStr,S3UpLoadToken.class);
		} catch (ResourceException e1) {
			Log.getStackTraceString(e1);
		}
		// 上传文件
		Map<String, Object> stHeaders = new HashMap<String, Object>();
		if (upLoadToken != null && upLoadToken.mUpLoadParams != null){
			stHeaders.put("Date", upLoadToken.mUpLoadParams.getmUploadDate());
			stHeaders.put("Authorization", upLoadToken.mUpLoadParams.getmUploadToken());
			stHeaders.put("Url", upLoadToken.mUpLoadParams.getmUploadUrl());
			stHeaders.put("Host", upLoadToken.mUpLoadParams.getmUploadHost());
		}
		
		String uploadStatus = mS3UpLoader.putObject(stHeaders, pUpLoadFile);
		if (!uploadStatus.equals("success")) {
			Exception e = new Exception("上传失败");
			Log.getStackTraceString(e);
			throw e;
		}
		//重试次数
		int nRetryTimes = 3;
		//数据状态序列是否OK
		boolean b = false;
		Dentry resultItem = null;
		// The do-while runs with nRetryTimes 3, 2, 1 and stops when --nRetryTimes reaches 0, so at
		// most three PUTs.
		do{
			String strPath = "";
			if ((upLoadToken != null) && (!TextUtils.isEmpty(upLoadToken.mPath)))
				strPath = Utils.urlEncode(upLoadToken.mPath);
			String strDentryId = "";
			if ((upLoadToken != null) && (upLoadToken.mDentryId != null))
				strDentryId = upLoadToken.mDentryId.toString();
			// The URL keeps the ${ContentBaseUrl} placeholder as written; path and id fall back to
			// empty strings when the token lacks them.
			String strHref = "${ContentBaseUrl}dentries/actions/valid?session=" + pSession + "&path=" + strPath + "&dentryid=" + strDentryId;
			//查询上传数据的状态		
			ClientResource clientResource = new ClientResource(strHref);
			clientResource.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
			clientResource.setReadTimeout(DEFAULT_MAX_READ_TIME);
			try{
				// A ResourceException is logged and reported and the loop tries again; a non-null
				// entry ends it.
				resultItem = clientResource.put(Dentry.class);
				if (resultItem != null){
					b = true;
					break;
				}
			}catch(ResourceException e){
				Log.getStackTraceString(e);
				LogUtil.sendErrorLog(clientResource.getTraceId(), strHref, null, clientResource.getHeader(), null, 0, "failure", Log.getStackTraceString(e), pSession);
			}
		}while(--nRetryTimes > 0);
		
		if(!b){
			Exception e = new Exception("上传失败");
			Log.getStackTraceString(e);
			throw e;
		}

		return resultItem;
	}

	
	
	/**
	 * 获取完成分块上传的token
	 */
	private String getCompleteMultipartUploadToken(String strCompMultipartUploadTokenURL,String strFileName,String strDestPath,String params,Map<String, Object> mHeaders,UUID pSession){
		// Posts a multipart form of the caller's headers plus name, path, chunkType 3 and the
		// upload id/object params, and returns the response body as text for multipartUpload to
		// parse.
		NetworkClientImpl uploadclient = new NetworkClientOkImpl();
		NetworkRequest uploadRequest = new NetworkRequest();
		uploadRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		uploadRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		// Network-level retries are off; multipartUpload's loop does the retrying, making a fresh
		// request each time.
		uploadRequest.getRetryPolicy().setMaxNumRetries(0);
		uploadRequest.resetUrl(strCompMultipartUploadTokenURL);
		uploadRequest.method(1);
		HashMap<String, Object> getTokenBody = new HashMap<String, Object>();
		// Fields put after putAll replace any caller header with the same key; every value is sent
		// as its toString() text.
		getTokenBody.putAll(mHeaders);
		getTokenBody.put("name", strFileName);
		getTokenBody.put("path", strDestPath);
		getTokenBody.put("chunkType", 3);//取完成分块上传的Token
		getTokenBody.put("tokenParams", params);
		
		TypedMultipart uploadtypedString = new TypedMultipart();
		for(String key :getTokenBody.keySet()){
				uploadtypedString.addPart(key, new TypedString(getTokenBody.get(key).toString()));
		}
		uploadRequest.output(uploadtypedString);
		HttpResponse uploadresponse = null;
		try {
			// On a PerformException the error is logged and reported, and the response is still
			// null when read below.
			uploadresponse = uploadclient.performRequest(uploadRequest);
		} catch (PerformException e) {
			Log.getStackTraceString(e);
			LogUtil.sendErrorLog("", strCompMultipartUploadTokenURL, null, uploadRequest.getHeaders(), null, 0, "failure", Log.getStackTraceString(e), pSession);
		}
		String tempStr = ClientResourceUtils.readFromInputStream(uploadresponse);
		return tempStr;
	}
	
	
	
	/**
	 * 获取初始化块上传的Token
	 */
	private String getInitiateMultipartUploadToken(String strInitMultipartUploadTokenURL,String strFileName,String strDestPath,String strMD5,long strLength,Map<String, Object> mHeaders,UUID pSession){
		// Same request shape as the completion token call, with md5, size, direct 1, chunkType 1
		// and tokenParams from the uploader for type 1.
		NetworkClientImpl uploadclient = new NetworkClientOkImpl();		
		NetworkRequest uploadRequest = new NetworkRequest();
		uploadRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		uploadRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		uploadRequest.getRetryPolicy().setMaxNumRetries(0);
		uploadRequest.resetUrl(strInitMultipartUploadTokenURL);
		uploadRequest.method(1);
		HashMap<String, Object> getTokenBody = new HashMap<String, Object>();
		getTokenBody.putAll(mHeaders);
		getTokenBody.put("name", strFileName);
		getTokenBody.put("path", strDestPath);
		getTokenBody.put("md5", strMD5);
		getTokenBody.put("size", strLength);
		getTokenBody.put("direct", 1);
		getTokenBody.put("chunkType", 1);//取初始化分块上传的Token
		getTokenBody.put("tokenParams", mS3UpLoader.getTokenParams(1));
		TypedMultipart uploadtypedString = new TypedMultipart();
		for(String key :getTokenBody.keySet()){
			uploadtypedString.addPart(key, new TypedString(getTokenBody.get(key).toString()));
		}
		uploadRequest.output(uploadtypedString);
		HttpResponse uploadresponse = null;
		try {
			uploadresponse = uploadclient.performRequest(uploadRequest);
		} catch (PerformException e) {
			Log.getStackTraceString(e);
			LogUtil.sendErrorLog("", strInitMultipartUploadTokenURL, null, uploadRequest.getHeaders(), null, 0, "failure", Log.getStackTraceString(e), pSession);
		}
		String tempStr = ClientResourceUtils.readFromInputStream(uploadresponse);
		return tempStr;
	}
	
	
	/**
	 * 获取分块上传的分块Token
	 */
	private String getMultipartUploadPartToken(String strMultipartUploadPartTokenURL,String strFileName,String strDestPath,String tokenParams,Map<String, Object> mHeaders,UUID pSession){
		// Same request shape, with direct 1, chunkType 2 and the per-chunk params built in
		// multipartUpload.
		NetworkClientImpl uploadclient = new NetworkClientOkImpl();		
		NetworkRequest uploadRequest = new NetworkRequest();
		uploadRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		uploadRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		uploadRequest.getRetryPolicy().setMaxNumRetries(0);
		uploadRequest.resetUrl(strMultipartUploadPartTokenURL);
		uploadRequest.method(1);
		HashMap<String, Object> getTokenBody = new HashMap<String, Object>();
		getTokenBody.putAll(mHeaders);
		getTokenBody.put("name", strFileName);
		getTokenBody.put("path", strDestPath);
		getTokenBody.put("direct", 1);
		getTokenBody.put("chunkType", 2);//取分块上传的块Token
		getTokenBody.put("tokenParams", tokenParams);

		TypedMultipart uploadtypedString = new TypedMultipart();
		for(String key :getTokenBody.keySet()){
			uploadtypedString.addPart(key, new TypedString(getTokenBody.get(key).toString()));
		}
		uploadRequest.output(uploadtypedString);
		HttpResponse uploadresponse = null;
		try {
			uploadresponse = uploadclient.performRequest(uploadRequest);
		} catch (PerformException e) {
			Log.getStackTraceString(e);
			LogUtil.sendErrorLog("", strMultipartUploadPartTokenURL, null, uploadRequest.getHeaders(), null, 0, "failure", Log.getStackTraceString(e), pSession);
		}
		String tempStr = ClientResourceUtils.readFromInputStream(uploadresponse);
		return tempStr;
	}
	
	
	
	/**
	 * 获取上传文件Token
	 */
	private String getUploadToken(String strGetUploadTokenURL,String strFileName,String strDestPath,String strMD5,long strLength,Map<String, Object> mHeaders,UUID pSession) throws Exception{
		// Token request for the single-request upload: md5 and size plus tokenParams for type 0,
		// without chunkType. Unlike the multipart token calls, a PerformException is rethrown to
		// upload's caller.
		NetworkClientImpl uploadclient = new NetworkClientOkImpl();
		NetworkRequest uploadRequest = new NetworkRequest();
		uploadRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		uploadRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		uploadRequest.getRetryPolicy().setMaxNumRetries(0);
		uploadRequest.resetUrl(strGetUploadTokenURL);
		uploadRequest.method(1);
		HashMap<String, Object> getTokenBody = new HashMap<String, Object>();
		getTokenBody.putAll(mHeaders);
		getTokenBody.put("name", strFileName);
		getTokenBody.put("path", strDestPath);
		getTokenBody.put("md5", strMD5);
		getTokenBody.put("size", strLength);
		getTokenBody.put("tokenParams", mS3UpLoader.getTokenParams(0));
		TypedMultipart uploadtypedString = new TypedMultipart();
		for(String key :getTokenBody.keySet()){
			uploadtypedString.addPart(key, new TypedString(getTokenBody.get(key).toString()));
		}
		uploadRequest.output(uploadtypedString);
		HttpResponse uploadresponse = null;
		try {
			uploadresponse = uploadclient.performRequest(uploadRequest);
		} catch (PerformException e) {
			Log.getStackTraceString(e);
			LogUtil.sendErrorLog("", strGetUploadTokenURL, null, uploadRequest.getHeaders(), null, 0, "failure", Log.getStackTraceString(e), pSession);
			throw e;
		}
		String tempStr = ClientResourceUtils.readFromInputStream(uploadresponse);
		return tempStr;
	}
}
