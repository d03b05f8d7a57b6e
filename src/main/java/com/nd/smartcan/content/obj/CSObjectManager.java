/*
 * Builds request URLs for a content service's dentry objects, sends them through ClientResource,
 * and turns the JSON replies into Dentry objects or lists; download links are only built here,
 * never fetched. The protected wrappers fix which of path or dentryId is passed and forward to the
 * private delete, get, getList and copy. Those methods build the URL and send the request. Delete,
 * get and getList append one auth mode: token parameters when an IGetToken is given, else a
 * session when an IGetSession is given, else none. Copy appends only a session. REST failures that
 * carry extra error info surface as a plain Exception holding that message.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ===================================================
 * 对象存取实体类 (dentry)
 * ===================================================
 */
public final class CSObjectManager {
    private static final String TAG = "CSObjectManager";
    /**
     * Holds the shared instance; it is assigned only inside getInstance while the class lock is
     * held.
     */
    private static volatile CSObjectManager instance;

    /**
     * The lock is taken on every call, so the instance is created at most once even when several
     * threads make the first call together.
     */
    protected static CSObjectManager getInstance() {
        synchronized (CSObjectManager.class) {
            if (instance == null) {
                instance = new CSObjectManager();
            }
        }
        return instance;
    }

    /**
     * 重新初始化
     */
    public static void initialize() {
        CsManager.initialize();
    }

    /**
     * 当含有对象级函数的Activity， Service 等 onDestroy时，请调用本函数
     */
    public static void onDestroy()
    {
        CsManager.onDestroy();
    }

    /**
     * 删除对象
     *
     * @param serviceName String  服务名称
     * @param dentryId String dentryId
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @throws Exception
     */
    protected void deleteById(final String serviceName, final String dentryId, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {
        // Passing null for path makes delete build the dentries/{id} URL and request a DELETE_ID
        // token.
        delete(serviceName, null, dentryId, iGetToken, iGetSession);
    }

    /**
     * 删除对象
     *
     * @param serviceName String 服务名称
     * @param path String 路径
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @throws Exception
     */
    protected void deleteByPath(final String serviceName, final String path, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception{
        delete(serviceName, path, null, iGetToken, iGetSession);
    }

    /**
     * 通过DentryId获取对象实体
     * @param serviceName String 服务名称
     * @param dentryId String DentryId
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return Dentry
     * @throws Exception
     */
    protected Dentry getById(final String serviceName, final String dentryId, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {
        return get(serviceName, null, dentryId, iGetToken, iGetSession);
    }

    /**
     * 通过路径获取对象实体
     * @param path String 路径
     * @param serviceName String 服务名称
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return Dentry
     * @throws Exception
     */
    protected Dentry getByPath(final String serviceName, final String path, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {
        // With a null dentryId, get looks the object up by the url-encoded path and requests a
        // READ_PATH token.
        return get(serviceName, path, null, iGetToken, iGetSession);
    }

    /**
     * 获取目录下所有对象
     * @param serviceName String 服务名称
     * @param path String 路径
     * @param filter String 过滤
     * @param orderBy String 排序
     * @param limit Integer 返回结果个数，为空或不大于0时不设置
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return List<Dentry>
     * @throws Exception
     */
    protected List<Dentry> list(final String serviceName, final String path, final String filter, final String orderBy, final Integer limit, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {
        return getList(serviceName, path, filter, orderBy, limit, iGetToken, iGetSession);
    }

    /**
     * 按指定的存储空间及路径，复制到新路径下
     * @param dstServiceName String 目标服务名
     * @param dstPath String 路径
     * @param scope int 复制策略
     * @param iGetToken 未使用
     * @param iGetSession 如果非空，使用session
     * @param srcServiceName String 未使用
     * @return Dentry
     * @throws Exception
     */
    protected Dentry copyByUrl(final String dstServiceName, final String dstPath, final int scope, final IGetToken iGetToken, final IGetSession iGetSession, String srcServiceName) throws Exception {
        return copy(dstServiceName, dstPath, scope, iGetToken, iGetSession, srcServiceName);
    }

    /**
     * 获取对象的下载链接
     * @param serviceName String 服务名
     * @param dentryId String DentryId
     * @param size   下载图片尺寸，大于0时生效
     * @param ext String 下载文件格式
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return String 文件链接
     * @throws Exception
     */
    protected String getDownloadUrlByDentryId(final String serviceName, final String dentryId, final int size, final String ext, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {

        // Both checks run before any token or session is fetched, so invalid input never reaches
        // the IGetToken or IGetSession callback.
        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }
        if(dentryId == null || TextUtils.isEmpty(dentryId.toString())){
            throw new Exception("dentryId must not be null");
        }

        // Optional query suffix shared by the URL and the token sign string; for example size 200
        // and ext "jpg" give "&size=200&ext=jpg", while size 0 and an empty ext give "".
        String paramStr = (size > 0 ? "&size=" + size : "");

        paramStr += (TextUtils.isEmpty(ext) ? "" : ("&ext=" + ext));

        //安全的处理方式
        String url = null;
        // Token mode wins over session mode when both callbacks are given. The string handed to
        // getToken, for example "serviceName=s&size=200&ext=jpg", carries the same parameters that
        // are placed in the URL.
        if (iGetToken != null) {
            TokenInfo tokenInfo;
            tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, null, dentryId, "serviceName="+serviceName + paramStr);
            // When the token callback yields null or an empty token, url stays null and null is
            // returned instead of an exception being thrown, unlike delete, get and getList.
            if(tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token))
            {
                url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + paramStr
                        + "&token=" + tokenInfo.token
                        + "&policy=" + tokenInfo.policy
                        + "&expireAt=" + tokenInfo.expireAt;
            }
        } else if (iGetSession != null){
            UUID session = iGetSession.getSession();
            if(session != null && !TextUtils.isEmpty(session.toString()))
            {
                url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + paramStr
                        + "&session=" + session.toString();
            }
        } else {
            // With neither callback given, the link carries no auth parameters.
            url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + paramStr;
        }

        return url;
    }

    /**
     * 获取对象的下载链接
     * @param serviceName String 服务名
     * @param path String 路径
     * @param size 下载图片尺寸，大于0时生效
     * @param ext String 下载文件格式
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return String 文件链接
     * @throws Exception
     */
    protected String getDownloadUrlByPath(final String serviceName, final String path, final int size, final String ext, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception {

        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }
        if(path == null || TextUtils.isEmpty(path.toString())){
            throw new Exception("path must not be null");
        }

        String paramStr = (size > 0 ? "&size=" + size : "");

        paramStr += (TextUtils.isEmpty(ext) ? "" : ("&ext=" + ext));

        //安全的处理方式
        String url = null;
        if (iGetToken != null) {
            TokenInfo tokenInfo;
            // Same flow as the dentryId variant, but getToken receives the path raw while the URL
            // carries it url-encoded through Utils.urlEncode.
            tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, path, null, "serviceName="+serviceName + paramStr);

            if(tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token))
            {
                // Download links carry expireAt from the token, whereas delete, get and getList
                // append the token's dateTime as "date".
                url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName + paramStr
                        + "&token=" + tokenInfo.token
                        + "&policy=" + tokenInfo.policy
                        + "&expireAt=" + tokenInfo.expireAt;
            }
        } else if (iGetSession != null){
            UUID session = iGetSession.getSession();
            if(session != null && !TextUtils.isEmpty(session.toString()))
            {
                url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName + paramStr
                        + "&session=" + session.toString();
            }
        } else {
            url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName + paramStr;
        }

        return url;
    }

    /**
     * 删除对象(内部实现)
     *
     * @param serviceName String  服务名称
     * @param path String  路径 dentryId 或path 不能同时为空
     * @param dentryId String dentryId
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @throws Exception
     */
    private final void delete(final String serviceName, final String path, final String dentryId, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception{

        // Either identifier is enough; when both are set, dentryId decides both the URL and the
        // token type.
        if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)){
            throw new Exception("dentryId、 path must not all be null");
        }

        String url = null;

        if (!TextUtils.isEmpty(dentryId)) {
            url = "${ContentBaseUrl}dentries/" + dentryId + "?serviceName=" + serviceName;
        } else if (!TextUtils.isEmpty(path)){
            // The path is appended unencoded right after "static", so "/a/b.txt" gives
            // "${ContentBaseUrl}static/a/b.txt?serviceName=s".
            url = "${ContentBaseUrl}static" + path + "?serviceName=" + serviceName;
        }

        // The ${ContentBaseUrl} prefix stays in the string as written and is handed unchanged to
        // ClientResource.
        if (iGetToken != null) {
            // secret 方式 ,作鉴权
            TokenInfo tokenInfo;
            //获取token信息
            if(!TextUtils.isEmpty(dentryId))
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_ID, null, dentryId, "serviceName=" + serviceName);
            else if(!TextUtils.isEmpty(path))
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_PATH, path, null, "serviceName=" + serviceName);
            else
                tokenInfo = null;

            // Each of the four token fields must be non-empty, or an Exception is thrown before
            // any request is sent. When they are appended, only dateTime is url-encoded; token and
            // policy go in exactly as returned.
            if(tokenInfo == null)
            {
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token == null || tokenInfo.token.equals(""))
            {
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy == null || tokenInfo.policy.equals(""))
            {
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals(""))
            {
                throw new Exception("date_time must not be null");
            }
            url += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (iGetSession != null){
            //session 方式
            url += "&session=" + iGetSession.getSession();
        }

        //创建客户端
        ClientResource client = new ClientResource(url);

        //请求
        try {
            // Options from UploadRestDAO.getNoAuthOption are applied before the DELETE is sent,
            // and any auth travels in the query string built above.
            client.setOptions(UploadRestDAO.getNoAuthOption());
            client.delete();
        } catch (ResourceException e){

            // A ResourceException without extra error info is rethrown as it is.
            if(e.getExtraErrorInfo() != null) {
                // The server's error message replaces the ResourceException, so callers see only
                // that text and not the original exception type.
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;

        }
    }

    /**
     *  获取一个对象(内部实现)
     *
     * @param serviceName String  服务名称
     * @param path String  路径 dentryId 或path 不能同时为空
     * @param dentryId String dentryId
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return Dentry
     * @throws Exception
     */
    private final Dentry get(final String serviceName, final String path, final String dentryId, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception{

        if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)){
            throw new Exception("dentryId、 path must not all be null");
        }

        String url = null;

        if (!TextUtils.isEmpty(dentryId)) {
            url = "${ContentBaseUrl}dentries/" + dentryId + "?serviceName=" + serviceName;
        } else if (!TextUtils.isEmpty(path)){
            // Path lookup uses the actions/get endpoint with the path url-encoded, unlike delete,
            // which places the path raw in the URL.
            url = "${ContentBaseUrl}dentries/actions/get?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
        }

        if (iGetToken != null) {
            TokenInfo tokenInfo = null;
            //获取token信息
            if(!TextUtils.isEmpty(dentryId))
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, dentryId, "serviceName="+serviceName);
            else if(!TextUtils.isEmpty(path))
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null,"serviceName="+serviceName);

            if(tokenInfo == null)
            {
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token == null || tokenInfo.token.equals(""))
            {
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy == null || tokenInfo.policy.equals(""))
            {
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals(""))
            {
                throw new Exception("date_time must not be null");
            }
            url += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (iGetSession != null){
            //session 方式
            url += "&session=" + iGetSession.getSession();
        }

        //创建客户端
        ClientResource client = new ClientResource(url);

        //请求,并返回
        String result = null;
        try {
            client.setOptions(UploadRestDAO.getNoAuthOption());
            result = client.get();
        } catch (ResourceException e){

            if(e.getExtraErrorInfo() != null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;

        }

        JSONObject jsonObj = null;
        Dentry returnObj = null;
        try {
            // A reply that is not JSON becomes an Exception whose message is the raw reply text.
            jsonObj = new JSONObject(result);
        } catch (JSONException e) {
            throw new Exception("result=" + result);
        }

        // There are three outcomes. A body with "dentry_id" is mapped to Dentry; an IOException
        // during mapping is printed and null is returned. A body with "code" throws an Exception
        // carrying that code, which escapes because the surrounding catch handles only
        // JSONException. Any other body returns null.
        if (jsonObj.has("dentry_id")) {
            try {
                returnObj = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (jsonObj.has("code")){
            //异常
            try {
                throw new Exception(jsonObj.get("code").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnObj;
    }

    /**
     * 获取对象列表(内部实现)
     *
     * @param serviceName String  服务名称
     * @param path String  路径
     * @param filter  过滤条件
     * @param orderBy 排序条件
     * @param limit 返回结果个数，为空或不大于0时不设置
     * @param iGetToken 如果非空，则爲鉴权模式
     * @param iGetSession 如果非空且为secret方式时，使用session
     * @return List<Dentry>
     * @throws Exception
     */
    private final List<Dentry> getList(final String serviceName, final String path, final String filter, final String orderBy, final Integer limit, final IGetToken iGetToken, final IGetSession iGetSession) throws Exception{

        // Only path is required here; serviceName is not checked before it goes into the URL.
        if(TextUtils.isEmpty(path)){
            throw new Exception("path must not be null");
        }

        // The path is encoded here, as copy encodes its path.
        String url = "${ContentBaseUrl}dentries" + "?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
        // strSign holds the query options unencoded while the URL gets them url-encoded. For
        // example, filter "a eq 1" with limit 10 gives the sign "serviceName=s&$filter=a eq
        // 1&$limit=10". The LIST_PATH token is requested over this string, so every option is
        // added to both in the same order.
        String strSign = "";

        strSign = "serviceName=" + serviceName;

        if(!TextUtils.isEmpty(filter))
        {
            url += "&$filter=" + Utils.urlEncode(filter);
            strSign += "&$filter=" + filter;
        }

        if(!TextUtils.isEmpty(orderBy))
        {
            url += "&$orderby=" + Utils.urlEncode(orderBy);
            strSign += "&$orderby=" + orderBy;
        }

        // A null, zero or negative limit leaves the parameter out of both the URL and the sign.
        if(limit != null && limit > 0)
        {
            url += "&$limit=" + limit;
            strSign += "&$limit=" + limit;
        }

        if (iGetToken != null) {

            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.LIST_PATH, path, null, strSign);

            if(tokenInfo == null)
            {
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token == null || tokenInfo.token.equals(""))
            {
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy == null || tokenInfo.policy.equals(""))
            {
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals(""))
            {
                throw new Exception("date_time must not be null");
            }
            url += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (iGetSession != null){
            //session 方式
            url += "&session=" + iGetSession.getSession();
        }

        //创建客户端
        ClientResource client = new ClientResource(url);

        //请求,并返回
        String result = null;
        try {
            client.setOptions(UploadRestDAO.getNoAuthOption());
            result = client.get();

        } catch (ResourceException e){

            if(e.getExtraErrorInfo() != null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;

        }

        JSONObject jsonObj = null;
        List<Dentry> returnObj = null;
        try {
            // The list sits under "items"; a reply without that key, or one that is not JSON,
            // throws an Exception whose message is the raw reply.
            jsonObj = new JSONObject(result);

            //去掉第一层
            returnObj = JsonUtils.json2list(jsonObj.get("items").toString(), Dentry.class);

        } catch (JSONException e) {
            throw new Exception("result=" + result);
        }
        return returnObj;
    }

    /**
     * 按指定的存储空间及路径，复制到新路径下(内部实现)
     *
     * @param dstServiceName String  目标服务名
     * @param dstPath String 路径
     * @param scope int 复制策略
     * @param iGetToken 未使用
     * @param iGetSession 如果非空，使用session
     * @param srcServiceName String  未使用
     * @return Dentry
     * @throws Exception
     */
    private static Dentry copy(final String dstServiceName, final String dstPath, final int scope, final IGetToken iGetToken, final IGetSession iGetSession, String srcServiceName) throws Exception{

        if(TextUtils.isEmpty(dstServiceName)){
            throw new Exception("dstServiceName is not be null");
        }
        if(TextUtils.isEmpty(dstPath)){
            throw new Exception("dstPath is not be null");
        }

        // Only the destination path, service name and scope go into the URL. Scope is written as
        // its integer value, and a session is the only auth that can be appended.
        String url = "${ContentBaseUrl}dentries/actions/copy?path=" + Utils.urlEncode(dstPath) + "&serviceName=" + dstServiceName + "&scope=" + scope;
        if (iGetSession != null) {
            //session 方式
            url += "&session=" + iGetSession.getSession();
        }

        //创建客户端
        ClientResource client = new ClientResource(url);

        //请求,并返回
        String result = null;
        try {
            client.setOptions(UploadRestDAO.getNoAuthOption());
            // The copy is sent as a POST. Its reply is parsed the same way as in get, so a "code"
            // reply throws and an unrecognised reply yields null.
            result = client.post();

        } catch (ResourceException e) {
            if (e.getExtraErrorInfo() != null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;
        }

        JSONObject jsonObj = null;
        Dentry returnObj = null;
        try {
            jsonObj = new JSONObject(result);
        } catch (JSONException e) {
            throw new Exception("result=" + result);
        }

        if (jsonObj.has("dentry_id")) {
            try {
                returnObj = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (jsonObj.has("code")){
            //异常
            try {
                throw new Exception(jsonObj.get("code").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnObj;
    }

    /**
     * 通过cs预览地址转换为直接下载链接
     * @param serviceName String  服务名称
     * @param csUrl String cs直接下载链接
     * @return String 直接下载链接
     * @throws Exception
     */
    protected String getDirectUrlByCsUrl(final String serviceName, final String csUrl) throws Exception {
        // Rewrites a content link into a direct-download link. serviceName is appended first, so
        // it follows the original query in _csUrl.
        String _csUrl = csUrl + "&serviceName=" + serviceName;
        String strSession = null;
        int sessionIndex = 0;
        String serverUrl = null;
        int serverUrlIndex = 0;
        String retUrl = null;

        if(_csUrl.indexOf("/download") > 0)
            retUrl = _csUrl.replaceAll("/download", "/download/actions/direct");
        else
            retUrl = null;

        if(_csUrl.indexOf("/static/") > 0)
        {
            sessionIndex = _csUrl.indexOf("v0.1");
            serverUrlIndex = _csUrl.indexOf("/static/");

            serverUrl = _csUrl.substring(0, sessionIndex);
            // The +5 skips "v0.1/", and the +7 skips "/static" while keeping the following slash
            // as the start of the path, which ends at the first "?".
            strSession = _csUrl.substring(sessionIndex + 5, serverUrlIndex);
            retUrl = serverUrl +"v0.1/download/actions/direct?path=" + _csUrl.substring(serverUrlIndex + 7, _csUrl.indexOf("?")) + "&session=" + strSession;
        }

        return retUrl;
    }

}
