/*
 * Models one stored content entry: its ids, parent, path, name, type, scope, hits, timestamps,
 * flag, an info map and an inode, with each field mapped to a snake_case JSON key through Jackson
 * annotations. Objects are filled either by Jackson through the no-arg constructor and the
 * annotated setters, or by DentryBuilder, whose build() copies its values into a new Dentry. Names
 * set through the builder path or setName pass through strFilter first. Every operation is a thin
 * forward: instance methods hand this entry to the DentryDao held in mDentryDao, while static
 * methods create a fresh DentryDao, or a PackProcessDao, for each call and pass ids, paths or
 * another Dentry explicitly.
 */
package com.nd.smartcan.content.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.dao.PackProcessDao;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts both as the data carrier sent to and returned by the DAO layer and as a facade over it.
 * None of the operations below change fields of this object themselves; results such as created or
 * edited entries come back as new Dentry objects from the DAO.
 */
public class Dentry {
    // DentryBuilder 中 flag 的默认值
    private static final int DEFAULT_VALUE_FLAG = -999;
    /**
     * JSON key names shared by the Dentry fields, its accessors and DentryBuilder, so all three
     * read and write the same keys; renaming one constant changes the wire name everywhere it is
     * used.
     */
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_DENTRY_ID = "dentry_id";
    private static final String KEY_PARENT_ID = "parent_id";
    private static final String KEY_PATH      = "path";
    private static final String KEY_TYPE      = "type";
    private static final String KEY_NAME      = "name";
    private static final String KEY_OTHER_NAME= "other_name";
    private static final String KEY_INFO      = "info";
    private static final String KEY_SCOPE     = "scope";
    private static final String KEY_UID       = "uid";
    private static final String KEY_HITS      = "hits";
    private static final String KEY_CREATE_AT = "create_at";
    private static final String KEY_UPDATE_AT = "update_at";
    private static final String KEY_EXPIRE_AT = "expire_at";
    private static final String KEY_FLAG      = "flag";
    private static final String KEY_INODE     = "inode";
    private static final String KEY_INODE_ID  = "inode_id";

    @JsonProperty(KEY_SERVICE_ID) private UUID mServiceId;
    @JsonProperty(KEY_DENTRY_ID)  private UUID mDentryId;
    @JsonProperty(KEY_PARENT_ID)  private UUID mParentId;//父dentryId
    @JsonProperty(KEY_PATH)       private String mPath;
    /**
     * Primitive ints such as type, scope, hits and flag read 0 after the no-arg constructor, but
     * -1 or DEFAULT_VALUE_FLAG when built through DentryBuilder without a matching setter call.
     */
    @JsonProperty(KEY_TYPE)       private int mType;
    @JsonProperty(KEY_NAME)       private String mName;
    @JsonProperty(KEY_OTHER_NAME) private String mOtherName;
    /**
     * Raw, untyped map; its keys and value types are whatever the JSON or the caller supplies, and
     * nothing here checks them.
     */
    @JsonProperty(KEY_INFO)       private Map mInfo;
    @JsonProperty(KEY_SCOPE)      private int mScope;
    /**
     * The id and timestamps are boxed Longs, so unlike the int fields they can be null when absent
     * from the JSON or never set on the builder.
     */
    @JsonProperty(KEY_UID)        private Long mUid;
    @JsonProperty(KEY_HITS)       private int mHits;
    @JsonProperty(KEY_CREATE_AT)  private Long mCreateAt;
    @JsonProperty(KEY_UPDATE_AT)  private Long mUpdateAt;
    @JsonProperty(KEY_EXPIRE_AT)  private Long mExpireAt;
    /**
     * Copied unchanged from the builder, so a builder that never called setFlag yields
     * DEFAULT_VALUE_FLAG here rather than 0.
     */
    @JsonProperty(KEY_FLAG)       private int mFlag;
    /**
     * The entry can carry the inode object, its id, both, or neither; nothing here keeps the two
     * consistent with each other.
     */
    @JsonProperty(KEY_INODE)      private INode mINode;
    @JsonProperty(KEY_INODE_ID)   private UUID mINodeId;

    /**
     * One DAO per Dentry, created during construction, including when Jackson builds the object;
     * the instance operations (create, delete, edit, upload variants, uploadStatus) all go through
     * it and pass this.
     */
    private DentryDao mDentryDao = new DentryDao();

    /**
     * Used by Jackson for deserialization; every field keeps its Java default until setters run.
     */
    public Dentry() {}

    /**
     * Copies every builder value one to one; only the name is transformed, because
     * DentryBuilder.setName stores the raw text and filtering happens here.
     */
    public Dentry(DentryBuilder builder) {
        mDentryId   = builder.mDentryId;
        mServiceId  = builder.mServiceId;
        mParentId   = builder.mParentId;
        mPath       = builder.mPath;
        mType       = builder.mType;
        // Same filtering as setName, e.g. a builder name of "a/b.txt" becomes "a-b.txt"; a null or
        // empty name is kept as it is.
        mName       = strFilter(builder.mName);
        mOtherName  = builder.mOtherName;
        mInfo       = builder.mInfo;
        mScope      = builder.mScope;
        mUid        = builder.mUid;
        mHits       = builder.mHits;
        mCreateAt   = builder.mCreateAt;
        mUpdateAt   = builder.mUpdateAt;
        mExpireAt   = builder.mExpireAt;
        mFlag       = builder.mFlag;
        mINode      = builder.mINode;
        mINodeId    = builder.mINodeId;
    }

    /**
     *
     * 获取dentryId
     * @return dentryId
     */
    @JsonProperty(KEY_DENTRY_ID)
    public final UUID getDentryId() {
        return mDentryId;
    }

    /**
     * 设置dentryId
     * @param dentryId -dentryId
     */
    @JsonProperty(KEY_DENTRY_ID)
    public final void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    /**
     * 获取serviceId
     * @return serviceId
     */
    @JsonProperty(KEY_SERVICE_ID)
    public final UUID getServiceId() {
        return mServiceId;
    }

    /**
     * 设置serviceId
     * @param serviceId -微服务id
     */
    @JsonProperty(KEY_SERVICE_ID)
    public final void setServiceId(UUID serviceId) {
        this.mServiceId = serviceId;
    }

    /**
     * 获取parentId
     * @return parentId
     */
    @JsonProperty(KEY_PARENT_ID)
    public final UUID getParentId() {
        return mParentId;
    }

    /**
     * 设置parentId
     * @param parentId -父id
     */
    @JsonProperty(KEY_PARENT_ID)
    public final void setParentId(UUID parentId) {
        this.mParentId = parentId;
    }

    /**
     * 获取path
     * @return path
     */
    @JsonProperty(KEY_PATH)
    public final String getPath() {
        return mPath;
    }

    /**
     * 设置path
     * @param path -path
     */
    @JsonProperty(KEY_PATH)
    public final void setPath(String path) {
        this.mPath = path;
    }

    /**
     * 获取type
     * @return type
     */
    @JsonProperty(KEY_TYPE)
    public final int getType() {
        return mType;
    }

    /**
     * 设置type
     * @param type -type
     */
    @JsonProperty(KEY_TYPE)
    public final void setType(int type) {
        this.mType = type;
    }

    /**
     * 获取name
     * @return name
     */
    @JsonProperty(KEY_NAME)
    public final String getName() {
        // Returns the value as stored; when it came through setName or the builder it has already
        // been filtered.
        return mName;
    }

    /**
     * 设置name，非法文件名字符替换为 "-"
     * @param name -name
     */
    @JsonProperty(KEY_NAME)
    public final void setName(String name) {
        // Replaces each of \ / : * ? " < > | with "-" and trims, so setName("x:y ") stores "x-y";
        // getName therefore may not return the exact text passed in.
        this.mName = strFilter(name);
    }

    /**
     * 获取otherName
     * @return otherName
     */
    @JsonProperty(KEY_OTHER_NAME)
    public final String getOtherName() {
        return mOtherName;
    }

    /**
     * 设置otherName
     * @param otherName -otherName
     */
    @JsonProperty(KEY_OTHER_NAME)
    public final void setOtherName(String otherName) {
        this.mOtherName = otherName;
    }

    /**
     * 获取info
     * @return info
     */
    @JsonProperty(KEY_INFO)
    public final Map getInfo() {
        // Returns the stored map reference itself, so changes the caller makes to it are visible
        // in this entry.
        return mInfo;
    }

    /**
     * 设置info
     * @param info -info
     */
    @JsonProperty(KEY_INFO)
    public final void setInfo(Map info) {
        // Stores the given reference without copying; later changes to that map by the caller show
        // through this entry.
        this.mInfo = info;
    }

    /**
     * 获取The value of scope
     * @return The value of scope
     */
    @JsonProperty(KEY_SCOPE)
    public final int getScope() {
        return mScope;
    }

    /**
     * 设置The value of scope
     * @param scope The value of scope
     */
    @JsonProperty(KEY_SCOPE)
    public final void setScope(int scope) {
        this.mScope = scope;
    }

    /**
     * 获取The value of uid
     * @return The value of uid
     */
    @JsonProperty(KEY_UID)
    public final Long getUid() {
        return mUid;
    }

    /**
     * 设置The value of uid
     * @param uid The value of uid
     */
    @JsonProperty(KEY_UID)
    public final void setUid(Long uid) {
        this.mUid = uid;
    }

    /**
     * 获取The value of hits
     * @return The value of hits
     */
    @JsonProperty(KEY_HITS)
    public final int getHits() {
        return mHits;
    }

    /**
     * 设置The value of hits
     * @param hits The value of hits
     */
    @JsonProperty(KEY_HITS)
    public final void setHits(int hits) {
        this.mHits = hits;
    }

    /**
     * 获取创建时间
     * @return 创建时间
     */
    @JsonProperty(KEY_CREATE_AT)
    public final Long getCreateAt() {
        return mCreateAt;
    }

    /**
     * 设置创建时间
     * @param createAt 创建时间
     */
    @JsonProperty(KEY_CREATE_AT)
    public final void setCreateAt(Long createAt) {
        this.mCreateAt = createAt;
    }

    /**
     * 获取更新时间
     * @return 更新时间
     */
    @JsonProperty(KEY_UPDATE_AT)
    public final Long getUpdateAt() {
        return mUpdateAt;
    }

    /**
     * 设置更新时间
     * @param updateAt 更新时间
     */
    @JsonProperty(KEY_UPDATE_AT)
    public final void setUpdateAt(Long updateAt) {
        this.mUpdateAt = updateAt;
    }

    /**
     * 获取过期时间
     * @return The value of mExpireAt
     */
    @JsonProperty(KEY_EXPIRE_AT)
    public final Long getExpireAt() {
        return mExpireAt;
    }

    /**
     * 设置过期时间
     * @param expireAt The value of mExpireAt
     */
    @JsonProperty(KEY_EXPIRE_AT)
    public final void setExpireAt(Long expireAt) {
        this.mExpireAt = expireAt;
    }

    /**
     * 获取flag
     * @return The value of mFlag
     */
    @JsonProperty(KEY_FLAG)
    public final int getFlag() {
        return mFlag;
    }

    /**
     * 设置flag
     * @param flag The value of mFlag
     */
    @JsonProperty(KEY_FLAG)
    public final void setFlag(int flag) {
        this.mFlag = flag;
    }

    /**
     * 获取INode
     * @return INode
     */
    @JsonProperty(KEY_INODE)
    public final INode getINode() {
        return mINode;
    }

    /**
     * 设置INode
     * @param iNode The value of mINode
     */
    @JsonProperty(KEY_INODE)
    public final void setINode(INode iNode) {
        this.mINode = iNode;
    }

    /**
     * 获取INodeId
     * @return INodeId
     */
    @JsonProperty(KEY_INODE_ID)
    public final UUID getINodeId() {
        return mINodeId;
    }

    /**
     * 设置INodeId
     * @param INodeId The value of mINodeId
     */
    @JsonProperty(KEY_INODE_ID)
    public final void setINodeId(UUID INodeId) {
        this.mINodeId = INodeId;
    }

    /**
     * 增加点击数
     * @param dentryId -dentry id
     * @param hits     -增加的点击数
     * @throws DaoException -DaoException
     */
    public static void addHits(UUID dentryId, int hits) throws DaoException {
        // Static and stateless here: a new DentryDao is created for the call, so no Dentry
        // instance is needed, only the target id.
        new DentryDao().addHits(dentryId, hits);
    }

    /**
     * 批量增加点击数
     * @param dentryIds -dentry id列表
     * @param hits      -与dentry id对应的点击数
     * @throws DaoException -DaoException
     */
    public static void addMultiHits(List<UUID> dentryIds, List<Integer> hits) throws DaoException {
        // Both lists are passed through unchanged; the documented pairing of each id with the
        // count at the same position is left to DentryDao.addMultiHits.
        new DentryDao().addMultiHits(dentryIds, hits);
    }

    /**
     * 根据dentryId获取dentry
     * @param serviceId -微服务id
     * @param dentryId -dentry id
     * @return dentry信息
     * @throws DaoException -DaoException
     */
    public static Dentry get(UUID serviceId, UUID dentryId) throws DaoException {
        // Looks up by service and dentry id through a fresh DAO; the returned object is a new
        // Dentry, not this one.
        return new DentryDao().get(serviceId, dentryId);
    }

    /**
     * 获取分享对象
     * @param token 分享码
     * @return dentry信息
     * @throws DaoException -DaoException
     */
    public static Dentry getShare(UUID token) throws DaoException {
        // Retrieves the shared entry by its share token alone, with no service id argument.
        return new DentryDao().getShare(token);
    }

    /**
     * 获取容量信息
     * @param serviceId     微服务id
     * @param dentryId      -dentry id
     * @return 容量信息
     * @throws DaoException -DaoException
     */
    public static Map<String, Object> getCapacity(UUID serviceId, UUID dentryId) throws DaoException {
        // Returns whatever map DentryDao.getCapacity builds for the entry; its keys are not
        // defined here.
        return new DentryDao().getCapacity(serviceId, dentryId);
    }

    /**
     * 获取打包进度
     * @param serviceId -微服务id
     * @param dentryId  -dentry id
     * @param taskId    -任务id
     * @return 打包进度
     * @throws DaoException -DaoException
     */
    public static PackProcess getPachProcess(UUID serviceId, UUID dentryId, String taskId) throws DaoException {
        // The only call in this class that uses PackProcessDao instead of DentryDao; the task id
        // is the one a packing request produced.
        return new PackProcessDao().getPackProcess(serviceId, dentryId, taskId);
    }

    /**
     * 获取列表
     *
     * @return Dentry列表对象
     * @throws DaoException
     *             -DaoException
     */
    public static DentryList list(Dentry dentry, String sort, int top, String type, UUID serviceId)
        throws DaoException {
        // The passed Dentry acts as the listing target; sort, top and type are forwarded as given,
        // with no validation here.
        return new DentryDao().list(dentry, sort, top, type, serviceId);

    }

    /**
     * 批量获取dentry
     * @return Dentry列表对象
     * @throws DaoException -DaoException
     */
    public static DentryList multiGet(List<UUID> dentryIds, List<String> paths, String fields, UUID serviceId)
            throws DaoException {
        // Entries may be requested by id, by path, or both; fields limits which attributes are
        // returned, as interpreted by the DAO.
        return new DentryDao().multiGet(dentryIds, paths, fields, serviceId);
    }

    /**
     * 批量获取dentry
     * @return Dentry列表对象
     * @throws DaoException -DaoException
     */
    public static DentryList multiGet(List<UUID> dentryIds, List<String> paths, String fields, UUID serviceId,
            boolean option) throws DaoException {
        // Same lookup as the four-argument form with an extra option flag forwarded to the DAO.
        return new DentryDao().multiGet(dentryIds, paths, fields, serviceId, option);
    }

    /**
     * 搜索
     * @return Dentry列表对象
     * @throws DaoException -DaoException
     */
    public static DentryList search(String name, String path, String type, String orderBy, String dentryId,
            int limit, UUID serviceId, String filter) throws DaoException {
        // Every search criterion, including the dentry id given as a String, is forwarded
        // unchanged; no defaults or range checks on limit are applied here.
        return new DentryDao().search(name, path, type, orderBy, dentryId, limit, serviceId, filter);
    }

    /**
     * 新建dentry
     * @param type -创建类型
     * @param scope -scope
     * @param serviceId -微服务id
     * @return 创建后的dentry对象
     * @throws DaoException -DaoException
     */
    public final Dentry create(int type, int scope, UUID serviceId) throws DaoException {
        // Sends this entry's current fields as the template for the new entry; type and scope are
        // passed separately and may differ from mType and mScope.
        return mDentryDao.create(this, type, scope, serviceId);
    }

    /**
     *
     * 删除单个Dentry
     * @param serviceId -微服务id
     * @throws DaoException -DaoException
     */
    public final void delete(UUID serviceId) throws DaoException {
        // Deletes the entry described by this object, so its id fields must be set before the
        // call.
        mDentryDao.delete(this, serviceId);
    }

    /**
     * 批量删除多个Dentry
     * @param serviceId  -微服务id
     * @param ids        -需要批量删除的dentry对象id
     * @param uid        -uid
     * @throws DaoException -DaoException
     */
    public static void multiDelete(UUID serviceId, List<UUID> ids, UUID uid) throws DaoException {
        // Unlike most operations, uid here is a UUID rather than the Long held in mUid.
        new DentryDao().multiDelete(serviceId, ids, uid);
    }

    /**
     *
     * 编辑
     * @param serviceId -微服务id
     * @return Dentry编辑后对象
     * @throws DaoException -DaoException
     */
    public final Dentry edit(UUID serviceId) throws DaoException {
        // Submits this object's current field values as the edit; the updated entry comes back as
        // the return value.
        return mDentryDao.edit(this, serviceId);
    }


    /**
     * 秒传
     * @param md5
     * @param scope -scope
     * @param serviceId -微服务id
     */
    public final Dentry quickUpload(String md5, int scope, UUID serviceId) throws DaoException {
        // Forwards an md5 string together with this entry as the target description.
        return mDentryDao.quickUpload(md5, this, scope, serviceId);
    }

    /**
     * 秒传(传递内容)
     * @param content -内容
     * @param scope -scope
     * @param serviceId -微服务id
     */
    public final Dentry quickUpload(byte[] content, int scope, UUID serviceId) throws DaoException {
        // Forwards the raw content bytes instead of a digest; the byte array is passed through
        // without any copy here.
        return mDentryDao.quickUpload(content, this, scope, serviceId);
    }

    /**
     * 根据md5秒传
     *
     * @param md5  -md5
     * @param scope -scope
     * @param serviceId -微服务id
     * @throws DaoException -DaoException
     */
    public final Dentry quickUploadByMd5(String md5, int scope, UUID serviceId) throws DaoException {
        // Routes to quickUploadByMd5, a different DAO method from quickUpload(String, ...),
        // although both take an md5 string and this entry.
        return mDentryDao.quickUploadByMd5(md5, this, scope, serviceId);
    }


    /**
     * 上传文件
     *
     * @param filePath   -文件路径
     * @param data       -上传内容
     * @param ctx        -应用程序上下文
     * @param serviceId  -服务id
     * @param listener   -进度监听
     * @throws DaoException -DaoException
     */
    public final void upload(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Uploads the file at filePath with this entry as the target description; nothing is
        // returned to the caller.
        mDentryDao.upload(filePath, this, data, ctx, serviceId, listener);
    }

    /**
     * 上传文件
     *
     * @param filePath   -文件路径
     * @param data       -上传内容
     * @param ctx        -应用程序上下文
     * @param serviceId  -服务id
     * @param listener   -进度监听
     * @param resultData
     * @throws DaoException -DaoException
     */
    public final String upload(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, boolean resultData) throws DaoException {
        // Calls the same DAO upload as the five-argument form and returns the String that call
        // produces.
        return mDentryDao.upload(filePath, this, data, ctx, serviceId, listener);
    }

    public final String upload(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        // Passes a precomputed file md5 and a chunk size to the DAO.
        return mDentryDao.upload(filePath, this, data, ctx, serviceId, listener, fileMd5, chunkSize);
    }

    public final void upload(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount) throws DaoException {
        // Forwards scope, block size and thread count to the DAO; this overload returns nothing.
        mDentryDao.upload(filePath, this, data, ctx, serviceId, listener, scope, blockSize, threadCount);
    }

    public final String upload(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount, boolean resultData)
            throws DaoException {
        // Same DAO call as the void overload with scope, block size and thread count, but returns
        // its String result.
        return mDentryDao.upload(filePath, this, data, ctx, serviceId, listener, scope, blockSize, threadCount);
    }

    /**
     * 内容上传
     *
     * @param byData
     * @param data
     * @param ctx
     * @param serviceId
     * @param listener
     * @throws DaoException
     */
    public final void upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Byte-array counterpart of the file upload: the content comes from memory rather than a
        // path.
        mDentryDao.upload(byData, this, data, ctx, serviceId, listener);
    }

    /**
     * 内容上传
     *
     * @param byData
     * @param data
     * @param ctx
     * @param serviceId
     * @param listener
     * @param resultData
     * @throws DaoException
     */
    public final String upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, boolean resultData) throws DaoException {
        // Same DAO call as the five-argument byte upload, returning its String result.
        return mDentryDao.upload(byData, this, data, ctx, serviceId, listener);
    }

    public final String upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        // Forwards the byte content with a precomputed md5 and chunk size.
        return mDentryDao.upload(byData, this, data, ctx, serviceId, listener, fileMd5, chunkSize);
    }

    public final void upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize) throws DaoException {
        // Forwards scope and block size; no thread count exists in this byte overload.
        mDentryDao.upload(byData, this, data, ctx, serviceId, listener, scope, blockSize);
    }

    public final String upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, boolean resultData) throws DaoException {
        // Same DAO call as the void scope and block-size byte upload, with its String result
        // returned.
        return mDentryDao.upload(byData, this, data, ctx, serviceId, listener, scope, blockSize);
    }

    public final void upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount) throws DaoException {
        // Forwards scope, block size and thread count for in-memory content.
        mDentryDao.upload(byData, this, data, ctx, serviceId, listener, scope, blockSize, threadCount);
    }

    public final String upload(byte[] byData, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, int scope, int blockSize, int threadCount, boolean resultData)
            throws DaoException {
        // Same DAO call as the void byte overload with thread count, returning its String result.
        return mDentryDao.upload(byData, this, data, ctx, serviceId, listener, scope, blockSize, threadCount);
    }

    /**
     * 通过https上传文件
     */
    public final String uploadByHttps(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Routes to the DAO's uploadByHttps instead of upload; parameters match the five-argument
        // file upload.
        return mDentryDao.uploadByHttps(filePath, this, data, ctx, serviceId, listener);
    }

    public final String uploadByHttps(String filePath, ExtendUploadData data, Context ctx, UUID serviceId,
            IDataProcessListener listener, String fileMd5, int chunkSize) throws DaoException {
        // HTTPS variant that also forwards a precomputed md5 and a chunk size.
        return mDentryDao.uploadByHttps(filePath, this, data, ctx, serviceId, listener, fileMd5, chunkSize);
    }


    /**
     * 获取上传状态
     *
     * @param scope
     * @param serviceId
     * @return 上传状态
     * @throws DaoException
     */
    public final Map<String, Object> uploadStatus(int scope, UUID serviceId) throws DaoException {
        // Queries upload status for this entry; the meaning of the returned map's keys is defined
        // by the DAO.
        return mDentryDao.uploadStatus(this, scope, serviceId);
    }

    /**
     * 移动一个对象
     *
     * @param serviceId     -微服务id
     * @param targetId      -目标id
     * @param dentryId      -dentryId
     * @throws DaoException -DaoException
     */
    public static void move(UUID serviceId, UUID targetId, UUID dentryId) throws DaoException {
        // Moves the entry with dentryId under targetId; both ids are passed explicitly, so no
        // Dentry instance is involved.
        new DentryDao().move(serviceId, targetId, dentryId);
    }

    /**
     * 批量移动对象
     *
     * @param serviceId     -微服务id
     * @param targetDentryId-目标dentryId
     * @param dentryIds     -dentryId列表
     * @param uid           -uid
     * @throws DaoException -DaoException
     */
    public static void multiMove(UUID serviceId, UUID targetDentryId, List<UUID> dentryIds,
                                 UUID uid) throws DaoException {
        // Batch form of move; uid is a UUID here, as in multiDelete.
        new DentryDao().multiMove(serviceId, targetDentryId, dentryIds, uid);
    }

    /**
     * 分享对象
     *
     * @param dentryId  -dentryId
     * @param password  -分享密码
     * @param serviceId -微服务id
     * @throws DaoException -DaoException
     */
    public static void share(UUID dentryId, String password, UUID serviceId) throws DaoException {
        // Shares by id with an optional password; the resulting token is not returned by this
        // method.
        new DentryDao().share(dentryId, password, serviceId);
    }

    /**
     * 取消分享对象
     * @throws DaoException  -DaoException
     */
    public static void unShare(UUID serviceId, UUID token) throws DaoException {
        // Removes a share identified by the token that getShare also accepts.
        new DentryDao().unShare(serviceId, token);
    }

    /**
     * 下载
     * @param savePath -文件保存路径
     * @param dentry -dentry
     * @param size -size
     * @param isPrivate -isPrivate
     * @param serviceId -微服务id
     * @param listener -下载进度返回监听
     * @throws DaoException -DaoException
     */
    public static void download(String savePath, Dentry dentry, int size, boolean isPrivate,
            UUID serviceId, IDataProcessListener listener) throws DaoException {
        // The entry to download is passed in, not taken from this; size and isPrivate are
        // forwarded without interpretation.
        new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener);
    }

    /**
     * 通过https下载
     */
    public static String downloadByHttps(String savePath, Dentry dentry, int size, boolean isPrivate,
            UUID serviceId, IDataProcessListener listener) throws DaoException {
        // HTTPS counterpart of download, returning the DAO's String result.
        return new DentryDao().downloadByHttps(savePath, dentry, size, isPrivate, serviceId, listener);
    }

    public static String downloadByHttps(String savePath, Dentry dentry, int size, boolean isPrivate,
            UUID serviceId, IDataProcessListener listener, String cookie, String token, String fileMd5,
            long fileSize, int chunkSize) throws DaoException {
        // Adds cookie, token, file md5, file size and chunk size to the HTTPS download.
        return new DentryDao().downloadByHttps(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token,
                fileMd5, fileSize, chunkSize);
    }

    /**
     * 获取资源
     */
    public static void resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener) throws DaoException {
        // Fetches by path instead of by Dentry, saving to savePath.
        new DentryDao().resource(savePath, path, size, isPrivate, serviceId, listener);
    }

    public static void resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token) throws DaoException {
        // Adds cookie and token to the path-based fetch.
        new DentryDao().resource(savePath, path, size, isPrivate, serviceId, listener, cookie, token);
    }

    public static void resource(String savePath, String path, int size, boolean isPrivate, UUID serviceId,
            IDataProcessListener listener, String cookie, String token, String fileMd5, long fileSize,
            int chunkSize) throws DaoException {
        // Adds md5, size and chunk size to the path-based fetch with cookie and token.
        new DentryDao().resource(savePath, path, size, isPrivate, serviceId, listener, cookie, token, fileMd5,
                fileSize, chunkSize);
    }

    /**
     * Normalizes a file name. Null and "" are returned unchanged; any other string has each
     * character matched by the class [\ / : * ? " < > |] replaced with "-" and is then trimmed.
     */
    private static String strFilter(String str) {
        String name = str;
        // Only non-null, non-empty input is filtered; a whitespace-only name such as "   " still
        // goes through and trims to "".
        if (str != null && !"".equals(str)) {
            try {
                // A Java string literal for a regex character class, giving the nine characters
                // backslash, slash, colon, asterisk, question mark, double quote, less-than,
                // greater-than and vertical bar.
                String regEx = "[\\\\/:*?\"<>|]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                // Replacement runs before trim, so " a/b:c?.txt " becomes " a-b-c-.txt " and then
                // "a-b-c-.txt"; a name made only of these characters, such as "//", becomes "--"
                // rather than empty.
                name = m.replaceAll("-").trim();
            } catch (Exception e) {
                // On any exception the unfiltered input is returned.
                name = str;
            }
        }
        // Applying the filter twice gives the same result as once, since no forbidden character
        // survives and the text is already trimmed.
        return name;
    }

    /**
     * Intended for logs and debugging; mINodeId is not printed, and mDentryDao is left out as
     * well.
     */
    @Override
    public final String toString() {
        // The name is passed through strFilter again; for names set through setName or the builder
        // this prints exactly the stored value.
        return "Dentry{" + "mDentryId='" + mDentryId + '\'' + ", mServiceId='" + mServiceId + '\'' +
                ", mParentId='" + mParentId + '\'' + ", mPath='" + mPath + '\'' + ", mType=" +
                mType + ", mName='" + strFilter(mName) + '\'' + ", mOtherName='" + mOtherName + '\'' +
                ", mInfo=" + mInfo + ", mScope=" + mScope + ", mUid=" + mUid + ", mHits=" + mHits +
                ", mCreateAt='" + mCreateAt + '\'' + ", mUpdateAt='" + mUpdateAt + '\'' + ", mExpireAt='" +
                mExpireAt + '\'' + ", mFlag=" + mFlag + ", mINode=" + mINode + '}';
    }

    /**
     *  打包
     * @return 打包后文件信息
     * @throws DaoException -DaoException
     */
    @Deprecated
    public static Dentry pack(Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId) throws DaoException {
        // Marked deprecated; dentryNames maps each entry id to its name inside the package, and
        // extraInfo is forwarded untouched.
        return new DentryDao().pack(parent, name, dentryNames, extraInfo, scope, override, serviceId);
    }

    /**
     *  打包
     * @return 打包后文件信息
     * @throws DaoException -DaoException
     */
    @Deprecated
    public static Dentry pack(Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId, boolean option)
            throws DaoException {
        // Deprecated like the seven-argument form, with an extra option flag passed to the DAO.
        return new DentryDao().pack(parent, name, dentryNames, extraInfo, scope, override, serviceId, option);
    }

    /**
     * 异步打包
     * @return 打包信息
     * @throws DaoException -DaoException
     */
    public static Dentry asynPack(Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId) throws DaoException {
        // Same arguments as the deprecated pack, but routed to asynPack with option fixed to
        // false.
        return new DentryDao().asynPack(parent, name, dentryNames, extraInfo, scope, override, serviceId, false);
    }

    /**
     * 异步打包
     * @return 打包信息
     * @throws DaoException -DaoException
     */
    public static Dentry asynPack(Dentry parent, String name, Map<UUID, String> dentryNames,
            Map<String, String> extraInfo, int scope, boolean override, UUID serviceId, boolean option)
            throws DaoException {
        // Lets the caller choose the option value that the shorter overload fixes to false.
        return new DentryDao().asynPack(parent, name, dentryNames, extraInfo, scope, override, serviceId, option);
    }

    /**
     * 校验密码
     *
     * @param dentryId -dentryId
     * @param password 密码
     * @return 校验结果
     */
    public static Map<String, Object> checkPassword(UUID dentryId, String password) throws DaoException {
        // Checks a share password against the entry id; the result map is built entirely by the
        // DAO.
        return new DentryDao().checkPassword(dentryId, password);
    }

    /**
     * 获取真实地址
     *
     * @throws DaoException -DaoException
     */
    public static void getRealUrl(String accessKey, String secret, String bucketName, String key,
            String matchType, String serviceId, String mimeType) throws DaoException {
        // Forwards storage credentials and object details to the DAO; nothing is returned to the
        // caller.
        new DentryDao().getRealUrl(accessKey, secret, bucketName, key, matchType, serviceId, mimeType);
    }

    /**
     * 下载
     * @param savePath         -文件保存路径
     * @param dentry           -dentry
     * @param size             -size
     * @param isPrivate        -isPrivate
     * @param serviceId        -微服务id
     * @param listener         -下载进度返回监听
     * @param resultData       -返回下载结果
     * @return 下载结果
     * @throws DaoException -DaoException
     */
    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, boolean resultData) throws DaoException {
        // Uses downloadR, not download, so the DAO's String result can be returned.
        return new DentryDao().downloadR(savePath, dentry, size, isPrivate, serviceId, listener);
    }
    /**
     * 下载
     * @throws DaoException -DaoException
     */
    public static void download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                UUID serviceId, IDataProcessListener listener, boolean override, String fileName) throws DaoException {
        // Passes override and fileName on to the DAO.
        new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, override, fileName);
    }

    /**
     * 下载
     * @throws DaoException -DaoException
     */
    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, boolean resultData, boolean override,
                                  String fileName) throws DaoException {
        // Calls the same DAO download as the void override and fileName overload and returns its
        // String result.
        return new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, override, fileName);
    }

    public static void download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                UUID serviceId, IDataProcessListener listener, String cookie, String token)
            throws DaoException {
        // Adds cookie and token to the basic download.
        new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token);
    }

    public static void download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                UUID serviceId, IDataProcessListener listener, String cookie, String token,
                                boolean override, String fileName) throws DaoException {
        // Cookie and token download that also forwards override and fileName.
        new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token, override,
                fileName);
    }

    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, String cookie, String token,
                                  boolean resultData) throws DaoException {
        // Uses downloadR with cookie and token so a String result is returned.
        return new DentryDao().downloadR(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token);
    }

    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, String cookie, String token,
                                  boolean resultData, boolean override, String fileName) throws DaoException {
        // Same DAO call as the void cookie, token, override and fileName overload, returning its
        // String result.
        return new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token,
                override, fileName);
    }

    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, String cookie, String token,
                                  String fileMd5, long fileSize, int chunkSize) throws DaoException {
        // Adds md5, file size and chunk size to the cookie and token download.
        return new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token,
                fileMd5, fileSize, chunkSize);
    }

    public static String download(String savePath, Dentry dentry, int size, boolean isPrivate,
                                  UUID serviceId, IDataProcessListener listener, String cookie, String token,
                                  String fileMd5, long fileSize, int chunkSize, boolean override, String fileName)
            throws DaoException {
        // The fullest download form: cookie, token, md5, size, chunk size, override and fileName
        // are all forwarded.
        return new DentryDao().download(savePath, dentry, size, isPrivate, serviceId, listener, cookie, token,
                fileMd5, fileSize, chunkSize, override, fileName);
    }

    /**
     * Fluent builder: each setter stores one value and returns the same builder, so calls chain
     * until build(). Its fields carry the same JSON keys as Dentry's.
     */
    public static final class DentryBuilder {
        @JsonProperty(KEY_CREATE_AT)  private Long mCreateAt;
        @JsonProperty(KEY_DENTRY_ID)  private UUID mDentryId;
        @JsonProperty(KEY_EXPIRE_AT)  private Long mExpireAt;
        @JsonProperty(KEY_INODE)      private INode mINode;
        @JsonProperty(KEY_INODE_ID)   private UUID mINodeId;
        @JsonProperty(KEY_INFO)       private Map mInfo;
        @JsonProperty(KEY_NAME)       private String mName;
        @JsonProperty(KEY_OTHER_NAME) private String mOtherName;
        @JsonProperty(KEY_PARENT_ID)  private UUID mParentId;
        @JsonProperty(KEY_PATH)       private String mPath;
        @JsonProperty(KEY_SERVICE_ID) private UUID mServiceId;
        @JsonProperty(KEY_UID)        private Long mUid;
        @JsonProperty(KEY_UPDATE_AT)  private Long mUpdateAt;
        /**
         * Type, scope and hits start at -1 rather than 0, and these values reach the Dentry when
         * their setters are never called.
         */
        @JsonProperty(KEY_TYPE)       private int mType = -1;
        @JsonProperty(KEY_SCOPE)      private int mScope = -1;
        @JsonProperty(KEY_HITS)       private int mHits = -1;
        /**
         * Starts at DEFAULT_VALUE_FLAG, which is -999, so a built Dentry keeps that flag unless
         * setFlag is called.
         */
        @JsonProperty(KEY_FLAG)       private int mFlag = DEFAULT_VALUE_FLAG;

        /**
         * Each call creates a new Dentry from the builder's current values, so one builder can
         * produce several independent entries.
         */
        public Dentry build() {
            return new Dentry(this);
        }

        @JsonProperty(KEY_CREATE_AT)
        public DentryBuilder setCreateAt(Long createAt) {
            this.mCreateAt = createAt;
            return this;
        }

        @JsonProperty(KEY_DENTRY_ID)
        public DentryBuilder setDentryId(UUID dentryId) {
            this.mDentryId = dentryId;
            return this;
        }

        @JsonProperty(KEY_EXPIRE_AT)
        public DentryBuilder setExpireAt(Long expireAt) {
            this.mExpireAt = expireAt;
            return this;
        }

        @JsonProperty(KEY_FLAG)
        public DentryBuilder setFlag(int flag) {
            this.mFlag = flag;
            return this;
        }

        @JsonProperty(KEY_HITS)
        public DentryBuilder setHits(int hits) {
            this.mHits = hits;
            return this;
        }

        @JsonProperty(KEY_INODE)
        public DentryBuilder setINode(INode iNode) {
            this.mINode = iNode;
            return this;
        }

        @JsonProperty(KEY_INODE_ID)
        public DentryBuilder setINodeId(UUID INodeId) {
            this.mINodeId = INodeId;
            return this;
        }

        @JsonProperty(KEY_INFO)
        public DentryBuilder setInfo(Map info) {
            this.mInfo = info;
            return this;
        }

        @JsonProperty(KEY_NAME)
        public DentryBuilder setName(String name) {
            // Stores the raw name; strFilter is applied only when build() runs the Dentry
            // constructor.
            this.mName = name;
            return this;
        }

        @JsonProperty(KEY_OTHER_NAME)
        public DentryBuilder setOtherName(String otherName) {
            this.mOtherName = otherName;
            return this;
        }

        @JsonProperty(KEY_PARENT_ID)
        public DentryBuilder setParentId(UUID parentId) {
            this.mParentId = parentId;
            return this;
        }

        @JsonProperty(KEY_PATH)
        public DentryBuilder setPath(String path) {
            this.mPath = path;
            return this;
        }

        @JsonProperty(KEY_SCOPE)
        public DentryBuilder setScope(int scope) {
            this.mScope = scope;
            return this;
        }

        @JsonProperty(KEY_SERVICE_ID)
        public DentryBuilder setServiceId(UUID serviceId) {
            this.mServiceId = serviceId;
            return this;
        }

        @JsonProperty(KEY_TYPE)
        public DentryBuilder setType(int type) {
            this.mType = type;
            return this;
        }

        @JsonProperty(KEY_UID)
        public DentryBuilder setUid(Long uid) {
            this.mUid = uid;
            return this;
        }

        @JsonProperty(KEY_UPDATE_AT)
        public DentryBuilder setUpdateAt(Long updateAt) {
            this.mUpdateAt = updateAt;
            return this;
        }
    }

}
