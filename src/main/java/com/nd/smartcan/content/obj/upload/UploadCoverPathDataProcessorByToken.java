/*
 * Uploads a local file for a business tag and records the task's progress in a local task table.
 * It picks one of two routes: a direct cloud-platform upload through an S3 token adapter, or a
 * chunked upload to the content service. processData checks the fields, confirms the file may be
 * uploaded, computes its MD5 and creates the task record with status 1. It then reads the service
 * config's "direct" strategy to choose uploadByPlatForm or the chunked upload, which posts each
 * chunk through doUpload. Stop and pause exceptions pass through unchanged; any other failure
 * marks the record status 3 with the message before rethrowing.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterByToken;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCoverPathDataProcessorByToken implements IDataProcessor {

	private static final String TAG = UploadCoverPathDataProcessorByToken.class.getSimpleName();
	
	/**
	 * Copied into each TaskRecord that processData creates, through setTag.
	 */
	private String tag; // 业务类型标识
	
	/**
	 * Asked once before the chunked upload, and again whenever the server rejects the signature or
	 * reports an expired token. Every result must carry a non-empty token, policy and dateTime.
	 */
	private IGetToken iGetToken; // 获取token接口
	
	/**
	 * May be null; when null, the finished upload is treated as successfully notified.
	 */
	private INotify iNotify; // 通知业务服务器接口
	
	/**
	 * Also decides in processData whether a file may be uploaded at all, and deletes each
	 * temporary chunk copy through dealWithAfterUpLoad.
	 */
	private IGetFile iGetFile = new GetFileImpl(); // 获取能上传的file接口
	
	/**
	 * The id it returns for remotePath and localPath keys the TaskRecord that is written here and
	 * later read back with queryByTaskId.
	 */
	private IKeyGenerator keyGenerator = new DefaultKeyGenerator(); // 获取id的接口
	
	public UploadCoverPathDataProcessorByToken(String tag,
			IGetToken iGetToken, INotify iNotify) {
		super();
		this.tag = tag;
		this.iGetToken = iGetToken;
		this.iNotify = iNotify;
	}

	/**
	 * 实际执行上传的操作
	 * 
	 * @param serviceName
	 * @param params
	 * @param chunk
	 * @param tokenInfo
	 * @return
	 * @throws Exception
	 */
	private String doUpload(final String serviceName, final Map<String, Object> params, final int chunk,
			TokenInfo tokenInfo) 
			throws Exception {
		// Only the date goes through Utils.urlEncode; token and policy are appended as given. The
		// base URL is left as the ${ContentUploadBaseUrl} placeholder, whereas uploadByPlatForm
		// substitutes its own base URL itself.
		String url = new StringBuilder("${ContentUploadBaseUrl}upload")
				.append("?serviceName=").append(serviceName)
				.append("&token=").append(tokenInfo.token)
				.append("&policy=").append(tokenInfo.policy)
				.append("&date=").append(Utils.urlEncode(tokenInfo.dateTime)).toString();
		ClientResource clientResource = new ClientResource(url.toString());
		//超时时间设置
		clientResource.setConnectionTimeout(10000);
		// Allows 10 seconds to connect and 60 seconds to read the response of one chunk.
		clientResource.setReadTimeout(60000);
		if (params != null) {
			Set<Map.Entry<String, Object>> entrySet = params.entrySet();
			for (Map.Entry<String, Object> entry : entrySet) {
				// File values become file parts of the form; every other value is sent as its
				// String.valueOf text, so an int scope of 0 is sent as "0".
				if (entry.getValue() instanceof File) {
					clientResource.addField(entry.getKey(), (File) entry.getValue());
				} else {
					clientResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}

		try {
			// The request uses UploadRestDAO's no-auth options; the token, policy and date travel
			// in the query string instead.
			clientResource.setOptions(UploadRestDAO.getNoAuthOption());
			// The response body text is returned to upload, which parses it as JSON.
			return clientResource.post();
		} catch (ResourceException e) {
			String errorInfo = "upload, message=" + e.getMessage();
			// A failure while logging is swallowed, so the caller still receives the original
			// ResourceException and can check its error code.
			try {
				LogUtil.sendErrorLog(clientResource.getTraceId(), clientResource.getURI(), String.valueOf(params),
						clientResource.getHeader(), null, chunk, "failure", Log.getStackTraceString(e), tokenInfo.token, tokenInfo.policy, 
						Utils.urlEncode(tokenInfo.dateTime));
			} catch (Exception e1) {

			}

			throw e;
		}
	}

	/**
	 * 真正发起上传请求的函数（按照文件分包）
	 * 
	 * @param file 本地文件
	 * @param serviceName 权限校验使用的Servicename
	 * @param name 外部使用的Access Key（请控制唯一性）
	 * @param path 展现的目录名
	 * @param webTransmitListener 速度回调接口
	 * @param taskId 任务Id
	 * @param md5 文件的md5码
	 * @param scope 共享用到的参数
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Object upload(File file, String serviceName, String name, String path,
			IDataProcessListenerForAdapter webTransmitListener, String taskId, final String md5, int scope) throws Exception {
		Exception ResultInfo = new Exception("尝试次数超过三次，返回失败");
		int chunk = 0;
		// Every chunk is DEFAULT_MAX_UPLOAD_LENGTH bytes, except the last, which holds whatever
		// remains.
		long chunkTemp = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
		long lastUpFilePos = 0;
		long size = file.length();
		int nCount = 0;
		// Example with a chunk length of 5 and a size of 12: ceil(2.4) gives 3 chunks covering
		// [0,5), [5,10) and [10,12). An empty file gives 0 chunks; the loop never runs and null is
		// returned.
		int chunks = (int) Math.ceil(size * 1D / chunkTemp);
		// nCount counts failed attempts on the current chunk and goes back to 0 each time a chunk
		// is accepted, so the limit applies per chunk.
		int maxUpLoadCount = 3;
		
		// 获取已经上传的分块信息状态，之后返回data是否为空
		Map<String, Object> uploadStatusMap = new HashMap<String, Object>();
		// If the status query fails, the error is ignored and every chunk is sent. The map's keys
		// are chunk indexes as strings, and its values are the server's stored reply for each
		// chunk.
		try {
			Map<String, Object> uploadStatus = new UploadRestDAO().getUploadStatus(
					serviceName, name, path, chunks, iGetToken);
			if (uploadStatus != null && !uploadStatus.isEmpty()) {
				uploadStatusMap.putAll(uploadStatus);
			}
		} catch (Exception e) {
			String message = "获取分块的状态失败，异常信息：" + e.getMessage();
		}

		// 取得token
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
		// A token, policy and date are all required, because doUpload puts each one in the request
		// URL.
		if (tokenInfo == null) {
			throw new Exception("tokenInfo must not be null");
		}
		if(tokenInfo.token == null || tokenInfo.token.equals("")) {
			throw new Exception("token must not be null");
		}
		if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
			throw new Exception("policy must not be null");
		}
		if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
			throw new Exception("date must not be null");
		}
		// The loop ends when the whole file has been accepted, or after three failed attempts on
		// one chunk.
		while ((lastUpFilePos < size && nCount < maxUpLoadCount)) {
			Map<String, Object> params;
			
			// endPos is clipped to the file size, so the last chunk only covers the bytes that
			// remain.
			long endPos = lastUpFilePos + chunkTemp;
			if (endPos > size) {
				endPos = size;
			}

			String info = new StringBuilder("读取分块位置 lastUpFilePos=")
					.append(lastUpFilePos).append(" endPos=").append(endPos)
					.toString();
			RandomAccessFile randomAccessFile = null;
			try {
				String filePath = file.getAbsolutePath();
				randomAccessFile = new RandomAccessFile(filePath, "r");
			} catch (FileNotFoundException e) {
				info = e.getMessage();
				ResultInfo = e;
			}
			// Copies the bytes [lastUpFilePos, endPos) into a temporary file under the given name.
			// A null result is reported as a lack of local storage.
			File tpFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(),
					name, randomAccessFile, lastUpFilePos, endPos);
			try {
				randomAccessFile.close();
			} catch (IOException e) {
				ResultInfo = e;
				info = e.getMessage();
			}
			if (tpFile == null) {
				ResultInfo = new Exception("分包失败，本地存储空间不足");
				throw ResultInfo;
			}
			
			// 如果是停止状态
			if(webTransmitListener!=null&&webTransmitListener.isStop()) {
				TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if (taskRecord != null) {
					taskRecord.setStatus(6);
					TaskOrmDao.updateData(taskRecord);
				}
				iGetFile.dealWithAfterUpLoad(tpFile);
				throw new TaskStopException("upload task is stop");
			}
			
			// 如果是暂停状态
			if (webTransmitListener != null && webTransmitListener.isPause()) {
				TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if (taskRecord != null) {
					taskRecord.setStatus(5);
					TaskOrmDao.updateData(taskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}
			
			// 加入参数
			params = new HashMap<String, Object>();
			// scope stays an Integer in the map; doUpload turns it into text.
			params.put("scope", scope);
			params.put("file", tpFile); // 分块文件，需要再末尾把临时文件删除
			params.put("filePath", path + "/" + name); // 文件路径
			params.put("chunks", String.valueOf(chunks)); // 总的块数
			params.put("chunk", String.valueOf(chunk)); // 当前是第几块
			params.put("chunkSize",String.valueOf((endPos - lastUpFilePos))); // 这一小段文件的大小
			params.put("size", String.valueOf(size)); // 整个文件的大小
			params.put("pos", String.valueOf(lastUpFilePos));// 这一小段的初始位置

			boolean haveResult = false;
			// Chunks that uploadStatusMap already lists are not sent again. The server's stored
			// reply takes the place of a new response, and haveResult stops a progress callback
			// for them.
			try {
				// 发起上传
				if (!uploadStatusMap.containsKey(String.valueOf(chunk))) {
					info = doUpload(serviceName, params, chunk, tokenInfo);
				} else {
					info = uploadStatusMap.get(String.valueOf(chunk)).toString();
					String statusMessage = new StringBuilder("第{").append(String.valueOf(chunk)).append("}分块已经上传服务端，无需再次上传：").append(info).toString();
					haveResult = true;
				}
				
			} catch (Exception e) {
				info = e.getMessage();
				ResultInfo = e;
				// info is cleared on any error, so the empty check below counts the attempt as a
				// failure.
				info = null;
				if (e instanceof ResourceException) {
					ResourceException resourceException = (ResourceException) e;
					if (resourceException.getExtraErrorInfo() != null) {
						// 如果验证不通过，需要重新拿token后重试
						ExtraErrorInfo extraErrorInfo = resourceException.getExtraErrorInfo();
						// A fresh token is fetched only for CS/SIGNATURE_INVALID or
						// CS/TOKEN_EXPIRED, and only while nCount is 0 or 1, so another attempt
						// remains. The same chunk is then retried with the new token; at nCount 2
						// the failure simply ends the loop.
						if ((extraErrorInfo.getCode().equals("CS/SIGNATURE_INVALID") || resourceException.getExtraErrorInfo().getCode().equals("CS/TOKEN_EXPIRED")) 
								&& nCount < maxUpLoadCount - 1) {
							String message = "第{"
									+ String.valueOf(chunk)
									+ "}分块上传失败，重新获取token，原因:"
									+ resourceException.getExtraErrorInfo().getCode();
							// 重新获取token并返回重新上传
							tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
							if (tokenInfo == null) {
								throw new Exception("tokenInfo must not be null");
							}
							if(tokenInfo.token == null || tokenInfo.token.equals("")) {
								throw new Exception("token must not be null");
							}
							if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
								throw new Exception("policy must not be null");
							}
							if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
								throw new Exception("date must not be null");
							}
						}
					}
				}
			}
			//到这儿是上传逻辑
			String message = "第{" + String.valueOf(chunk) + "}分块上传结果："
					+ info;
			try {
				// An empty reply counts as a failed attempt, and the same byte range is sliced
				// again on the next pass.
				if (TextUtils.isEmpty(info)) {
					nCount++;
					continue;
				}
				// A reply that is not valid JSON lands in the JSONException handler below and
				// counts as a failed attempt.
				JSONObject obj = new JSONObject(info);
				// 返回dentry_id表示整个文件上传完成
				if (obj.has("dentry_id")) {
					// A reply carrying dentry_id means the whole file is complete. It is mapped to
					// a Dentry with unknown properties ignored, and the locally computed MD5 is
					// set on its inode.
					try {
						Dentry fileInfo = null;
						ObjectMapper jsonMappper = new ObjectMapper();
						jsonMappper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
						fileInfo = jsonMappper.readValue(info.toString(), Dentry.class);

						if (fileInfo != null) {
							if(fileInfo.getINode() != null) {
								fileInfo.getINode().setMd5(md5);
							}
							// The record is marked status 2, with processed length set to endPos
							// and total length to size, plus the dentry id and the Dentry as JSON.
							TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
							if (taskRecord != null) {
								taskRecord.setStatus(2);
								taskRecord.setProcessedLength(endPos);
								taskRecord.setTotalLength(size);
								taskRecord.setDentryId(fileInfo.getDentryId().toString());
								taskRecord.setDentryInfo(JsonUtils.obj2json(fileInfo));
								
								TaskOrmDao.updateData(taskRecord);
							}
							// 发起通知
							boolean bOk = true;
							// Progress is reported before the notify result is checked. A false
							// result from toNotify therefore still fires the final progress
							// callback and then fails the upload.
							if (iNotify != null) {
								bOk = iNotify.toNotify();
							}
							if(webTransmitListener != null) {
								webTransmitListener.onNotifyProgress(endPos, size);
							}
							message = "完整文件上传成功，删除第{" + String.valueOf(chunk) + "}分块的临时文件";
							if (!bOk) {
								throw new Exception("上传失败：通知业务服务器返回失败");
							}
							return fileInfo;
						}
					} catch (IOException e) {
						message = e.getMessage();
						// An IOException from JSON mapping ends the upload with a null result
						// instead of an error.
						return null;
					} finally {
						// Deletes the temporary chunk on every exit from this block, whether it
						// returns or throws.
						iGetFile.dealWithAfterUpLoad(tpFile);
					}
					continue;
				}
				// 上传失败，重新上传
				else if (!info.contains("size") || !info.contains("pos")) { 
					// A JSON reply that contains neither the text "size" nor the text "pos" counts
					// as a failed attempt; its temporary chunk is deleted first.
					iGetFile.dealWithAfterUpLoad(tpFile);
					message = "第{" + String.valueOf(chunk) + "}分块上传失败，尝试重新上传...同时删除第{"
							+ String.valueOf(chunk) + "}分块的临时文件";
					nCount++;
					continue;
				} else { 

					// 先更新数据库，或者先建立任务表，如果有则是更新
					TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
					// A reply that mentions both size and pos counts as the chunk being accepted.
					// The record's processed length becomes endPos, the chunk index moves forward,
					// and the attempt count resets.
					if (taskRecord != null) {
						taskRecord.setProcessedLength(endPos);
						taskRecord.setTotalLength(size);
						TaskOrmDao.updateData(taskRecord);
					}
					// 如果是取回复的，则不需要通知
					if(webTransmitListener != null && haveResult == false) {
						// Progress is reported only for chunks that were actually sent in this
						// run.
						webTransmitListener.onNotifyProgress(endPos, size);
					}
					chunk += 1;
					nCount = 0;
				}
				// 上传成功，删除本地临时文件
				iGetFile.dealWithAfterUpLoad(tpFile);
				message = "第{" + String.valueOf(chunk) + "}分块上传成功，并删除第{"
						+ String.valueOf(chunk) + "}分块的临时文件";
				// The read window moves forward only here, after an accepted reply, so a failed
				// chunk is read again from the same position.
				lastUpFilePos = endPos;
			} catch (JSONException e) {
				ResultInfo = e;
				info = e.getMessage();
				// Unparseable replies count toward the three-attempt limit, the same as empty
				// ones.
				nCount++;
			}
		}
		// 处理返回数据
		if (nCount >= maxUpLoadCount) {
			// Throws the last recorded exception, which starts as the "more than three tries"
			// error. Leaving the loop any other way returns null.
			throw ResultInfo;
		}
		return null;
	}

	/**
	 * 通过用户配置直接和底层云平台相连，直接上传。
	 * 
	 * @param file 本地文件
	 * @param serviceName 权限校验使用的Servicename
	 * @param name 外部使用的Access Key（请控制唯一性）
	 * @param path 展现的目录名
	 * @param webTransmitListener 速度回调接口
	 * @param taskId 任务Id
	 * @param md5 文件的md5码
	 * @param config 服务配置
	 * @param fields 上传附带的参数
	 * @return
	 * @throws Exception
	 */
	private Object uploadByPlatForm(File file, String serviceName,
			String name, String path, IDataProcessListenerForAdapter webTransmitListener, String taskId, String md5, ServiceConfig config, Map<String, Object> fields) throws Exception {
	
		// 取得token
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_DIRECT, path + "/" + name, null, "serviceName=" + serviceName);
		// Asks for an UPLOAD_DIRECT token here, unlike the UPLOAD_NORMAL token used by the chunked
		// path.
		if (tokenInfo == null) {
			throw new Exception("tokenInfo must not be null");
		}
		if(tokenInfo.token == null || tokenInfo.token.equals("")) {
			throw new Exception("token must not be null");
		}
		if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
			throw new Exception("policy must not be null");
		}
		if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
			throw new Exception("date must not be null");
		}
		S3AdapterByToken platformAdapter;
		
		//拼接上传地址
		String serviceUrl = "${ContentBaseUrl}upload/actions/direct"
				+ "?serviceName=" + serviceName
				+ "&token=" + tokenInfo.token
				+ "&policy=" + tokenInfo.policy
				+ "&date=" + Utils.urlEncode(tokenInfo.dateTime);
		
		// 替换api地址
		if (serviceUrl.contains("${ContentBaseUrl}")) {
			// Replaces the placeholder with the ContentBaseUrl argument from GlobalHttpConfig.
			serviceUrl = serviceUrl.replace("${ContentBaseUrl}", GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
		}
		
		PlatformAdapterBuilder builder = new PlatformAdapterBuilder();
		// The adapter built for the configured platform must be an S3AdapterByToken, or the cast
		// throws ClassCastException.
		platformAdapter = (S3AdapterByToken) PlatformAdapterBuilder.builder(config.getPlatform(), PlatformAdapterBuilder.Type.TOKEN);
		// Files of at least DEFAULT_MAX_UPLOAD_LENGTH take the multipart route, which also
		// receives the progress listener; smaller files go in one request without it.
		if (file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) { // 大文件
			return platformAdapter.multipartUploadCoverByPath(
					serviceName, serviceUrl, iGetToken, iNotify, webTransmitListener, name, path, fields, file, md5, taskId);
		} else {
			return platformAdapter.uploadCoverByPath(serviceName, serviceUrl, 
					iGetToken, iNotify, name, path, fields, file, md5, taskId);
		}
	}
	
	@Override
	public final Object onPreExecute() {
		// Nothing is prepared before processing.
		return null;
	}

	@Override
	public final Object processData(String remotePath, String localPath,
			IDataProcessListenerForAdapter webTransmitListener, Object localHost,
			Map<String, Object> fields, Object remoteHost) throws Exception {

		// 获取操作类型，根据不同类型加载不同的参数，文件上传，就加载文件上传的参数
		String serviceName = null;
		int scope = 0;
		String name = null;
		String path = null;
		if (fields != null) {
			// When fields is given, it must hold a non-empty name and path.
			name = fields.get("name").toString();
			if(name == null || name.equals("")) {
				throw new Exception("name must not be null");
			}
			path = fields.get("path").toString();
			if(path == null || path.equals("")) {
				throw new Exception("path must not be null");
			}
			// scope defaults to 0 and must parse as an int when present. serviceName may stay
			// null.
			scope = fields.get("scope") != null ? Integer.parseInt(fields
					.get("scope").toString()) : 0;
			serviceName = fields.get("serviceName") != null ? fields.get("serviceName").toString() : null;
		}
		File file = new File(localPath);

		// 上传分两种方式，一种直接上传目标文件到云平台，另一种通过平台转接上传
		String info = "检查是否要上传文件" + localPath;
		// The upload is refused before any task record is written.
		if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)) {
			throw new Exception("file is not allow to upload");
		}

		//在创建任务ID的同时，创建该任务的记录。用于列出所有任务。
		// 获取文件的MD5
		String md5 = Md5.getFileMD5(file);
		info = "获取要上传的文件的MD5:" + md5;

		// 创建Task
		String taskId = keyGenerator.generate(remotePath, localPath, false);
		// The new record starts as type 1 and status 1, with auth type 2, zero lengths and an
		// empty dentry id. The upload fills in the lengths and the dentry id later.
		TaskRecord taskRecord = new TaskRecord();
		taskRecord.setTaskId(taskId);
		taskRecord.setTaskType(1);
		taskRecord.setServiceName(serviceName);
		taskRecord.setDentryId("");
		taskRecord.setScope(scope);
		taskRecord.setRemotePath(remotePath);
		taskRecord.setLocalFilePath(localPath);
		taskRecord.setLocalTmpFilePath("");
		taskRecord.setSignType("md5");
		taskRecord.setSign(md5);
		taskRecord.setTotalLength(0L);
		taskRecord.setProcessedLength(0L);
		taskRecord.setThumbSize(0L);
		taskRecord.setTag(tag);
		taskRecord.setStatus(1);
		taskRecord.setAuthType(2);
		taskRecord.setErrorInfo("");
		taskRecord.setLastModify(System.currentTimeMillis());
		// createOrUpdate overwrites any existing record with the same task id.
		TaskOrmDao.createOrUpdate(taskRecord);
		
		// The direct route is used only when strategies.direct.uploadDirect parses to 1. A null
		// config, or a missing strategy or direct map, falls through to the chunked upload.
		ServiceConfig config = new UploadRestDAO().getServiceConfig(serviceName);
		if (config != null) {
			Map<?, ?> strategies = config.getStrategies();
			if (strategies != null && strategies.containsKey("direct")) {
				Map<?, ?> directMap = (Map<?, ?>) strategies.get("direct");
				if (directMap != null
						&& Integer.parseInt(directMap.get("uploadDirect").toString()) == 1) {
					try {
						Object  dentry = uploadByPlatForm(file, serviceName,
								name, path, webTransmitListener, taskId, md5, config, fields);
						return dentry;
					} catch (TaskStopException e) {
						throw e;
					} catch (TaskPauseException  e) {
						throw e;
					} catch (Exception e) {
						// Any other failure marks the record status 3 and stores the message, when
						// there is one, before rethrowing.
						TaskRecord taskRecord1 = TaskOrmDao.queryByTaskId(taskId, 1);
						if (taskRecord1 != null) {
							taskRecord1.setStatus(3);
							if(e.getMessage() != null) {
								taskRecord1.setErrorInfo(e.getMessage());
							}
							TaskOrmDao.updateData(taskRecord1);
						}
						throw e;
					}
				}
			}
		}
		// The chunked route may return null as well as a Dentry.
		try {
			Object dentry = upload(file, serviceName, name, path,
					webTransmitListener, taskId, md5, scope);
			return dentry;
		} catch (TaskStopException e) {
			throw e;
		} catch (TaskPauseException  e) {
			throw e;
		} catch (Exception e) {
			TaskRecord taskRecord1 = TaskOrmDao.queryByTaskId(taskId, 1);
			if (taskRecord1 != null) {
				taskRecord1.setStatus(3);
				if(e.getMessage() != null) {
					taskRecord1.setErrorInfo(e.getMessage());
				}
				TaskOrmDao.updateData(taskRecord1);
			}
			throw e;
		}
	}

	@Override
	public final Object onPostExecute(Object result) {
		// The result is passed through unchanged.
		return result;
	}
}
