/*
 * Imports an organization's incremental data file into the local list cache, and fetches the
 * metadata that tells the client whether such a file exists. triggerSynchronizeWithGzipFile
 * decompresses the incoming stream and hands it to importIncrementData, which reads a binary
 * layout: an 8-byte update time, a count of upsert records, then an optional delete section.
 * Upserts and deletes are sent to CacheProxyDb in batches. Every write goes under the cache key
 * from buildCacheKey, so they all hit the same cached list. The tick and expiry of that list are
 * updated only after all records have been applied.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public final class IncrementCacheUtil {

    private IncrementCacheUtil() {

    }

    /**
     * The key is the MD5 of the data source API URI with org_id and __count bound into it. The
     * same org and page size therefore always produce the same key, which lets the upsert, delete,
     * tick and expire calls below target one list.
     */
    private static String buildCacheKey(long orgId, DataSourceDefine dataSourceDefine) {
        // 构建cachekey
        Map<String, Object> args = new HashMap<>();
        args.put("org_id", orgId);
        ClientResource resource = new ClientResource(dataSourceDefine.getApi());
        resource.bindArgument(args);
        resource.bindArgument("__count", dataSourceDefine.getPagesize());
        String cacheKey = StringUtils.getMD5(resource.getURIBindMap().getBytes());
        return cacheKey;
    }

    /**
     * 读取utf8字符串
     *
     * @param inputStream 数据流
     * @param len         字节长度
     * @return utf8字符串
     */
    private static String readUtf8String(InputStream inputStream, int len) throws
            IOException {
        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        // copyLarge with offset 0 and length len copies at most len bytes from the current
        // position. This leaves the stream at the start of the next record, so the record's length
        // prefix must be exact.
        IOUtils.copyLarge(inputStream, dest, 0, len);
        String jsonStr = new String(dest.toString("UTF-8"));
        return jsonStr;
    }

    @SuppressWarnings("unchecked")
    private static void importIncrementData(long orgId, final Api api, final DataSourceDefine dataSourceDefine,
                                            InputStream inputStream, String keyField) throws
            IOException {
        // DataInputStream reads big-endian ints and longs, so the producer of the file must write
        // them in that order.
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        long longUpdateTime = dataInputStream.readLong();
        Logger.i("IncrementCacheUtil", "File updateTime=" + longUpdateTime);
        String cacheKey = buildCacheKey(orgId, dataSourceDefine);
        // 1、读取新增或者修改的数量
        int count = dataInputStream.readInt();
        String logStr = "begin-1/4-----开始批量导入大量数据到Db " + "记录的条数是 " + count;
        Logger.i("IncrementCacheUtil", "新增或修改数据，count=" + count);
        // 2、循环读取新增或者修改数据
        // 2.1、读取数据的长度，读取utf8的字符串
        String jsonStr;
        int strLen;
        long expire = dataSourceDefine.getExpire();
        List<Object> list = new ArrayList<>();
        Map<String, Object> userItem;
        for (int i = 0; i < count; i++) {
            // Each upsert record is an int index, used only in the log, then an int byte length
            // and that many UTF-8 bytes of a JSON object. For example, index 4 and len 57 consume
            // 4+4+57 bytes.
            int index = dataInputStream.readInt();
            strLen = dataInputStream.readInt();
            Logger.d("IncrementCacheUtil", "index:" + index + ", len=" + strLen);
            jsonStr = readUtf8String(dataInputStream, strLen);
            userItem = Json2Std.getObectMapper().readValue(jsonStr, Map.class);
            list.add(userItem);
            // Rows are written in batches of 20000. For example, count 45000 flushes 20000 and
            // 20000 inside the loop, and the last 5000 are flushed after it.
            if (list.size() >= 20000) {
                updateListChunk(list, api, cacheKey, expire, keyField);
                list.clear();
            }
            Logger.d("IncrementCacheUtil", jsonStr);
        }
        if (!list.isEmpty()) {
            updateListChunk(list, api, cacheKey, expire, keyField);
        }
        // 3、读取删除的数量以及删除的数据
        try {
            // The delete section is optional. If the stream ends here, readInt throws EOFException
            // and the catch treats it as "nothing to delete". An EOF later in the section also
            // lands in the catch, after any batches already sent.
            int deleteCount = dataInputStream.readInt();
            Logger.i("IncrementCacheUtil", "需要删除数据，deleteCount=" + deleteCount);
            logStr = "begin-3/4-----开始批量导入大量数据到Db " + "删除数据 " + deleteCount;
            List<Long> uids = new ArrayList<>();
            for (int i = 0; i < deleteCount; i++) {
                // Each delete entry is an int followed by a long uid. The int is read and thrown
                // away only to keep the stream aligned.
                dataInputStream.readInt();
                uids.add(dataInputStream.readLong());
                if (uids.size() >= 20000) {
                    // The uids are passed as one comma-separated string, for example "12,34,56".
                    CacheProxyDb.instance().deleteListCache(TextUtils.join(",", uids), cacheKey, api);
                    uids.clear();
                }
            }
            if (!uids.isEmpty()) {
                CacheProxyDb.instance().deleteListCache(TextUtils.join(",", uids), cacheKey, api);
            }
        } catch (EOFException ignore) {
            // 文件中没有删除数据部分
            Logger.i("IncrementCacheUtil", "增量文件没有需要删除的数据");
        }

        // Closing the DataInputStream also closes the stream it wraps.
        dataInputStream.close();
        // 4、更新cache集合对应的update_time和expire
        CacheProxyDb.instance().updateTickforListRequest(longUpdateTime, cacheKey, api);
        CacheProxyDb.instance().updateExpireforListRequest(expire, cacheKey, api);
    }

    /**
     * The batch is written in increment mode with tick 0 and page 0. keyField serves both as the
     * record key and as the sort field. additionalParamKeys is passed as an empty map.
     */
    private static void updateListChunk(List<Object> list, Api api, String cacheKey, long expire, String keyField) {
        HashMap<String, Object> additionalParamKeys;
        additionalParamKeys = new HashMap<>();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("keyField", keyField);
        arguments.put("sortField", keyField);
        arguments.put("tick", 0L);
        arguments.put("expire", expire);
        arguments.put("page", 0);
        arguments.put("incrementMode", true);
        arguments.put("lastSeq", "");
        arguments.put("encrypt", null);
        CacheProxyDb.instance().updateListCache(cacheKey, api, list, additionalParamKeys, arguments);
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        //删除文件
        if (!TextUtils.isEmpty(filePath)) {
            // A null or empty path, or a path that does not exist, makes the method do nothing.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获取组织的增量数据信息
     *
     * @param orgId      组织id
     * @param updateTime 要检查的版本时间
     * @return 增量数据信息，组织没有增量文件时为null
     * @throws Exception
     */
    public static OrgSyncData getOrgSyncData(final long orgId, long updateTime) throws Exception {
        Logger.i("IncrementCacheUtil", "获取增量数据信息,updateTime=" + updateTime);
        // The ${...} placeholders are filled by the bindArgument calls, and ${UCBaseUrl} is
        // resolved by ClientResource.
        ClientResource resource = new ClientResource("${UCBaseUrl}organizations/${org_id}/orgdata?update_time=${update_time}");
        resource.bindArgument("org_id", orgId);
        resource.bindArgument("update_time", updateTime);
        // The trace id is taken before the request so that it can be attached to any exception
        // report.
        String traceId = resource.getTraceId();
        OrgSyncData orgSyncData = null;
        try {
            orgSyncData = resource.get(OrgSyncData.class);
        } catch (ResourceException ex) {
            // Every ResourceException is reported at WARN level first. Only the code
            // UC/ORG_DATA_NOT_EXIST (compared case-insensitively) is swallowed, leaving the method
            // to return null. Every other error is rethrown.
            UcExceptionReporterHelper.reportException(traceId, ex);
            if (ex.getExtraErrorInfo() != null &&
                    "UC/ORG_DATA_NOT_EXIST".equalsIgnoreCase(ex.getExtraErrorInfo().getCode())) {
                // 解析错误码，该组织没有数据
                Logger.w("IncrementCacheUtil", "该组织没有增量文件");
            } else {
                throw ex;
            }
        }
        return orgSyncData;
    }

    /**
     * @param orgId       组织id
     * @param api         API
     * @param inputStream 数据流
     * @throws IOException
     */
    public static void triggerSynchronizeWithGzipFile(long orgId, Api api, DataSourceDefine dataSourceDefine,
                                                      InputStream inputStream, String keyField) throws
            IOException {
        // 解压缩的文件
        GZIPInputStream zipInputStream = new GZIPInputStream(inputStream);
        // The caller passes the raw gzip stream, and it is decompressed as importIncrementData
        // reads from it.
        importIncrementData(orgId, api, dataSourceDefine, zipInputStream, keyField);
        zipInputStream.close();
    }
}
