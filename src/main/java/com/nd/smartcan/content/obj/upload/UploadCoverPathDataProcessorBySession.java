/*
 * Uploads a local file to a content service under a login session, either directly through a
 * platform adapter or in slices through the service's own upload endpoint. It also keeps a local
 * task record in step with progress. processData checks the parameters, confirms the file may be
 * uploaded, computes its MD5 and task key, gets the session and writes a new record before any
 * network call. The service configuration then decides the route: uploadByPlatForm hands the file
 * to the session S3 adapter, while upload cuts the file into slices, sends each through doUpload
 * and skips slices the server already holds. Stop and pause requests are checked before each slice
 * and rethrown unchanged, while any other failure marks the record failed before propagating.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterBySession;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the tag, session source, notifier and helpers set at construction; each processData
 * call builds its own record and upload state.
 */
public class UploadCoverPathDataProcessorBySession implements IDataProcessor {
	/** 日志Tag */
	private static final String TAG = "UploadCoverPathDataProcessorBySession";
	/** 设置请求的TAG内容 */
	private String tag; 
	/** session获取对象 */
	private IGetSession iGetSession;	
	/** 上传完成后通知业务服务器的对象 */
	private INotify iNotify;
	/** 文件操作对象 */
	private IGetFile iGetFile = new GetFileImpl();
	/**
	 * Its key becomes the task id, which every later record lookup in a processData call uses.
	 */
	private IKeyGenerator keyGenerator = new DefaultKeyGenerator();

	/**
	 * 设置请求的tag内容
	 * @param tag 要设置的tag内容
	 * @param iGetSession 获取session的对象
	 * @param iNotify 上传完成后通知业务服务器的对象
	 */
	public UploadCoverPathDataProcessorBySession(String tag, IGetSession iGetSession, INotify iNotify) {
		// The tag is copied into each task record; a null iNotify makes the sliced path treat
		// completion as notified.
		this.tag = tag;
		this.iGetSession = iGetSession;
		this.iNotify = iNotify;
	}

	/**
	 * 进行一个分块上传的实现逻辑
	 * @param serviceName 存储对应的业务类型
	 * @param params 需要设置的请求参数
	 * @param retryCount 重试的次数
	 * @return 返回上传服务器的结果
	 * @throws Exception
	 */
	private String doUpload(String serviceName, Map<String, Object> params, int retryCount, UUID session) throws Exception{
		// The session UUID travels only in this query string.
		StringBuilder url = new StringBuilder().append("${ContentUploadBaseUrl}");
        url.append("upload");
        url.append("?serviceName=").append(serviceName).append("&session=" + session);

        ClientResource clientResource = new ClientResource(url.toString());
        // Connect timeout 10 s; read timeout 3 * 20 * 1000 = 60000 ms for the reply to one slice.
        clientResource.setConnectionTimeout(10000);
        clientResource.setReadTimeout(3 * 20 * 1000);
        if(params != null){
        	for(Map.Entry<String, Object> entry : params.entrySet()) {
        		// File values become file fields; everything else, including the Integer scope, is
        		// sent as its String.valueOf text, so a null value goes out as "null".
        		if(entry.getValue() instanceof File) {
        			clientResource.addField(entry.getKey(), (File)entry.getValue());	
        		}else {
        			clientResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
        		}
        	}
        }
        try {
            // Options come from UploadRestDAO.getNoAuthOption, so the session query parameter is
            // what ties this request to the login.
            clientResource.setOptions(UploadRestDAO.getNoAuthOption());
            String uploadResult = clientResource.post();
            return uploadResult;
        } catch (ResourceException ex) {
			//发送异常上报信息  以上传接口进行发送
			try{
				// Reports the failure with the trace id and current retry count; errors from the
				// reporter are swallowed so that the original ResourceException is rethrown, and
				// upload counts it as a failed attempt.
				LogUtil.sendErrorLog(clientResource.getTraceId(),clientResource.getURI(), String.valueOf(params),
						clientResource.getHeader(), null, retryCount, "failure", Log.getStackTraceString(ex),session);
			}catch (Exception e){

			}
            throw ex;
        }		
	}
	
	/**
	 * 上传对应的文件到服务端
	 * @param session 登录会话标志
	 * @param file 要上传的文件对象 处理所有的文件上传逻辑处理，通过将所有的文件分割为数据长度的块，进行上传的重试操作
	 * @param serviceName 存储的服务类型
	 * @param fileName 上传的服务器文件名称
	 * @param remotePath 远程存储的路径
	 * @param iDataProcessListenerForAdapter 上传进度的监听器
	 * @return 返回上传服务器的结果
	 * @throws Exception
	 */
	private Object upload(UUID session, File file, String serviceName, String fileName, String remotePath, IDataProcessListenerForAdapter iDataProcessListenerForAdapter, String taskId, String sign, int scope) throws Exception{
		// Thrown after three failed attempts; each catch below replaces it, so the caller gets the
		// last exception caught, or this one if none was.
		Exception exception = new Exception("尝试次数超过三次，返回失败");
		//当前上传文件的大小
		long totalLen = file.length();
		//要上传文件的分块数量
		int chunks = (int) Math.ceil((double) totalLen
                 *1.0F / (float) PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
        //上一次上传的位置
		long lastUpFilePos = 0; 
		//重试次数
		int retryCount = 0;
		//分块索引
		int chunkIndex = 0;

		//获取文件的分块上传状态信息
		Map<String, Object> uploadStatus = new HashMap<String, Object>();
		// Asks the server which slice indexes it already holds, keyed by the index as a string; if
		// the query fails the map stays empty and every slice is sent.
		try{
			UploadRestDAO uploadRestDAO = new UploadRestDAO();
			Map<String, Object> map = uploadRestDAO.getUploadStatus(serviceName, fileName, remotePath, chunks,session);
			if(map != null && !map.isEmpty()){
				uploadStatus.putAll(map);
			}
		}catch (Exception e){
			String msg = "获取分块的状态失败，异常信息：" + e.getMessage();
		}

		//循环进行上传的数据
        while(lastUpFilePos < totalLen && retryCount < 3) {
        	long endPos = lastUpFilePos + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        	// Clamps the last slice: for a file 2.5 times the limit, the third pass reads from 2
        	// to 2.5 limits.
        	if(endPos > totalLen){
        		endPos = totalLen;
        	}
        	String posMsg = "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
        	//进行文件的分块存储操作
        	RandomAccessFile raf = null;
        	try{
        		String filePath = file.getAbsolutePath();
        		raf = new RandomAccessFile(filePath, "r");
        	}catch (FileNotFoundException e) {
        		exception = e;
				e.getMessage();
			}
        	
        	// Copies the range lastUpFilePos to endPos into a temporary file; that copy, not the
        	// original, is posted and later handed to dealWithAfterUpLoad.
        	File copyFile = this.iGetFile.getCopyFileWithName(AppContextUtils.getContext(), fileName, raf, lastUpFilePos, endPos);
        	try {
        		// The reader is only needed for the copy, so it is closed before any network work.
        		raf.close();
			} catch (IOException e) {
				exception = e;
				e.getMessage();
			}
        	// A null copy fails the upload at once, without using the retry budget.
        	if(copyFile == null){
        		throw new Exception("分包失败，本地存储空间不足");
        	}

        	//检查当前是否为停止上传
			if (null != iDataProcessListenerForAdapter && iDataProcessListenerForAdapter.isStop()){
				//停止上传,更新数据库记录
				TaskRecord taskRecord1 = TaskOrmDao.queryByTaskId(taskId, 1);
				// Stop is checked before pause and before sending: status 6 is saved, the slice
				// file removed, and processData rethrows TaskStopException without marking the
				// record failed.
				if(taskRecord1 != null){
					//更新数据库记录状态为 上传停止
					taskRecord1.setStatus(6);
					TaskOrmDao.updateData(taskRecord1);
				}
				iGetFile.dealWithAfterUpLoad(copyFile);
				throw new TaskStopException("upload task is stop");
			}	

			//检查当前是否为暂停上传
			if (iDataProcessListenerForAdapter != null && iDataProcessListenerForAdapter.isPause()) {
				//暂停上传,更新数据库记录
				TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				// Pause saves status 5; processData rethrows TaskPauseException unchanged, so
				// status 5 stays on the record.
				if(taskRecord != null){
					//更新数据库记录状态为 上传暂停
					taskRecord.setStatus(5);
					TaskOrmDao.updateData(taskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}			

        	// For the third slice of a file 2.5 times the limit: chunk 2, pos 2 limits, chunkSize
        	// half a limit, size the whole length.
        	Map<String, Object> params = new HashMap<String, Object>();
        	params.put("scope", scope);
        	params.put("file", copyFile);
        	params.put("filePath", remotePath + "/" + fileName);
        	params.put("chunks", String.valueOf(chunks));
        	params.put("chunk", String.valueOf(chunkIndex));
			params.put("chunkSize", String.valueOf(endPos - lastUpFilePos));
        	params.put("size", String.valueOf(totalLen));
        	params.put("pos", String.valueOf(lastUpFilePos));
			String result = null;
			boolean isUpload = true;
        	try{
				// Slices the server already holds reuse its stored value as the reply instead of
				// being posted; isUpload false stops them from firing a progress callback in the
				// partial branch.
				if(uploadStatus.containsKey(String.valueOf(chunkIndex))){
					isUpload = false;
					result = uploadStatus.get(String.valueOf(chunkIndex)).toString();
					String msg = "第{" + String.valueOf(chunkIndex) + "}分块已经上传服务端，无需再次上传：" + result ;
				}else{
					result = doUpload(serviceName, params, retryCount, session);	
				}
        	}catch(Exception e){
        		// A send error becomes a null result, which the next block counts as one failed
        		// attempt.
        		exception = e;
				result = null;
				isUpload = true;
				e.getMessage();
        	}

			String msg = "第{" + String.valueOf(chunkIndex) + "}分块上传结果：" + result ;
			try{
        		boolean isSuccess = true;
        		if(!TextUtils.isEmpty(result)){
        			JSONObject json = new JSONObject(result);
            		// A dentry_id in the reply means the whole file is stored, ending the upload
            		// at whichever slice returns it.
            		boolean isDenId = json.has("dentry_id");
            		if(isDenId){   //判断是否返回dentry_id,返回dentry_id则表示文件上传已结束
            			try {
							ObjectMapper objectMapper = new ObjectMapper();
							// Unknown JSON properties are ignored so extra server fields do not
							// stop mapping to Dentry.
							objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            				Dentry dentry = objectMapper.readValue(result.toString(), Dentry.class);
							if(dentry != null){
								if(dentry.getINode() != null){
									// The inode's MD5 is replaced by the locally computed
									// signature before the dentry is saved and returned.
									dentry.getINode().setMd5(sign);
								}
								//更新数据库记录信息
								TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
								if(taskRecord != null){
									//更新数据库记录信息
									taskRecord.setStatus(2);
									taskRecord.setProcessedLength(endPos);
									taskRecord.setTotalLength(totalLen);
									taskRecord.setDentryId(dentry.getDentryId().toString());
									taskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
									TaskOrmDao.updateData(taskRecord);
								}

								//调用最新通知接口
								boolean isNotify = true;
								if(this.iNotify != null){
									// The business server is told before progress is reported; a
									// false reply turns the finished upload into an exception, and
									// processData then overwrites status 2 with status 3.
									isNotify = this.iNotify.toNotify();
								}
								
								if(iDataProcessListenerForAdapter != null){
									// 可以在匿名内部类中监听上传进度
									iDataProcessListenerForAdapter.onNotifyProgress(endPos, totalLen); 
								}
								
								String msg1 = "完整文件上传成功，删除第{" + String.valueOf(chunkIndex) + "}分块的临时文件";
								if(!isNotify){
									Exception exception2 = new Exception("上传失败：通知业务服务器返回失败");
									throw exception2;
								}else{
									return dentry;
								}
							}
            			} catch (IOException e) {
							e.getMessage();
							// A reply that cannot be mapped ends the upload with null rather than
							// a retry; the finally block removes the slice file on every exit from
							// this block.
							return null;
    					} finally {
    						//删除分块的临时文件
    						this.iGetFile.dealWithAfterUpLoad(copyFile);
    					}
            		}
            		// A reply containing both "size" and "pos" (a plain substring test) counts as
            		// an accepted slice: processed length is saved and the index advances. A
            		// dentry_id reply that maps to a null Dentry also lands here.
            		if(result.contains("size") && result.contains("pos")){
						//更新数据库记录信息
						TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
						if(taskRecord != null){
							//更新数据库记录信息
							taskRecord.setProcessedLength(endPos);
							taskRecord.setTotalLength(totalLen);
							TaskOrmDao.updateData(taskRecord);
						}

						if(iDataProcessListenerForAdapter != null && isUpload){
							// 可以在匿名内部类中监听上传进度
							iDataProcessListenerForAdapter.onNotifyProgress(endPos, totalLen);
						}
	        			chunkIndex++;
            		}else{
            			// Any other reply is a failed attempt; the slice file is removed and the
            			// same range is cut again next pass.
            			isSuccess = false;
            			this.iGetFile.dealWithAfterUpLoad(copyFile);
						String msg1 = "第{" + String.valueOf(chunkIndex) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(chunkIndex) + "}分块的临时文件";
            		}
        		}else{
        			isSuccess = false;
        		}
        		
        		if(isSuccess){
        			// On success the retry budget resets and the window moves to endPos;
        			// chunkIndex was already advanced, so index and offset stay in step.
        			retryCount = 0;
        			this.iGetFile.dealWithAfterUpLoad(copyFile);
        			lastUpFilePos = endPos;
        			String msg1 = "第{" + String.valueOf(chunkIndex) + "}分块上传成功，并删除第{" + String.valueOf(chunkIndex) + "}分块的临时文件";
        		}else{
        			retryCount ++;
        		}
        	}catch(JSONException e){
        		// Unparseable JSON counts as a failed attempt on the same slice.
        		exception = e;
				e.getMessage();
        		retryCount ++;
        	}
        }
        // Ending with retryCount below 3 means every slice was accepted without a dentry_id reply,
        // so null is returned.
        if(retryCount >= 3){
        	throw exception;
        }
        return null;
	}

	/**
	 * 进行文件向不同的存储平台上进行上传，包含对应的业务类型以及session参数的设置等
	 * @param session 分块上传的文件会话id
	 * @param file 要上传的文件对象
	 * @param serviceName 文件的业务类型
	 * @param filename 文件存储的名称
	 * @param remotePath 文件存储的相对路径
	 * @param iDataProcessListenerForAdapter 进度的回调处理
	 * @param taskId 任务的唯一标识，上传的key
	 * @param sign 文件的签名，如md5
	 * @param serviceConfig 业务的存储策略配置
	 * @param map 需要进行上传的参数
	 * @return 上传文件的结果
	 * @throws Exception
	 */
	private Object uploadByPlatForm(UUID session, File file, String serviceName, String filename, String remotePath, IDataProcessListenerForAdapter iDataProcessListenerForAdapter, String taskId, String sign, ServiceConfig serviceConfig, Map<String, Object> map) throws Exception{
		//上传文件的全路径
		StringBuilder uploadUrl = new StringBuilder().append("${ContentBaseUrl}");
		// The direct route uses ${ContentBaseUrl}, replaced below with the ContentBaseUrl argument
		// from GlobalHttpConfig.
		uploadUrl.append("upload/actions/direct");
		uploadUrl.append("?serviceName=").append(serviceName).append("&session=" + session);
		//获取上传文件的url
		String str = uploadUrl.toString();
		String url = null;
		if(str.contains("${ContentBaseUrl}")){
			String contentbaseUrl = GlobalHttpConfig.getArgument("ContentBaseUrl").toString();
			url = str.replace("${ContentBaseUrl}", contentbaseUrl);
		}else{
			url = str;
		}
		//获取对应平台的实现
		PlatformAdapterBuilder platformAdapterBuilder = new PlatformAdapterBuilder();
		//返回对应的S3平台的实现
		S3AdapterBySession s3Adapter = (S3AdapterBySession)platformAdapterBuilder.builder(serviceConfig.getPlatform(), PlatformAdapterBuilder.Type.SESSION);
		
		//上传文件
		if(file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH){
			// Files of at least DEFAULT_MAX_UPLOAD_LENGTH, exactly that size included, take the
			// multipart call with the progress listener; smaller files go in one call that gets no
			// listener. The processData params map is passed on as map.
			return s3Adapter.multipartUploadCoverByPath(serviceName, url, session, this.iNotify,
					iDataProcessListenerForAdapter, filename, remotePath, map, file, sign, taskId);
		}else{
			return s3Adapter.uploadCoverByPath(serviceName, url, session, this.iNotify, 
					filename, remotePath, map, file, sign, taskId);
		}
	}	

	@Override
	public final Object processData(String remoteKey, String localFilePath,
			IDataProcessListenerForAdapter iDataProcessListenerForAdapter, Object data,
			Map<String, Object> params, Object extra) throws Exception {
		String serviceName = null;
		String filename = null;
		String remotePath = null;
		int scope = 0;	
		if(params != null){
			// serviceName, name and path are required and read with toString; scope is optional
			// and defaults to 0. A null params map skips all these checks and leaves them null.
			serviceName = params.get("serviceName").toString();
			if (serviceName == null || serviceName.equals("")) {
				throw new Exception("serviceName must not be null");
			}
			filename = params.get("name").toString();
			if (filename == null || filename.equals("")) {
				throw new Exception("name must not be null");
			}
			remotePath = params.get("path").toString();
			if (remotePath == null || remotePath.equals("")) {
				throw new Exception("path must not be null");
			}
			if(params.get("scope") != null){
				scope = Integer.parseInt(params.get("scope").toString());
			}
		}
		 
		//需要上传的文件
		File file = new File(localFilePath);
		String msg = "检查是否要上传文件" + localFilePath;
		//检查文件是否需要上传到服务端
		if(!this.iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)){
			throw new Exception("file is not allow to upload");
		}

		//文件的签名
		String fileMD5 = Md5.getFileMD5(file);
		String msg1 = "获取要上传的文件的MD5:" + fileMD5;
		String taskId = keyGenerator.generate(remoteKey,localFilePath,false);
		//登录session验证
		UUID session = iGetSession.getSession();
		if(session == null || session.equals("")){
			throw new Exception("session must not be null");
		}
        //插入数据库记录信息
		TaskRecord taskRecord = new TaskRecord();
		taskRecord.setTaskId(taskId);
		taskRecord.setTaskType(1);
		taskRecord.setServiceName(serviceName);
		taskRecord.setDentryId("");
		taskRecord.setScope(scope);
		taskRecord.setRemotePath(remoteKey);
		taskRecord.setLocalFilePath(localFilePath);
		taskRecord.setLocalTmpFilePath("");
		taskRecord.setSignType("md5");
		taskRecord.setSign(fileMD5);
		taskRecord.setTotalLength(0);
		taskRecord.setProcessedLength(0);
		taskRecord.setThumbSize(0);
		taskRecord.setTag(tag);
		taskRecord.setStatus(1);
		//获取登录会话验证状态
		taskRecord.setAuthType(1);
		taskRecord.setErrorInfo("");
		taskRecord.setLastModify(System.currentTimeMillis());
		TaskOrmDao.createOrUpdate(taskRecord);
		
		//获取对应业务的策略配置
		UploadRestDAO uploadRestDAO = new UploadRestDAO();
		// The direct route is taken only when strategies.direct.uploadDirect is 1; a missing
		// config, a missing direct entry or any other value falls through to the sliced upload.
		ServiceConfig serviceConfig = uploadRestDAO.getServiceConfig(serviceName);
		if(serviceConfig != null){
			Map strategies = serviceConfig.getStrategies();
			if(strategies != null && strategies.containsKey("direct")){
				Map directMap = (Map) strategies.get("direct");
				if(directMap != null){
					int uploadDirect = Integer.parseInt(directMap.get("uploadDirect").toString());
					if(uploadDirect == 1){  //直接存取S3接口上传文件
						try {
							return uploadByPlatForm(session, file, serviceName, filename, remotePath, iDataProcessListenerForAdapter, taskId, fileMD5, serviceConfig, params);
						}catch (TaskStopException e) {
							//上传数据任务停止
							throw e;
						}catch (TaskPauseException e) {
							//上传数据任务暂停
							throw e;
						}catch (Exception e) {
							//更新数据库任务记录信息
							TaskRecord taskRecord1 = TaskOrmDao.queryByTaskId(taskId, 1);
							// Failures other than stop or pause set status 3, store the message
							// when there is one, and propagate.
							if(taskRecord1 != null){
								taskRecord1.setStatus(3);
								if(e.getMessage() != null){
									taskRecord1.setErrorInfo(e.getMessage());
								}
								TaskOrmDao.updateData(taskRecord1);
							}
							throw e;
						}
					}
				}
			}
		}

		try {
			return upload(session, file, serviceName, filename, remotePath, 
					iDataProcessListenerForAdapter, taskId, fileMD5, scope);
		}catch (TaskStopException e) {
			//上传数据任务停止
			throw e;
		}catch (TaskPauseException e) {
			//上传数据任务暂停
			throw e;
		}catch (Exception e) {
			//更新数据库任务记录信息
			TaskRecord taskRecord1 = TaskOrmDao.queryByTaskId(taskId, 1);
			// Same failure handling as the direct route, applied to the sliced upload.
			if(taskRecord1 != null){
				taskRecord1.setStatus(3);
				if(e.getMessage() != null){
					taskRecord1.setErrorInfo(e.getMessage());
				}
				TaskOrmDao.updateData(taskRecord1);
			}
			throw e;
		}
	}

	@Override
	public final Object onPostExecute(Object result) {
		// Returns the processing result unchanged.
		return result;
	}

	@Override
	public final Object onPreExecute() {
		return null;
	}
}
