/*
 * Builds REST calls on the dentries resource: each URL is the resource URI plus an id or action
 * path plus a session query. Request bodies come from body(), which leaves out null values, so
 * optional fields are simply absent. Most calls go through RestDao's get, post and patch with a
 * response class; delete, edit and quickUpload use ClientResource directly and wrap
 * ResourceException in DaoException. Uploads and downloads build DataProcessOptions and hand the
 * file to the DataTransfer singleton. The public overloads fill defaults, write a temporary file
 * for byte arrays or build a Dentry from a path, then funnel into one private upload and one
 * private download.
 */
package com.nd.smartcan.content.dao;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.download.ContentFileDownLoader;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.obj.download.DownloadDataProcessor;
import com.nd.smartcan.content.upload.ContentDataProcessor;
import com.nd.smartcan.content.upload.ExtraUploadParam;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 目录项（dentry）的内容服务操作：查询、创建、修改、删除、移动、分享、打包，
 * 以及经 DataTransfer 的分块上传（ContentDataProcessor）与下载（DownloadDataProcessor）。
 * serviceId 即授权会话（session）。
 */
public class DentryDao extends RestDao<Dentry> {
    /**
     * Message paired with code 1000 when a required dentry is null.
     */
    private static final String LOG_NULL_DENTRY = "dentry为空";

    /**
     * Final, so subclasses keep the same base; the ${ContentBaseUrl} text is kept as written, and
     * most request URLs here start with it.
     */
    @Override
    protected final String getResourceUri() {
        return "${ContentBaseUrl}dentries";
    }

    /**
     * Gives "session=<id>", or an empty string for null; callers append it after "?" or "&", so
     * without a session that separator is followed by nothing.
     */
    private static String session(UUID serviceId) {
        return serviceId == null ? "" : "session=" + serviceId;
    }

    /**
     * Reads its arguments as key/value pairs, stepping by two, so an odd count throws
     * ArrayIndexOutOfBoundsException. A null value leaves its key out, e.g. body("hits", 3, "uid",
     * null) gives {hits=3}; primitives arrive boxed and are never null, so a scope of 0 is still
     * sent.
     */
    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Called first by every method that reads dentry fields, so a null dentry gives DaoException
     * 1000 instead of a NullPointerException.
     */
    private static void checkDentry(Dentry dentry) throws DaoException {
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
    }

    /**
     * PATCH to <id>/actions/hits with {hits}; no session is sent, and the String response is
     * dropped.
     */
    public final void addHits(UUID dentryId, int hits) throws DaoException {
        super.patch(getResourceUri() + "/" + dentryId + "/actions/hits", body("hits", hits), null, String.class);
    }

    /**
     * Both lists are sent as they are, under dentry_ids and hits.
     */
    public final void addMultiHits(List<UUID> dentryIds, List<Integer> hits) throws DaoException {
        super.patch(getResourceUri() + "/actions/hits", body("dentry_ids", dentryIds, "hits", hits), null, String.class);
    }

    /**
     * GET <id>?session=..., parsed into a Dentry.
     */
    public final Dentry get(UUID serviceId, UUID dentryId) throws DaoException {
        return super.get(getResourceUri() + "/" + dentryId + "?" + session(serviceId), null, Dentry.class);
    }

    /**
     * Looks up a shared entry by its share token alone, without a session.
     */
    public final Dentry getShare(UUID token) throws DaoException {
        return super.get(getResourceUri() + "/actions/share?token=" + token, null, Dentry.class);
    }

    /**
     * The response is read as a raw Map, which is why the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getCapacity(UUID serviceId, UUID dentryId) throws DaoException {
        return super.get(getResourceUri() + "/" + dentryId + "/actions/capacity?" + session(serviceId), null, Map.class);
    }

    public final DentryList list(Dentry dentry, String sort, int top, String type, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        // dentryId takes precedence; the URL-encoded path is used only when no id is set.
        StringBuilder query = new StringBuilder(dentry.getDentryId() != null ? "?dentryId=" + dentry.getDentryId()
                : "?path=" + Utils.urlEncode(dentry.getPath()));
        // sort and type are added only when non-empty, and the limit only when top > 0; e.g. no
        // id, top 10 and no sort or type give ?path=...&$limit=10&session=....
        if (!TextUtils.isEmpty(sort)) {
            query.append("&$orderby=").append(Utils.urlEncode(sort));
        }
        if (top > 0) {
            query.append("&$limit=").append(top);
        }
        if (!TextUtils.isEmpty(type)) {
            query.append("&type=").append(Utils.urlEncode(type));
        }
        query.append("&").append(session(serviceId));
        return super.get(getResourceUri() + query, null, DentryList.class);
    }

    /**
     * Same as the full overload with option false.
     */
    public final DentryList multiGet(List<UUID> dentryIds, List<String> paths, String fields, UUID serviceId)
            throws DaoException {
        return multiGet(dentryIds, paths, fields, serviceId, false);
    }

    public final DentryList multiGet(List<UUID> dentryIds, List<String> paths, String fields, UUID serviceId,
            boolean option) throws DaoException {
        // POST to actions/list; null lists or fields are dropped from the body, while option is
        // always sent.
        return super.post(getResourceUri() + "/actions/list?" + session(serviceId), null,
                body("dentry_ids", dentryIds, "paths", paths, "fields", fields, "option", option), DentryList.class);
    }

    public final DentryList search(String name, String path, String type, String orderBy, String dentryId, int limit,
            UUID serviceId, String filter) throws DaoException {
        // The session comes first, so every later parameter is joined with "&".
        StringBuilder query = new StringBuilder("/actions/search?").append(session(serviceId));
        // Each non-empty value is URL-encoded and appended in this fixed order; e.g. setting only
        // name "x" gives /actions/search?session=...&name=x.
        String[][] args = {{"name", name}, {"path", path}, {"type", type}, {"$orderby", orderBy},
                {"dentryId", dentryId}, {"$filter", filter}};
        for (String[] arg : args) {
            if (!TextUtils.isEmpty(arg[1])) {
                query.append("&").append(arg[0]).append("=").append(Utils.urlEncode(arg[1]));
            }
        }
        // A limit of 0 or less adds no $limit.
        if (limit > 0) {
            query.append("&$limit=").append(limit);
        }
        return super.get(getResourceUri() + query, null, DentryList.class);
    }

    public final Dentry create(Dentry dentry, int type, int scope, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        // type and scope come from the arguments, not from the dentry's own fields; null dentry
        // fields are left out of the POST body.
        return super.post(getResourceUri() + "?" + session(serviceId), null,
                body("parent_id", dentry.getParentId(), "path", dentry.getPath(), "name", dentry.getName(),
                        "other_name", dentry.getOtherName(), "info", dentry.getInfo(), "type", type, "scope", scope),
                Dentry.class);
    }

    public final void delete(Dentry dentry, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        // With an id the URL is /<id>?, otherwise /actions/delete?path=...&, so the session always
        // follows a separator.
        String which = dentry.getDentryId() != null ? "/" + dentry.getDentryId() + "?"
                : "/actions/delete?path=" + Utils.urlEncode(dentry.getPath()) + "&";
        try {
            // Sent through ClientResource.delete directly, so its ResourceException is wrapped
            // here.
            new ClientResource(getResourceUri() + which + session(serviceId)).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public final void multiDelete(UUID serviceId, List<UUID> ids, UUID uid) throws DaoException {
        // PATCH with dentry_ids and uid; a null uid is left out.
        super.patch(getResourceUri() + "/actions/delete?" + session(serviceId), body("dentry_ids", ids, "uid", uid),
                null, String.class);
    }

    public final Dentry edit(Dentry dentry, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        try {
            // PUT to /<id> with the editable fields; scope is always sent, while expire_at is sent
            // only when it is not null.
            return new ClientResource(getResourceUri() + "/" + dentry.getDentryId() + "?" + session(serviceId))
                    .put(body("name", dentry.getName(), "other_name", dentry.getOtherName(), "info", dentry.getInfo(),
                            "scope", dentry.getScope(), "expire_at", dentry.getExpireAt()), Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** 秒传：服务端已有此md5的文件时直接建目录项。 */
    public final Dentry quickUpload(String md5, Dentry dentry, int scope, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        // Values go on the resource as fields through addField, and post is called with a null
        // body.
        ClientResource resource = new ClientResource(getResourceUri() + "/actions/quick?" + session(serviceId));
        Map<String, Object> fields = body("md5", md5, "path", dentry.getPath(), "name", dentry.getName(),
                "dentryId", dentry.getDentryId(), "scope", scope);
        // Each value becomes a string through String.valueOf; body() has already removed the
        // nulls, so no literal "null" is sent.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            resource.addField(field.getKey(), String.valueOf(field.getValue()));
        }
        try {
            return resource.post(null, Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public final Dentry quickUpload(byte[] content, Dentry dentry, int scope, UUID serviceId) throws DaoException {
        // MD5.getMD5 returns null for null content, and body() then leaves md5 out of the request.
        return quickUpload(MD5.getMD5(content), dentry, scope, serviceId);
    }

    public final Dentry quickUploadByMd5(String md5, Dentry dentry, int scope, UUID serviceId) throws DaoException {
        // Forwards unchanged to quickUpload with the md5 string.
        return quickUpload(md5, dentry, scope, serviceId);
    }

    /** 服务端已收到的分块：分块序号 -> 该块的应答。 */
    @SuppressWarnings("unchecked")
    public final Map<String, Object> uploadStatus(Dentry dentry, int chunks, UUID serviceId) throws DaoException {
        checkDentry(dentry);
        // Uses the upload host from CsManager rather than the dentries URI; path and name are
        // URL-encoded, and chunks is passed as given.
        return super.get(CsManager.getCsUpPreHost() + "upload/actions/status?path=" + Utils.urlEncode(dentry.getPath())
                + "&name=" + Utils.urlEncode(dentry.getName()) + "&chunks=" + chunks + "&" + session(serviceId),
                null, Map.class);
    }

    /**
     * Defaults: no md5, scope 0 (so it is not sent), chunk size 0 and plain http.
     */
    public final String upload(String filePath, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        return upload(filePath, dentry, data, ctx, serviceId, listener, null, 0, 0, false);
    }

    /**
     * Passes the md5 and the chunk size through; scope stays 0.
     */
    public final String upload(String filePath, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        return upload(filePath, dentry, data, ctx, serviceId, listener, fileMd5, 0, chunkSize, false);
    }

    /**
     * blockSize becomes the chunk size; scope is sent only when it is above 0.
     */
    public final String upload(String filePath, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount) throws DaoException {
        return upload(filePath, dentry, data, ctx, serviceId, listener, null, scope, blockSize, false);
    }

    /**
     * The byte overloads first write the data to a cache file through toFile, then upload that
     * path like the file overloads.
     */
    public final String upload(byte[] byData, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        return upload(toFile(byData, dentry, ctx), dentry, data, ctx, serviceId, listener, null, 0, 0, false);
    }

    public final String upload(byte[] byData, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        return upload(toFile(byData, dentry, ctx), dentry, data, ctx, serviceId, listener, fileMd5, 0, chunkSize, false);
    }

    public final String upload(byte[] byData, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize) throws DaoException {
        return upload(toFile(byData, dentry, ctx), dentry, data, ctx, serviceId, listener, null, scope, blockSize, false);
    }

    public final String upload(byte[] byData, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount) throws DaoException {
        return upload(toFile(byData, dentry, ctx), dentry, data, ctx, serviceId, listener, null, scope, blockSize, false);
    }

    /**
     * Same as the matching upload overload, but with the URL scheme switched to https.
     */
    public final String uploadByHttps(String filePath, Dentry dentry, ExtendUploadData data, Context ctx,
            UUID serviceId, IDataProcessListener listener) throws DaoException {
        return upload(filePath, dentry, data, ctx, serviceId, listener, null, 0, 0, true);
    }

    public final String uploadByHttps(String filePath, Dentry dentry, ExtendUploadData data, Context ctx,
            UUID serviceId, IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        return upload(filePath, dentry, data, ctx, serviceId, listener, fileMd5, 0, chunkSize, true);
    }

    /** 字节数据先写成缓存目录里的临时文件，再按文件上传。 */
    private static String toFile(byte[] byData, Dentry dentry, Context ctx) throws DaoException {
        // Checked before the dentry, so a null array gets its own message.
        if (byData == null) {
            throw new DaoException(1000, "byData为空");
        }
        checkDentry(dentry);
        // Falls back to the application context when none is passed.
        Context context = ctx != null ? ctx : AppContextUtils.getContext();
        // A random UUID between the prefix and the dentry name keeps two uploads with the same
        // name from writing the same file; the file stays in the cache dir after this returns.
        File file = new File(context.getCacheDir(), "cs_" + UUID.randomUUID() + "_" + dentry.getName());
        // try-with-resources closes the stream; a write failure becomes a DaoException, and no
        // path is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(byData);
        } catch (IOException e) {
            throw new DaoException(e);
        }
        return file.getAbsolutePath();
    }

    /** 上传任务：经 DataTransfer 以 ContentDataProcessor 分块上传（有md5先试秒传），返回任务id。 */
    private String upload(String filePath, Dentry dentry, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int scope, int chunkSize, boolean https)
            throws DaoException {
        checkDentry(dentry);
        // Fails with code 1000 before any network work when the path is empty or no file is there.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            throw new DaoException(1000, "上传文件不存在");
        }
        Map<String, Object> params = new HashMap<>();
        // Caller fields go in first and dentry fields after, so a dentry value replaces the
        // caller's value for the same key. A null dentry field is dropped, so the caller's value
        // survives; e.g. caller name=a with a null dentry name keeps name=a.
        if (data != null && data.getFields() != null) {
            params.putAll(data.getFields());
        }
        // A scope of 0 or below becomes null, and body() then leaves it out.
        params.putAll(body("path", dentry.getPath(), "name", dentry.getName(), "dentryId", dentry.getDentryId(),
                "md5", fileMd5, "scope", scope > 0 ? scope : null));
        ExtraUploadParam extra = new ExtraUploadParam();
        // chunkSize reaches the processor as maxUploadLength; overloads without one pass 0.
        extra.maxUploadLength = chunkSize;
        // A null serviceId is passed on as null.
        String url = CsManager.getUploadCsUrl(serviceId == null ? null : serviceId.toString());
        // ContentDataProcessor gets the same session and dentry that were used for the params.
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(new ContentDataProcessor(ctx != null ? ctx : AppContextUtils.getContext(), serviceId, dentry))
                .params(params).extra(extra).build();
        return DataTransfer.getInstance().upFile(https ? url.replace("http://", "https://") : url, filePath, listener,
                options);
    }

    public final void move(UUID serviceId, UUID targetId, UUID dentryId) throws DaoException {
        // PATCH that moves one entry under targetId, sent as parent_id.
        super.patch(getResourceUri() + "/" + dentryId + "/actions/move?" + session(serviceId),
                body("parent_id", targetId), null, String.class);
    }

    public final void multiMove(UUID serviceId, UUID targetDentryId, List<UUID> dentryIds, UUID uid)
            throws DaoException {
        // Moves several entries under one parent; a null uid is left out.
        super.patch(getResourceUri() + "/actions/move?" + session(serviceId),
                body("parent_id", targetDentryId, "dentry_ids", dentryIds, "uid", uid), null, String.class);
    }

    public final void share(UUID dentryId, String password, UUID serviceId) throws DaoException {
        // POST to <id>/actions/share; a null password is left out.
        super.post(getResourceUri() + "/" + dentryId + "/actions/share?" + session(serviceId), null,
                body("password", password), String.class);
    }

    public final void unShare(UUID serviceId, UUID token) throws DaoException {
        // Ends a share, identified by its token.
        super.patch(getResourceUri() + "/actions/unshare?" + session(serviceId), body("token", token), null,
                String.class);
    }

    @SuppressWarnings("unchecked")
    public final Map<String, Object> checkPassword(UUID dentryId, String password) throws DaoException {
        // No session is sent; the answer is read as a raw Map.
        return super.post(getResourceUri() + "/" + dentryId + "/actions/check", null, body("password", password),
                Map.class);
    }

    public final void getRealUrl(String accessKey, String secret, String bucketName, String key, String matchType,
            String serviceId, String mimeType) throws DaoException {
        // serviceId is a String here and is appended as it is; the String response is dropped.
        super.post(getResourceUri() + "/actions/real_url?session=" + serviceId, null,
                body("access_key", accessKey, "secret", secret, "bucket_name", bucketName, "key", key,
                        "match_type", matchType, "mime_type", mimeType), String.class);
    }

    @Deprecated
    public final Dentry pack(Dentry parent, String name, Map<UUID, String> dentryNames, Map<String, String> extraInfo,
            int scope, boolean override, UUID serviceId) throws DaoException {
        // Same as the next overload with option false.
        return pack(parent, name, dentryNames, extraInfo, scope, override, serviceId, false);
    }

    @Deprecated
    public final Dentry pack(Dentry parent, String name, Map<UUID, String> dentryNames, Map<String, String> extraInfo,
            int scope, boolean override, UUID serviceId, boolean option) throws DaoException {
        // Uses the /actions/pack action.
        return pack("/actions/pack", parent, name, dentryNames, extraInfo, scope, override, serviceId, option);
    }

    public final Dentry asynPack(Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId, boolean option)
            throws DaoException {
        // Same request as pack, but sent to /actions/asyn_pack.
        return pack("/actions/asyn_pack", parent, name, dentryNames, extraInfo, scope, override, serviceId, option);
    }

    private Dentry pack(String action, Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId, boolean option)
            throws DaoException {
        // Only the parent is checked; dentryNames is iterated directly and must not be null.
        checkDentry(parent);
        Map<String, Object> names = new HashMap<>();
        // UUID keys become strings so that the JSON body has string keys, e.g. {<uuid>: "a.txt"}
        // gives {"<uuid as text>": "a.txt"}.
        for (Map.Entry<UUID, String> entry : dentryNames.entrySet()) {
            names.put(entry.getKey().toString(), entry.getValue());
        }
        // scope, override and option are always sent; a null extraInfo, parent id or parent path
        // is left out.
        return super.post(getResourceUri() + action + "?" + session(serviceId), null,
                body("parent_id", parent.getDentryId(), "path", parent.getPath(), "name", name, "dentries", names,
                        "info", extraInfo, "scope", scope, "override", override, "option", option), Dentry.class);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Defaults: no cookie or token, override true, the name taken from the dentry, plain http.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, null, null, true, null, false);
    }

    public final String downloadR(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Makes the same call as the matching download overload.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, null, null, true, null, false);
    }

    public final String downloadR(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token) throws DaoException {
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, true, null, false);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, boolean override, String fileName) throws DaoException {
        // Lets the caller keep an existing file (override false) or choose the saved name.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, null, null, override, fileName, false);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token) throws DaoException {
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, true, null, false);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, boolean override, String fileName)
            throws DaoException {
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, override, fileName,
                false);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, String fileMd5, long fileSize, int chunkSize)
            throws DaoException {
        // Passes cookie and token on with the same defaults as the simple overload.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, true, null, false);
    }

    public final String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, String fileMd5, long fileSize, int chunkSize,
            boolean override, String fileName) throws DaoException {
        // Passes cookie, token, override and fileName on.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, override, fileName,
                false);
    }

    public final String downloadByHttps(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Same as download, but with the URL scheme switched to https.
        return download(savePath, dentry, size, isPrivate, serviceId, listener, null, null, true, null, true);
    }

    public final String downloadByHttps(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, String fileMd5, long fileSize, int chunkSize)
            throws DaoException {
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, true, null, true);
    }

    /** 按路径下载资源。 */
    public final String resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        return resource(savePath, path, size, isPrivate, serviceId, listener, null, null);
    }

    public final String resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token) throws DaoException {
        // Builds a Dentry from the path alone and takes its last segment as the name, e.g.
        // "/docs/a.pdf" gives "a.pdf"; with no id set, download addresses the entry by path.
        Dentry dentry = new Dentry();
        dentry.setPath(path);
        dentry.setName(new File(path).getName());
        return download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, true, null, false);
    }

    public final String resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, String fileMd5, long fileSize, int chunkSize)
            throws DaoException {
        // Passes path, cookie and token on to the overload above.
        return resource(savePath, path, size, isPrivate, serviceId, listener, cookie, token);
    }

    /**
     * 下载任务：目录项（dentryId，无则path）的下载地址经 DataTransfer 以 DownloadDataProcessor 和
     * ContentFileDownLoader 存到 savePath 目录下的 fileName（默认目录项名）；私有文件带上 session。
     * 不覆盖且文件已在时不下载，直接通知完成。返回任务id。
     */
    private String download(String savePath, Dentry dentry, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, boolean override, String fileName,
            boolean https) throws DaoException {
        checkDentry(dentry);
        // An empty savePath fails with code 1000 before any file or URL is built.
        if (TextUtils.isEmpty(savePath)) {
            throw new DaoException(1000, "savePath为空");
        }
        // The target is savePath joined with fileName, or with the dentry name when fileName is
        // empty.
        File target = new File(savePath, TextUtils.isEmpty(fileName) ? dentry.getName() : fileName);
        // When an existing file must not be overwritten, onNotifyPostExecute is called with null
        // and that file if there is a listener, and null is returned instead of a task id.
        if (!override && target.exists()) {
            if (listener != null) {
                listener.onNotifyPostExecute(null, target);
            }
            return null;
        }
        String dentryId = dentry.getDentryId() == null ? null : dentry.getDentryId().toString();
        // Only one of id or path is passed; the session is passed only for private files that have
        // one, and the size only when it is above 0; the last three arguments are null.
        String url = CsManager.getDownCsUrlByRange(dentryId, dentryId == null ? dentry.getPath() : null,
                isPrivate && serviceId != null ? serviceId.toString() : null, size > 0 ? String.valueOf(size) : null,
                null, null, null);
        if (!TextUtils.isEmpty(token)) {
            url += (url.contains("?") ? "&" : "?") + "token=" + Utils.urlEncode(token);
        }
        // Holds a Cookie header only when cookie is non-empty; otherwise the map is empty.
        Map<String, Object> headers = body("Cookie", TextUtils.isEmpty(cookie) ? null : cookie);
        // The task is keyed by the dentry id, or by the path when there is no id.
        String remote = dentryId != null ? dentryId : dentry.getPath();
        // The processor gets the https-adjusted URL, the saved file name, the id and the path;
        // ContentFileDownLoader takes the application context from AppContextUtils, because this
        // method receives no Context.
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(new DownloadDataProcessor(null, https ? url.replace("http://", "https://") : url,
                        target.getName(), dentryId, dentry.getPath(), null, null))
                .fileDownloader(new ContentFileDownLoader(AppContextUtils.getContext(), serviceId))
                .params(headers).build();
        // Hands the absolute target path to DataTransfer and returns its result.
        return DataTransfer.getInstance().downFile(remote, target.getAbsolutePath(), listener, options);
    }
}
