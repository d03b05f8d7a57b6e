/*
 * Uploads a local file to S3-style storage and then registers it with the content service, either
 * as one PUT or as a resumable multipart upload. Each storage call first asks methods inherited
 * from PlatformAdapterBySession for a signed token, copies its Date, Authorization, Url and Host
 * values into a header map, and hands that map to mS3UpLoader. Multipart progress (upload id, init
 * token, part eTags) is cached in SharedPreferences under a key derived from the file and its
 * target. After storage, a PUT to dentries/actions/valid binds the token's inode and dentry ids,
 * the TaskOrmDao row is updated and the optional INotify callback decides success.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the six upload entry points of PlatformAdapterBySession: three multipart methods and
 * three single-request methods, each group targeting a new name under a parent, an existing dentry
 * id, or a parent and name pair.
 */
public class S3AdapterBySession extends PlatformAdapterBySession {
	private static final String TAG = "S3AdapterBySession";

	/**
	 * Sends the file in parts under dentryName in parentId in four stages: initiate (or reuse a
	 * cached upload id), upload each part not yet recorded, complete with the collected eTags,
	 * then validate the dentry. Before initiating it returns early when the initiate-token
	 * response already parses to a qualifying Dentry. Throws TaskStopException or
	 * TaskPauseException when the listener asks, and a plain Exception when tokens, part copies or
	 * retries run out.
	 */
	@Override
	public Dentry multipartUpload(String serviceName, String userId,
			UUID sessionId, INotify notify,
			IDataProcessListenerForAdapter listener, String dentryName,
			String parentId, Map<String, Object> extras, File file,
			String fileSha1, String taskId) throws Exception {
		// Part length in bytes; it is also mixed into the cache key, so a different part size
		// never picks up resume state written with another size.
		int partSize = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
		// Thrown after three consecutive failures of one part; replaced by the exception from
		// opening or closing the source file when either fails, so that cause is reported instead.
		Exception myEx = new Exception("尝试次数超过三次，返回失败");;
		Dentry dentry = null;

		/** 1、初始化分块上传操作 */
		S3UpLoadToken partToken = null;
		String uploadId = "";
		long fileSize = file.length();
		// Resume key: MD5 of fileSha1, part count, parentId, dentryName and partSize, then "_" and
		// the name. Example: with partSize 1000 and fileSize 2500, ceil(2.5) gives 3, so the
		// hashed text is fileSha1 + "3" + parentId + dentryName + "1000". A change in any of these
		// inputs gives a different key and a fresh upload.
		String myKey = MD5.getMD5(fileSha1
				+ (int) Math.ceil((1.0f * fileSize / partSize)) + parentId
				+ dentryName + partSize)
				+ "_" + dentryName; // 此唯一标识必须保证其正确性，且能唯一标识，才能够确保取uploadId不会出现错误。
		// A missing or empty cached string means no resume state; every failure and success path
		// that ends an upload writes an empty string back, which acts as deletion.
		String tempstr = new SharedPreferencesUtil(AppContextUtils.getContext())
				.getString(myKey);
		S3UploadStatus s3UploadStatus = tempstr != null && !tempstr.equals("") ? ClientResourceUtils
				.stringToObj(tempstr, S3UploadStatus.class)
				: new S3UploadStatus();
		// Only a status that carries an init token is treated as resumable; otherwise a new
		// multipart upload is started on storage.
		if (s3UploadStatus.getInit_token() == null) { // 缓存中没有初始化的token数据
			Map<String, Object> headers = new HashMap<String, Object>();
			int i = 0;
			// Up to three attempts to get an initiate token; a response that fails to parse as
			// S3UpLoadToken (ResourceException) is logged and retried, while a good one fills all
			// four headers and leaves the loop.
			while (i < 3) {
				String result = getInitiateMultipartUploadToken(userId,
						dentryName, parentId, fileSha1, file.length(), extras);
				JSONObject dentryJson = null;
				try {
					dentryJson = new JSONObject(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Dentry retDentry;
				// A response carrying dentry_id is parsed as a Dentry; when it has type 2 and
				// valid is not -1, the task row is set to the full file size with that dentry, and
				// the method returns it without sending any bytes to storage.
				if (dentryJson.has("dentry_id")) {
					try {
						retDentry = JsonUtils.json2pojo(result, Dentry.class);
					} catch (IOException e) {
						retDentry = null;
					}
					if(retDentry != null && retDentry.getType() == 2 && retDentry.getValid() != -1){
					    /** 更新数据库中状态为上传完成 */
					    TaskRecord record = TaskOrmDao
                                .queryByTaskId(taskId, 1);
					    if (record != null) {
					        record.setStatus(2);
					        record.setProcessedLength(fileSize);
                            record.setTotalLength(fileSize);
                            // 设置DentryId
                            record.setDentryId(retDentry.getDentryId().toString());
                            record.setDentryInfo(JsonUtils.obj2json(retDentry));
                            TaskOrmDao.updateData(record);
                        }
					    // The notify callback has the final say: a false answer turns the
					    // otherwise finished result into an exception.
					    boolean contine = true;
		                if (notify != null) {
		                    contine = notify.toNotify();
		                }
		                if (contine) {
		                    return retDentry;
		                }
		                throw new Exception("上传失败：通知业务服务器返回失败");
					}
				}
				
				try {
					partToken = ClientResourceUtils.stringToObj(result,
							S3UpLoadToken.class);
					headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
					headers.put("Authorization",
							partToken.mUpLoadParams.getmUploadToken());
					headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
					headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				i++;
			}
			// partToken is still null only when none of the three responses parsed.
			if (partToken == null) {
				throw new Exception("初始化分块上传的Token信息获取");
			}
			// Starts the multipart upload on storage with the init headers; the returned upload id
			// ties together every later part request and the completion request.
			uploadId = mS3UpLoader.initiateMultipartUpload(headers);
			String logStr = "从接口取初始化分块上传结果：uploadId=" + uploadId;
			if (uploadId == null || TextUtils.isEmpty(uploadId)) {
				throw new Exception("初始化分块上传失败");
			}
			// Upload id and init token are cached before any part is sent, so a later call with
			// the same key resumes into this upload instead of starting another.
			s3UploadStatus.setUpload_id(uploadId);
			s3UploadStatus.setInit_token(partToken);
			// 缓存初始化分块上传的结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			// Resume path: the cached token supplies the object name and the inode and dentry ids;
			// part and completion stages fetch their own signed tokens, so no init headers are
			// rebuilt here.
			partToken = s3UploadStatus.getInit_token();
			uploadId = s3UploadStatus.getUpload_id();
			String logStr = "从缓存取初始化的分块上传结果：uploadId=" + uploadId;
		}

		// Also guards the resume path: a cached status with an init token but an empty upload id
		// is wiped and the call fails, so the next call starts over.
		if (TextUtils.isEmpty(uploadId)) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("初始化分块上传失败");
		}

		/** 2、执行分块上传操作 */
		// 断点续传的文件可能被修改导致上传错误，文件的唯一标识无法标识文件内容，但是可以保证分包的唯一性，即相同的分包ETag值可以保证相同
		ArrayList<String> eTagArray;
		// eTags are kept in part order, entry n-1 belonging to part n; their count is what the
		// loop below uses to decide which parts to skip.
		if (s3UploadStatus.getEtags() == null) {
			eTagArray = new ArrayList<String>();
			s3UploadStatus.setEtags(eTagArray);
			// 缓存分包上传的Etag结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			eTagArray = s3UploadStatus.getEtags();
		}
		// The loop always starts at offset 0 and re-copies every range, but only uploads parts
		// whose number is larger than the count of saved eTags.
		long lastUpFilePos = 0;
		int tryTimes = 0;
		int nextPartNum = 0;
		// Ends when the whole file is covered or after three consecutive failures; tryTimes is
		// reset to 0 after every success or skipped part.
		while (lastUpFilePos < fileSize && tryTimes < 3) {
			// Example: partSize 1000 and fileSize 2500 give the ranges [0,1000), [1000,2000) and
			// [2000,2500); the last range is clipped to the file size.
			long endPos = lastUpFilePos + partSize;
			endPos = endPos > fileSize ? fileSize : endPos;
			String logStr = "读取要上传的分块位置 " + "lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
			RandomAccessFile din = null;
			try {
				din = new RandomAccessFile(file.getPath(), "r");
			} catch (FileNotFoundException e) {
				myEx = e;
				Log.getStackTraceString(myEx);
			}

			// Copies the byte range into a temporary part file through mIGetFile; a null copy is
			// reported as lack of local storage. The source handle is closed right after, since
			// only the copy is uploaded.
			File partFile = mIGetFile.getCopyFileWithName(
					AppContextUtils.getContext(), dentryName, din,
					lastUpFilePos, endPos);

			try {
				din.close();
			} catch (IOException e) {
				Log.getStackTraceString(e);
				myEx = e;
			}
			if (partFile == null) {
				throw new Exception("分包失败，本地存储空间不足");
			}
			
			// Stop and pause are polled once per part, after the copy and before any network call,
			// so a request takes effect at the next part boundary. Stop writes status 6 and
			// deletes the copy; pause writes status 5. Neither clears the cached resume state.
			if (listener != null && listener.isStop()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(6);
					TaskOrmDao.updateData(record);
				}

				mIGetFile.dealWithAfterUpLoad(partFile);
				throw new TaskStopException("upload task is stop");
			}

			if (listener != null && listener.isPause()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(5);
					TaskOrmDao.updateData(record);
				}

				throw new TaskPauseException("upload task is pause");
			}

			/* 查看本分包是否已经上传完成 */
			nextPartNum = (nextPartNum + 1);
			// nextPartNum counts from 1. Example: with 2 saved eTags, parts 1 and 2 take the skip
			// branch and part 3 is the first one sent.
			if (nextPartNum > eTagArray.size()) {
				// 如果eTagArray.size()为n，则下一块nextPartNum值为n+1
				// 分包上传

				Map<String, Object> headers = new HashMap<String, Object>();
				// Hand-built JSON body for the part token: upload id, object name from the init
				// token and the 1-based chunk number.
				String uploadPartParam = "{\"uploadId\":\"" + uploadId
						+ "\",\"objectName\":\""
						+ partToken.mUpLoadParams.getmObjectName()
						+ "\",\"chunkNum\":" + nextPartNum + "}";
				S3UpLoadToken uploadPartToken = null;
				int i = 0;
				// Same three-attempt pattern as the init token; each part is signed with its own
				// headers.
				while (i < 3) {
					String result = getMultipartUploadPartToken(userId,
							dentryName, parentId, uploadPartParam, extras);
					try {
						uploadPartToken = ClientResourceUtils.stringToObj(result,
								S3UpLoadToken.class);
						headers.put("Date",
								uploadPartToken.mUpLoadParams.getmUploadDate());
						headers.put("Authorization",
								uploadPartToken.mUpLoadParams.getmUploadToken());
						headers.put("Url",
								uploadPartToken.mUpLoadParams.getmUploadUrl());
						headers.put("Host",
								uploadPartToken.mUpLoadParams.getmUploadHost());
						break;
					} catch (ResourceException e) {
						Log.getStackTraceString(e);
					}
					i++;
				}
				if (uploadPartToken == null) {
					throw new Exception("第N个分块上传的Token信息获取失败："
							+ uploadPartParam);
				}

				// A null or empty eTag from storage is treated as a failed part.
				String eTag = mS3UpLoader.multipartUploadPartByFile(headers,
						uploadId, partFile);

				logStr = "第{" + String.valueOf(nextPartNum) + "}分块上传结果："
						+ eTag;
				// Progress is recorded as this part's end offset, both in the task row and to the
				// listener, so reported progress moves in whole parts.
				if (!TextUtils.isEmpty(eTag)) {
					// 更新数据库中信息
					TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
							1);
					if (record != null) {
						// 以分包的字节数为准来更新进度
						record.setProcessedLength(endPos);
						// 更新文件总长度
						record.setTotalLength(fileSize);
						TaskOrmDao.updateData(record);
					}
					// 通知Adapter层进度
					if (listener != null) {
						listener.onNotifyProgress(endPos, fileSize);
					}

					tryTimes = 0;
					// s3UploadStatus is serialized again right after the append, keeping the
					// cached resume state in step with the parts already on storage.
					eTagArray.add(eTag); // 保存eTag
					lastUpFilePos = endPos;
					new SharedPreferencesUtil(AppContextUtils.getContext())
							.putString(myKey,
									ClientResourceUtils
											.turnObjectToJsonParams(
													s3UploadStatus));
					mIGetFile.dealWithAfterUpLoad(partFile);// 完成后删除临时文件
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传成功，并删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
				} else {
					mIGetFile.dealWithAfterUpLoad(partFile);
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传失败，尝试重新上传...同时删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
					// A failed part leaves lastUpFilePos unchanged and undoes the increment, so
					// the next pass re-copies the same range and retries it under the same chunk
					// number.
					tryTimes++;
					nextPartNum--; // 重传时沿用同一分块序号
				}
			} else {
				// Part already on storage: only its temp copy is discarded and the position moves
				// on.
				mIGetFile.dealWithAfterUpLoad(partFile);
				lastUpFilePos = endPos;
				tryTimes = 0;
				logStr = "第{" + String.valueOf(nextPartNum)
						+ "}分块已经上传服务端，无需再次上传";
			}
		}
		// Three consecutive failures of one part end the call; the cached status is kept, so a
		// later call with the same key resumes from that part.
		if (tryTimes >= 3) {
			throw myEx;
		}

		/** 3、完成分块上传操作 */
		Map<String, Object> headers = new HashMap<String, Object>();
		// Completion token body names only the upload id and object name; the eTags go to storage
		// directly in completeMultipartUpload.
		String completeMultipartUpload = "{\"uploadId\":\"" + uploadId
				+ "\",\"objectName\":\""
				+ partToken.mUpLoadParams.getmObjectName() + "\"}";
		S3UpLoadToken completeToken = null;
		int i = 0;
		while (i < 3) {
			String result = getCompleteMultipartUploadToken(userId, dentryName,
					parentId, completeMultipartUpload, extras);
			try {
				completeToken = ClientResourceUtils.stringToObj(result,
						S3UpLoadToken.class);
				headers.put("Date", completeToken.mUpLoadParams.getmUploadDate());
				headers.put("Authorization",
						completeToken.mUpLoadParams.getmUploadToken());
				headers.put("Url", completeToken.mUpLoadParams.getmUploadUrl());
				headers.put("Host", completeToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			i++;
		}
		// Failures in the completion stage clear the cached status, so the next call starts a new
		// multipart upload instead of resuming this one.
		if (completeToken == null) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("完成分块上传的Token信息获取失败："
					+ completeMultipartUpload);
		}

		try {
			// eTags are sent in list order, which matches part order.
			mS3UpLoader.completeMultipartUpload(headers, uploadId, eTagArray);
		} catch (Exception e) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw e;
		}

		/*
		 * 4、文件上传成功后逻辑： 1.删除缓存的分包分块的etag信息 2.需要应用服务器将inodeId和dentryid绑定（put
		 * dentries/actions/valid?serviceName="+
		 * serviceName+"&inodeId= "+inodeId+
		 * "&dentryId="+dentryId+"&scope="+scope+"&session="+session）
		 */
		new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
				myKey, "");

		// The resume entry was cleared just above, once storage had the whole object. nScope
		// defaults to 1 and is replaced by extras "scope" parsed as an int, so a non-numeric value
		// throws NumberFormatException.
		int nScope = 1;
		if (extras != null && extras.get("scope") != null) {
			nScope = Integer.parseInt(extras.get("scope").toString());
		}

		// Validation: up to three PUTs binding the init token's inode and dentry ids under this
		// session; a ResourceException leaves dentry null and the loop tries again. The counter i
		// is reused from the completion loop.
		for (i = 0; i < 3; i++) {
			dentry = null;
			try {
				ClientResource cr = new ClientResource(
						"${ContentBaseUrl}"
								+ "dentries/actions/valid?serviceName="
								+ serviceName + "&inodeId="
								+ partToken.mINodeId + "&dentryId="
								+ partToken.mDentryId + "&scope="
								+ nScope + "&session=" + sessionId);
				// Ten-second connect and sixty-second read timeouts, sent with the options from
				// UploadRestDAO.getNoAuthOption().
				cr.setConnectionTimeout(10000);
				cr.setReadTimeout(60000);
				cr.setOptions(UploadRestDAO.getNoAuthOption());
				dentry = cr.put(Dentry.class);
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			// On success the task row gets the full length, status 2 and the dentry's id and JSON
			// before notify is asked.
			if (dentry != null) {
				/** 更新数据库中状态为上传完成 */
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setProcessedLength(fileSize);
					record.setTotalLength(fileSize);
					record.setStatus(2);
					// 设置DentryId
					record.setDentryId(dentry.getDentryId().toString());
					record.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(record);
				}
				boolean contine = true;
                if (notify != null) {
                    contine = notify.toNotify();
                }
                if (contine) {
                    break;
                }
                throw new Exception("上传失败：通知业务服务器返回失败");
			}
		}
		// Null here means every validation attempt failed; this method returns it rather than
		// throwing.
		return dentry;
	}

	/**
	 * Same four-stage multipart flow as multipartUpload, but the target is the dentry given by
	 * dentryId: tokens come from the ById methods with dentryId parsed as a UUID, and there is no
	 * early return from the initiate response.
	 */
	@Override
	public Dentry multipartUploadCoverById(String serviceName, String userId,
			UUID sessionId, INotify notify,
			IDataProcessListenerForAdapter listener, String dentryId,
			Map<String, Object> extras, File file, String fileSha1, String taskId)
			throws Exception {

		int partSize = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
		Exception myEx = new Exception("尝试次数超过三次，返回失败");
		Dentry dentry = null;

		/** 1、初始化分块上传操作 */
		S3UpLoadToken partToken = null;
		String uploadId = "";
		long fileSize = file.length();
		// Key differs from multipartUpload: MD5 of fileSha1, part count, dentryId and partSize,
		// then "_" and dentryId. Example: 2500 bytes in 1000-byte parts hash fileSha1 + "3" +
		// dentryId + "1000".
		String myKey = MD5.getMD5(fileSha1
				+ (int) Math.ceil((1.0f * fileSize / partSize)) + dentryId
				+ partSize)
				+ "_" + dentryId; // 此唯一标识必须保证其正确性，且能唯一标识，才能够确保取uploadId不会出现错误。
		String tempstr = new SharedPreferencesUtil(AppContextUtils.getContext())
				.getString(myKey);
		S3UploadStatus s3UploadStatus = tempstr != null && !tempstr.equals("") ? ClientResourceUtils
				.stringToObj(tempstr, S3UploadStatus.class)
				: new S3UploadStatus();
		if (s3UploadStatus.getInit_token() == null) { // 缓存中没有初始化的token数据
			Map<String, Object> headers = new HashMap<String, Object>();
			int i = 0;
			while (i < 3) {
				// UUID.fromString throws IllegalArgumentException when dentryId is not in UUID
				// form, before any token request is sent.
				String result = getInitiateMultipartUploadTokenById(userId,
						UUID.fromString(dentryId), fileSha1, file.length(),
						extras);
				try {
					partToken = ClientResourceUtils.stringToObj(result,
							S3UpLoadToken.class);
					headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
					headers.put("Authorization",
							partToken.mUpLoadParams.getmUploadToken());
					headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
					headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				i++;
			}
			if (partToken == null) {
				throw new Exception("初始化分块上传的Token信息获取");
			}
			uploadId = mS3UpLoader.initiateMultipartUpload(headers);
			String logStr = "从接口取初始化分块上传结果：uploadId=" + uploadId;
			if (uploadId == null || TextUtils.isEmpty(uploadId)) {
				throw new Exception("初始化分块上传失败");
			}
			s3UploadStatus.setUpload_id(uploadId);
			s3UploadStatus.setInit_token(partToken);
			// 缓存初始化分块上传的结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			partToken = s3UploadStatus.getInit_token();
			uploadId = s3UploadStatus.getUpload_id();
			String logStr = "从缓存取初始化的分块上传结果：uploadId=" + uploadId;
		}

		// As in multipartUpload, an empty upload id clears the cache and fails the call.
		if (TextUtils.isEmpty(uploadId)) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("初始化分块上传失败");
		}

		/** 2、执行分块上传操作 */
		// 断点续传的文件可能被修改导致上传错误，文件的唯一标识无法标识文件内容，但是可以保证分包的唯一性，即相同的分包ETag值可以保证相同
		ArrayList<String> eTagArray;
		if (s3UploadStatus.getEtags() == null) {
			eTagArray = new ArrayList<String>();
			s3UploadStatus.setEtags(eTagArray);
			// 缓存分包上传的Etag结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			eTagArray = s3UploadStatus.getEtags();
		}
		long lastUpFilePos = 0;
		int tryTimes = 0;
		int nextPartNum = 0;
		// Same part walk as multipartUpload: start at 0, skip parts covered by saved eTags, and
		// stop after three consecutive failures.
		while (lastUpFilePos < fileSize && tryTimes < 3) {
			long endPos = lastUpFilePos + partSize;
			endPos = endPos > fileSize ? fileSize : endPos;
			String logStr = "读取要上传的分块位置 " + "lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
			RandomAccessFile din = null;
			try {
				din = new RandomAccessFile(file.getPath(), "r");
			} catch (FileNotFoundException e) {
				myEx = e;
				Log.getStackTraceString(myEx);
			}

			// The temporary part copy is named with dentryId here.
			File partFile = mIGetFile.getCopyFileWithName(
					AppContextUtils.getContext(), dentryId, din, lastUpFilePos,
					endPos);

			try {
				din.close();
			} catch (IOException e) {
				Log.getStackTraceString(e);
				myEx = e;
			}
			if (partFile == null) {
				throw new Exception("分包失败，本地存储空间不足");
			}
			
			// Stop writes status 6 and deletes the copy; pause writes status 5; both leave the
			// cached resume state in place.
			if (listener != null && listener.isStop()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(6);
					TaskOrmDao.updateData(record);
				}
				
				mIGetFile.dealWithAfterUpLoad(partFile);
				throw new TaskStopException("upload task is stop");
			}

			if (listener != null && listener.isPause()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(5);
					TaskOrmDao.updateData(record);
				}

				throw new TaskPauseException("upload task is pause");
			}

			/* 查看本分包是否已经上传完成 */
			nextPartNum = (nextPartNum + 1);
			// Part n is uploaded only when fewer than n eTags are saved.
			if (nextPartNum > eTagArray.size()) {
				// 如果eTagArray.size()为n，则下一块nextPartNum值为n+1
				// 分包上传

				Map<String, Object> headers = new HashMap<String, Object>();
				String uploadPartParam = "{\"uploadId\":\"" + uploadId
						+ "\",\"objectName\":\""
						+ partToken.mUpLoadParams.getmObjectName()
						+ "\",\"chunkNum\":" + nextPartNum + "}";
				S3UpLoadToken uploadPartToken = null;
				int i = 0;
				while (i < 3) {
					String result = getMultipartUploadPartTokenById(userId,
							UUID.fromString(dentryId), uploadPartParam, extras);
					try {
						uploadPartToken = ClientResourceUtils.stringToObj(result,
								S3UpLoadToken.class);
						headers.put("Date",
								uploadPartToken.mUpLoadParams.getmUploadDate());
						headers.put("Authorization",
								uploadPartToken.mUpLoadParams.getmUploadToken());
						headers.put("Url",
								uploadPartToken.mUpLoadParams.getmUploadUrl());
						headers.put("Host",
								uploadPartToken.mUpLoadParams.getmUploadHost());
						break;
					} catch (ResourceException e) {
						Log.getStackTraceString(e);
					}
					i++;
				}
				if (uploadPartToken == null) {
					throw new Exception("第N个分块上传的Token信息获取失败："
							+ uploadPartParam);
				}

				// Upload result: a non-empty eTag is appended and cached, an empty one triggers a
				// retry of the same chunk.
				String eTag = mS3UpLoader.multipartUploadPartByFile(headers,
						uploadId, partFile);

				logStr = "第{" + String.valueOf(nextPartNum) + "}分块上传结果："
						+ eTag;
				if (!TextUtils.isEmpty(eTag)) {
					// 更新数据库中信息
					TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
							1);
					if (record != null) {
						// 以分包的字节数为准来更新进度
						record.setProcessedLength(endPos);
						// 更新文件总长度
						record.setTotalLength(fileSize);
						TaskOrmDao.updateData(record);
					}
					// 通知Adapter层进度
					if (listener != null) {
						listener.onNotifyProgress(endPos, fileSize);
					}

					tryTimes = 0;
					eTagArray.add(eTag); // 保存eTag
					lastUpFilePos = endPos;
					new SharedPreferencesUtil(AppContextUtils.getContext())
							.putString(myKey, ClientResourceUtils
									.turnObjectToJsonParams(s3UploadStatus));
					mIGetFile.dealWithAfterUpLoad(partFile);// 完成后删除临时文件
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传成功，并删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
				} else {
					mIGetFile.dealWithAfterUpLoad(partFile);
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传失败，尝试重新上传...同时删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
					// Retry keeps the same range and chunk number; the third consecutive failure
					// ends the loop.
					tryTimes++;
					nextPartNum--; // 重传时沿用同一分块序号
				}
			} else {
				mIGetFile.dealWithAfterUpLoad(partFile);
				lastUpFilePos = endPos;
				tryTimes = 0;
				logStr = "第{" + String.valueOf(nextPartNum)
						+ "}分块已经上传服务端，无需再次上传";
			}
		}
		// Cached status survives this exception, so the next call resumes here.
		if (tryTimes >= 3) {
			throw myEx;
		}

		/** 3、完成分块上传操作 */
		Map<String, Object> headers = new HashMap<String, Object>();
		String completeMultipartUpload = "{\"uploadId\":\"" + uploadId
				+ "\",\"objectName\":\""
				+ partToken.mUpLoadParams.getmObjectName() + "\"}";
		S3UpLoadToken completeToken = null;
		int i = 0;
		while (i < 3) {
			String result = getCompleteMultipartUploadTokenById(userId,
					UUID.fromString(dentryId), completeMultipartUpload, extras);
			try {
				completeToken = ClientResourceUtils.stringToObj(result,
						S3UpLoadToken.class);
				headers.put("Date", completeToken.mUpLoadParams.getmUploadDate());
				headers.put("Authorization",
						completeToken.mUpLoadParams.getmUploadToken());
				headers.put("Url", completeToken.mUpLoadParams.getmUploadUrl());
				headers.put("Host", completeToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			i++;
		}
		// Completion-stage failures wipe the cache so no later call resumes into this upload id.
		if (completeToken == null) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("完成分块上传的Token信息获取失败："
					+ completeMultipartUpload);
		}

		try {
			mS3UpLoader.completeMultipartUpload(headers, uploadId, eTagArray);
		} catch (Exception e) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw e;
		}

		/*
		 * 4、文件上传成功后逻辑： 1.删除缓存的分包分块的etag信息 2.需要应用服务器将inodeId和dentryid绑定（put
		 * dentries/actions/valid?serviceName="+
		 * serviceName+"&inodeId= "+inodeId+
		 * "&dentryId="+dentryId+"&scope="+scope+"&session="+session）
		 */
		new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
				myKey, "");

		int nScope = 1;
		if (extras != null && extras.get("scope") != null) {
			nScope = Integer.parseInt(extras.get("scope").toString());
		}

		// Up to three validation PUTs with the init token's ids; the scope rules are the same as
		// in multipartUpload.
		for (i = 0; i < 3; i++) {
			dentry = null;
			try {
				ClientResource cr = new ClientResource(
						"${ContentBaseUrl}"
								+ "dentries/actions/valid?serviceName="
								+ serviceName + "&inodeId="
								+ partToken.mINodeId + "&dentryId="
								+ partToken.mDentryId + "&scope="
								+ nScope + "&session=" + sessionId);
				cr.setConnectionTimeout(10000);
				cr.setReadTimeout(60000);
				cr.setOptions(UploadRestDAO.getNoAuthOption());
				dentry = cr.put(Dentry.class);
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			if (dentry != null) {
				/** 更新数据库中状态为上传完成 */
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setProcessedLength(fileSize);
					record.setTotalLength(fileSize);
					record.setStatus(2);
					// 设置DentryId
					record.setDentryId(dentry.getDentryId().toString());
					record.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(record);
				}

				boolean contine = true;
                if (notify != null) {
                    contine = notify.toNotify();
                }
                if (contine) {
                    break;
                }
                throw new Exception("上传失败：通知业务服务器返回失败");
			}
		}
		// Null when all validation PUTs failed.
		return dentry;
	}

	/**
	 * Multipart flow for a target given by parentId and dentryName through the ByPath token
	 * methods; stages, caching and retries follow multipartUpload, without the early return from
	 * the initiate response.
	 */
	@Override
	public Dentry multipartUploadCoverByPath(String serviceName, String userId,
			UUID sessionId, INotify notify,
			IDataProcessListenerForAdapter listener, String parentId,
			String dentryName, Map<String, Object> extras, File file,
			String fileSha1, String taskId) throws Exception {
		int partSize = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
		Exception myEx = new Exception("尝试次数超过三次，返回失败");
		Dentry dentry = null;
		
		/** 1、初始化分块上传操作 */
		S3UpLoadToken partToken = null;
		String uploadId = "";
		long fileSize = file.length();
		// The key is built from fileSha1, part count, dentryName, parentId and partSize, so the
		// same file and name under different parents keep separate cached statuses.
		String myKey = MD5.getMD5(fileSha1
				+ (int) Math.ceil((1.0f * fileSize / partSize)) + dentryName
				+ parentId + partSize)
				+ "_" + dentryName; // 此唯一标识必须保证其正确性，且能唯一标识，才能够确保取uploadId不会出现错误。
		String tempstr = new SharedPreferencesUtil(AppContextUtils.getContext())
				.getString(myKey);
		S3UploadStatus s3UploadStatus = tempstr != null && !tempstr.equals("") ? ClientResourceUtils
				.stringToObj(tempstr, S3UploadStatus.class)
				: new S3UploadStatus();
		// No cached init token: request one up to three times, then start the multipart upload and
		// cache the result.
		if (s3UploadStatus.getInit_token() == null) { // 缓存中没有初始化的token数据
			Map<String, Object> headers = new HashMap<String, Object>();
			int i = 0;
			while (i < 3) {
				String result = getInitiateMultipartUploadTokenByPath(userId,
						parentId, dentryName, fileSha1, file.length(), extras);
				try {
					partToken = ClientResourceUtils.stringToObj(result,
							S3UpLoadToken.class);
						headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
						headers.put("Authorization",
								partToken.mUpLoadParams.getmUploadToken());
						headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
						headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				i++;
			}
			if (partToken == null) {
				throw new Exception("初始化分块上传的Token信息获取");
			}
			uploadId = mS3UpLoader.initiateMultipartUpload(headers);
			String logStr = "从接口取初始化分块上传结果：uploadId=" + uploadId;
			if (uploadId == null || TextUtils.isEmpty(uploadId)) {
				throw new Exception("初始化分块上传失败");
			}
			s3UploadStatus.setUpload_id(uploadId);
			s3UploadStatus.setInit_token(partToken);
			// 缓存初始化分块上传的结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			partToken = s3UploadStatus.getInit_token();
			uploadId = s3UploadStatus.getUpload_id();
			String logStr = "从缓存取初始化的分块上传结果：uploadId=" + uploadId;
		}

		// An empty upload id, fresh or cached, clears the cache and fails the call.
		if (TextUtils.isEmpty(uploadId)) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("初始化分块上传失败");
		}

		/** 2、执行分块上传操作 */
		// 断点续传的文件可能被修改导致上传错误，文件的唯一标识无法标识文件内容，但是可以保证分包的唯一性，即相同的分包ETag值可以保证相同
		ArrayList<String> eTagArray;
		if (s3UploadStatus.getEtags() == null) {
			eTagArray = new ArrayList<String>();
			s3UploadStatus.setEtags(eTagArray);
			// 缓存分包上传的Etag结果，便于再次断点续传续用
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, ClientResourceUtils.turnObjectToJsonParams(
							s3UploadStatus));
		} else {
			eTagArray = s3UploadStatus.getEtags();
		}
		long lastUpFilePos = 0;
		int tryTimes = 0;
		int nextPartNum = 0;
		// Part walk from offset 0: parts already covered by saved eTags are only re-copied and
		// discarded, the rest are uploaded in order.
		while (lastUpFilePos < fileSize && tryTimes < 3) {
			long endPos = lastUpFilePos + partSize;
			endPos = endPos > fileSize ? fileSize : endPos;
			String logStr = "读取要上传的分块位置 " + "lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
			RandomAccessFile din = null;
			try {
				din = new RandomAccessFile(file.getPath(), "r");
			} catch (FileNotFoundException e) {
				myEx = e;
				Log.getStackTraceString(myEx);
			}

			// The temporary part copy is named with parentId here, not dentryName.
			File partFile = mIGetFile.getCopyFileWithName(
					AppContextUtils.getContext(), parentId, din, lastUpFilePos,
					endPos);

			try {
				din.close();
			} catch (IOException e) {
				Log.getStackTraceString(e);
				myEx = e;
			}
			if (partFile == null) {
				throw new Exception("分包失败，本地存储空间不足");
			}
			
			// Stop (status 6, copy deleted) and pause (status 5) are checked before each part is
			// sent.
			if (listener != null && listener.isStop()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(6);
					TaskOrmDao.updateData(record);
				}
				
				mIGetFile.dealWithAfterUpLoad(partFile);
				throw new TaskStopException("upload task is stop");
			}

			if (listener != null && listener.isPause()) {
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setStatus(5);
					TaskOrmDao.updateData(record);
				}

				throw new TaskPauseException("upload task is pause");
			}

			/* 查看本分包是否已经上传完成 */
			nextPartNum = (nextPartNum + 1);
			// Example: with 4 saved eTags, the fifth pass is the first to request a part token.
			if (nextPartNum > eTagArray.size()) {
				// 如果eTagArray.size()为n，则下一块nextPartNum值为n+1
				// 分包上传

				Map<String, Object> headers = new HashMap<String, Object>();
				String uploadPartParam = "{\"uploadId\":\"" + uploadId
						+ "\",\"objectName\":\""
						+ partToken.mUpLoadParams.getmObjectName()
						+ "\",\"chunkNum\":" + nextPartNum + "}";
				S3UpLoadToken uploadPartToken = null;
				int i = 0;
				while (i < 3) {
					String result = getMultipartUploadPartTokenByPath(userId,
							parentId, dentryName, uploadPartParam, extras);
					try {
						uploadPartToken = ClientResourceUtils.stringToObj(result,
								S3UpLoadToken.class);
						headers.put("Date",
								uploadPartToken.mUpLoadParams.getmUploadDate());
						headers.put("Authorization",
								uploadPartToken.mUpLoadParams.getmUploadToken());
						headers.put("Url",
								uploadPartToken.mUpLoadParams.getmUploadUrl());
						headers.put("Host",
								uploadPartToken.mUpLoadParams.getmUploadHost());
						break;
					} catch (ResourceException e) {
						Log.getStackTraceString(e);
					}
					i++;
				}
				if (uploadPartToken == null) {
					throw new Exception("第N个分块上传的Token信息获取失败："
							+ uploadPartParam);
				}

				String eTag = mS3UpLoader.multipartUploadPartByFile(headers,
						uploadId, partFile);

				logStr = "第{" + String.valueOf(nextPartNum) + "}分块上传结果："
						+ eTag;
				// Success updates the task row and listener with this part's end offset, appends
				// the eTag and caches the status.
				if (!TextUtils.isEmpty(eTag)) {
					TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
							1);
					if (record != null) {
						// 以分包的字节数为准来更新进度
						record.setProcessedLength(endPos);
						// 更新文件总长度
						record.setTotalLength(fileSize);
						TaskOrmDao.updateData(record);
					}
					// 通知Adapter层进度
					if (listener != null) {
						listener.onNotifyProgress(endPos, fileSize);
					}

					tryTimes = 0;
					eTagArray.add(eTag);
					lastUpFilePos = endPos;
					new SharedPreferencesUtil(AppContextUtils.getContext())
							.putString(myKey,
									ClientResourceUtils
											.turnObjectToJsonParams(
													s3UploadStatus));
					mIGetFile.dealWithAfterUpLoad(partFile);// 完成后删除临时文件
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传成功，并删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
				} else {
					mIGetFile.dealWithAfterUpLoad(partFile);
					logStr = "第{" + String.valueOf(nextPartNum)
							+ "}分块上传失败，尝试重新上传...同时删除第{"
							+ String.valueOf(nextPartNum) + "}分块的临时文件";
					// Retry keeps the same range and chunk number; three consecutive failures end
					// the loop.
					tryTimes++;
					nextPartNum--; // 重传时沿用同一分块序号
				}
			} else {
				mIGetFile.dealWithAfterUpLoad(partFile);
				lastUpFilePos = endPos;
				tryTimes = 0;
				logStr = "第{" + String.valueOf(nextPartNum)
						+ "}分块已经上传服务端，无需再次上传";
			}
		}
		// The cache is kept on this failure, so a later call resumes from the failed part.
		if (tryTimes >= 3) {
			throw myEx;
		}

		/** 3、完成分块上传操作 */
		Map<String, Object> headers = new HashMap<String, Object>();
		String completeMultipartUpload = "{\"uploadId\":\"" + uploadId
				+ "\",\"objectName\":\""
				+ partToken.mUpLoadParams.getmObjectName() + "\"}";
		S3UpLoadToken completeToken = null;
		int i = 0;
		while (i < 3) {
			String result = getCompleteMultipartUploadTokenByPath(userId, parentId,
					dentryName, completeMultipartUpload, extras);
			try {
				completeToken = ClientResourceUtils.stringToObj(result,
						S3UpLoadToken.class);
				headers.put("Date", completeToken.mUpLoadParams.getmUploadDate());
				headers.put("Authorization",
						completeToken.mUpLoadParams.getmUploadToken());
				headers.put("Url", completeToken.mUpLoadParams.getmUploadUrl());
				headers.put("Host", completeToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			i++;
		}
		// Completion token failure clears the cache before throwing.
		if (completeToken == null) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw new Exception("完成分块上传的Token信息获取失败："
					+ completeMultipartUpload);
		}

		// A failed completion also clears the cache and rethrows the original exception.
		try {
			mS3UpLoader.completeMultipartUpload(headers, uploadId, eTagArray);
		} catch (Exception e) {
			new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
					myKey, "");
			throw e;
		}

		/*
		 * 4、文件上传成功后逻辑： 1.删除缓存的分包分块的etag信息 2.需要应用服务器将inodeId和dentryid绑定（put
		 * dentries/actions/valid?serviceName="+
		 * serviceName+"&inodeId= "+inodeId+
		 * "&dentryId="+dentryId+"&scope="+scope+"&session="+session）
		 */
		new SharedPreferencesUtil(AppContextUtils.getContext()).putString(
				myKey, "");

		// Scope defaults to 1; extras "scope" must parse as an int.
		int nScope = 1;
		if (extras != null && extras.get("scope") != null) {
			nScope = Integer.parseInt(extras.get("scope").toString());
		}

		// Up to three validation PUTs; returns null after the loop when none produced a Dentry.
		for (i = 0; i < 3; i++) {
			dentry = null;
			try {
				ClientResource cr = new ClientResource(
						"${ContentBaseUrl}"
								+ "dentries/actions/valid?serviceName="
								+ serviceName + "&inodeId="
								+ partToken.mINodeId + "&dentryId="
								+ partToken.mDentryId + "&scope="
								+ nScope + "&session=" + sessionId);
				cr.setConnectionTimeout(10000);
				cr.setReadTimeout(60000);
				cr.setOptions(UploadRestDAO.getNoAuthOption());
				dentry = cr.put(Dentry.class);
			} catch (ResourceException e) {
				Log.getStackTraceString(e);
			}
			if (dentry != null) {
				/** 更新数据库中状态为上传完成 */
				TaskRecord record = TaskOrmDao.queryByTaskId(taskId,
						1);
				if (record != null) {
					record.setProcessedLength(fileSize);
					record.setTotalLength(fileSize);
					record.setStatus(2);
					// 设置DentryId
					record.setDentryId(dentry.getDentryId().toString());
					record.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(record);
				}
				boolean contine = true;
                if (notify != null) {
                    contine = notify.toNotify();
                }
                if (contine) {
                    break;
                }
                throw new Exception("上传失败：通知业务服务器返回失败");
			}
		}
		return dentry;
	
	}

	/**
	 * Single-request upload under dentryName in parentId: get an upload token, return early if its
	 * response already parses to a qualifying Dentry, otherwise PUT the whole file with the
	 * token's headers and validate up to three times. Unlike the multipart methods, running out of
	 * validation attempts ends in an exception, not a null return.
	 */
	@Override
	public Dentry upload(String serviceName, String userId, UUID sessionId,
			INotify notify, String dentryName, String parentId,
			Map<String, Object> extras, File file, String fileSha1, String taskId)
			throws Exception {
		Dentry dentry = null;
		String result = getUploadToken(userId, dentryName, parentId, fileSha1,
				file.length(), extras);
		JSONObject dentryJson = null;
		try {
			dentryJson = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Same early-return rule as multipartUpload: a Dentry with type 2 and valid not -1 is
		// recorded as complete with the file length and returned without sending the file.
		if (dentryJson.has("dentry_id")) {
			try {
				dentry = JsonUtils.json2pojo(result, Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
				dentry = null;
			}
			if(dentry != null && dentry.getType() == 2 && dentry.getValid() != -1){
			    /** 更新数据库中状态为上传完成 */
	            TaskRecord record = TaskOrmDao
	                    .queryByTaskId(taskId, 1);
	            if (record != null) {
	                record.setStatus(2);
	                record.setProcessedLength(file.length());
	                record.setTotalLength(file.length());
	                // 设置DentryId
	                record.setDentryId(dentry.getDentryId().toString());
	                record.setDentryInfo(JsonUtils.obj2json(dentry));
	                TaskOrmDao.updateData(record);
	            }
	            boolean contine = true;
	            if (notify != null) {
	                contine = notify.toNotify();
	            }
	            if (contine) {
	                return dentry;
	            }
	            throw new Exception("上传失败：通知业务服务器返回失败");
			}
		}

		// The same response is parsed again as an S3UpLoadToken; its upload params supply the four
		// headers for putObject.
		S3UpLoadToken partToken = null;
		try {
			partToken = ClientResourceUtils.stringToObj(result, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
		headers.put("Authorization", partToken.mUpLoadParams.getmUploadToken());
		headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
		headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
		
		// putObject must return exactly "success"; any other value skips validation and falls
		// through to the final exception.
		String uploadResult = mS3UpLoader.putObject(headers,file);
	
		//文件上传成功后逻辑：
		 //  需要应用服务器将inodeId和dentryid绑定（put
		// dentries/actions/valid?serviceName="+serviceName+"&inodeId=
		//   "+inodeId+"&dentryId="+dentryId+"&scope="+scope+"&session="+session）
		 if(uploadResult.equals("success")){
			 
			//如果覆盖scope不为null,则scope为传入的值，如果不传递scope字段,则scope默认为覆盖全部
			int nScope=1;
			if(extras!=null&&extras.get("scope")!=null)
				nScope=Integer.parseInt( extras.get("scope").toString());
		
			// Each attempt resets dentry; the first non-null PUT result marks the task complete
			// and returns, subject to notify.
			for (int i=0;i<3 ;i++){
				dentry = null;
				try {
					ClientResource cr = new ClientResource("${ContentBaseUrl}"
									+ "dentries/actions/valid?serviceName="
									+ serviceName + "&inodeId="+partToken.mINodeId
									+"&dentryId="+ partToken.mDentryId 
									+ "&scope="+ nScope 
									+ "&session=" + sessionId);
					cr.setConnectionTimeout(10000);
					cr.setReadTimeout(60000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				if (dentry != null) {

		             /** 更新数据库中状态为上传完成 */
		            TaskRecord record = TaskOrmDao
		                    .queryByTaskId(taskId, 1);
		            if (record != null) {
		                record.setProcessedLength(file.length());
		                record.setTotalLength(file.length());
		                record.setStatus(2);
		                // 设置DentryId
		                record.setDentryId(dentry.getDentryId().toString());
		                record.setDentryInfo(JsonUtils.obj2json(dentry));
		                TaskOrmDao.updateData(record);
		            }
		            boolean contine = true;
		            if (notify != null) {
		                contine = notify.toNotify();
		            }
		            if (contine) {
		                return dentry;
		            }
		            throw new Exception("上传失败：通知业务服务器返回失败");
		
				}
			}
		}
		// Reached when putObject did not return "success" or all three validation PUTs failed.
		Exception e = new Exception("上传失败");
		Log.getStackTraceString(e);
		throw e;

	}

	/**
	 * Single-request upload to the dentry given by dentryId: token from getUploadTokenById
	 * (dentryId parsed as a UUID), then PUT of the whole file and up to three validation attempts.
	 * There is no early-return check on the token response.
	 */
	@Override
	public Dentry uploadCoverById(String serviceName, String userId,
			UUID sessionId, INotify notify, String dentryId,
			Map<String, Object> extras, File file, String fileSha1, String taskId)
			throws Exception {
		Dentry dentry = null;
		String result = getUploadTokenById(userId, UUID.fromString(dentryId),
				fileSha1, file.length(), extras);
		S3UpLoadToken partToken = null;
		try {
			partToken = ClientResourceUtils.stringToObj(result, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
		headers.put("Authorization", partToken.mUpLoadParams.getmUploadToken());
		headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
		headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
		
		// Only the exact string "success" leads on to validation.
		String uploadResult = mS3UpLoader.putObject(headers,file);
	
		//文件上传成功后逻辑：
		  //需要应用服务器将inodeId和dentryid绑定（put
		 // dentries/actions/valid?serviceName="+serviceName+
		 //  "&inodeId="+inodeId+"&dentryId="+dentryId+"&scope="+scope+
		 //  "&session="+session）
		if(uploadResult.equals("success")){
			
			//如果覆盖scope不为null,则scope为传入的值，如果不传递scope字段,则scope默认为覆盖全部
			int nScope=1;
			if(extras!=null&&extras.get("scope")!=null)
				nScope = Integer.parseInt( extras.get("scope").toString());
	
			// Validation binds the token's inode and dentry ids; the first non-null Dentry
			// completes the task row and returns if notify agrees.
			for (int i=0;i<3 ;i++){
				dentry = null;
				try {
					ClientResource cr = new ClientResource("${ContentBaseUrl}"
									+ "dentries/actions/valid?serviceName="
									+ serviceName + "&inodeId="+partToken.mINodeId
									+"&dentryId="+ partToken.mDentryId 
									+ "&scope="+ nScope 
									+ "&session=" + sessionId);
					cr.setConnectionTimeout(10000);
					cr.setReadTimeout(60000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				if (dentry != null) {
				    /** 更新数据库中状态为上传完成 */
		            TaskRecord record = TaskOrmDao
		                    .queryByTaskId(taskId, 1);
		            if (record != null) {
		                record.setProcessedLength(file.length());
		                record.setTotalLength(file.length());
		                record.setStatus(2);
		                // 设置DentryId
		                record.setDentryId(dentry.getDentryId().toString());
		                record.setDentryInfo(JsonUtils.obj2json(dentry));
		                TaskOrmDao.updateData(record);
		            }
		            boolean contine = true;
		            if (notify != null) {
		                contine = notify.toNotify();
		            }
		            if (contine) {
		                return dentry;
		            }
		            throw new Exception("上传失败：通知业务服务器返回失败");
				}
			}
		}
		// Thrown when putObject failed or no validation attempt returned a Dentry.
		throw new Exception("上传失败");
	}

	/**
	 * Single-request upload to the target named by parentId and dentryName: token from
	 * getUploadTokenByPath, PUT of the whole file, then up to three validation attempts, with no
	 * early return from the token response.
	 */
	@Override
	public Dentry uploadCoverByPath(String serviceName, String userId,
			UUID sessionId, INotify notify, String parentId,
			String dentryName, Map<String, Object> extras, File file,
			String fileSha1, String taskId) throws Exception {
		Dentry dentry = null;
		String result = getUploadTokenByPath(userId, parentId, dentryName, fileSha1,
				file.length(), extras);
		S3UpLoadToken partToken = null;
		try {
			partToken = ClientResourceUtils.stringToObj(result, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Date", partToken.mUpLoadParams.getmUploadDate());
		headers.put("Authorization", partToken.mUpLoadParams.getmUploadToken());
		headers.put("Url", partToken.mUpLoadParams.getmUploadUrl());
		headers.put("Host", partToken.mUpLoadParams.getmUploadHost());
		
		// Validation runs only when putObject returns exactly "success".
		String uploadResult = mS3UpLoader.putObject(headers,file);
	
		if(uploadResult.equals("success")){
			
			//如果覆盖scope不为null,则scope为传入的值，如果不传递scope字段,则scope默认为覆盖全部
			int nScope=1;
			if(extras!=null&&extras.get("scope")!=null)
				nScope=Integer.parseInt( extras.get("scope").toString());
	
			// The first non-null Dentry from the validation PUT updates the task row to full
			// length and status 2, then notify decides between returning it and throwing.
			for (int i=0;i<3 ;i++){
				dentry = null;
				try {
					ClientResource cr = new ClientResource("${ContentBaseUrl}"
									+ "dentries/actions/valid?serviceName="
									+ serviceName + "&inodeId="+partToken.mINodeId
									+"&dentryId="+ partToken.mDentryId 
									+ "&scope="+ nScope 
									+ "&session=" + sessionId);
					cr.setConnectionTimeout(10000);
					cr.setReadTimeout(60000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				} catch (ResourceException e) {
					Log.getStackTraceString(e);
				}
				if (dentry != null) {

				    /** 更新数据库中状态为上传完成 */
		            TaskRecord record = TaskOrmDao
		                    .queryByTaskId(taskId, 1);
		            if (record != null) {
		                record.setProcessedLength(file.length());
		                record.setTotalLength(file.length());
		                record.setStatus(2);
		                // 设置DentryId
		                record.setDentryId(dentry.getDentryId().toString());
		                record.setDentryInfo(JsonUtils.obj2json(dentry));
		                TaskOrmDao.updateData(record);
		            }
		            boolean contine = true;
		            if (notify != null) {
		                contine = notify.toNotify();
		            }
		            if (contine) {
		                return dentry;
		            }
		            throw new Exception("上传失败：通知业务服务器返回失败");
				}
			}
			
		}
		
		// Reached when storage did not report success or every validation attempt failed.
		throw new Exception("上传失败");
	}

}
