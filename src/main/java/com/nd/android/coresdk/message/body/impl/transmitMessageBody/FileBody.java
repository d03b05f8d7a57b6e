/*
 * Holds the metadata of a file message body that can be uploaded and downloaded: server file id,
 * name, size, encoding, MD5, encryption key and MIME, written as attributes of a "file" XML
 * element, plus local-only state such as the path, the compress flag, the upload task id and an
 * extension map. A body is filled by initFromInfo from a file-info object, by initFromPath through
 * FileCopier, or by initFromBody from another body. initFromInfo falls back to initFromPath when
 * there is no server id but the local file exists. When a stored message is reloaded, addExtIfNeed
 * restores the path, compress flag and task id from the message's ext values. The body is itself
 * the IFile that TransmitBody hands to the uploader. Equality and hashing use the parent's state
 * plus MD5 and path.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.common.utils.FileCopier;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.info.IFileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 此Body代表可上传及下载的附件等类型文件
 */
@XmlSerializable(root = "file")
public class FileBody<INFO extends IFileInfo, BODY extends FileBody> extends TransmitBody implements IFile {
    /**
     * 文件服务器返回的文件id
     */
    @XmlAttribute(name = "src")
    String mDentryId;
    /**
     * 文件名
     */
    @XmlAttribute(name = "name")
    protected String mName;
    /**
     * 文件大小。单位为byte
     */
    @XmlAttribute(name = "size")
    long mFileSize;
    /**
     * 文件编码的方式
     */
    @XmlAttribute(name = "encoding")
    String mEncoding;
    /**
     * 文件的MD5值
     */
    @XmlAttribute(name = "md5")
    private String mMd5;
    /**
     * 文件加密的key值
     */
    @XmlAttribute(name = "encryption")
    private String mEncryption;

    /**
     * MIME value for the "mime" attribute; it may hold a bare extension such as "jpg" rather than
     * a full type, as getMimeType's fallback and ImageBody show.
     */
    @XmlAttribute(name = "mime")
    String mMime;
    /**
     * 文件路径。可能为空
     */
    protected String mPath;
    /**
     * 文件是否需要压缩。该标志不会被序列化和传输
     */
    boolean mIsNeedCompress = false;

    /**
     * Id of the upload task last started for this file; it has no XmlAttribute and is restored
     * from the "taskId_upload" ext in addExtIfNeed.
     */
    private String mUploadId;
    /**
     * 文件自定义扩展数据
     */
    private final Map<String, Object> mExtData = new ConcurrentHashMap<>();

    /**
     * The subclasses in this package replace this content type in their own constructors, which
     * run after this one.
     */
    public FileBody() {
        mContentType = "file/xml";
    }

    /**
     * 添加文件自定义扩展字段
     *
     * @param key
     * @param value
     */
    @Override
    public void addExt(@NonNull String key, @NonNull Object value) {
        // ConcurrentHashMap rejects null keys and values, hence the NonNull contract; a repeated
        // key replaces the earlier value.
        mExtData.put(key, value);
    }

    /**
     * Runs after the parent's restore: a non-empty "local_path" replaces mPath while an empty one
     * keeps the current path, any non-empty "compress" value turns compression on, and the upload
     * task id is copied without a check.
     */
    @Override
    public void addExtIfNeed(IMMessage message) {
        super.addExtIfNeed(message);

        //上次发送时，本地地址
        String path = message.getExtValue("local_path");
        if (!TextUtils.isEmpty(path)) {
            mPath = path;
        }

        //本次发送是否需要压缩
        mIsNeedCompress = !TextUtils.isEmpty(message.getExtValue("compress"));

        mUploadId = message.getExtValue("taskId_upload");
    }

    /**
     * Requires the exact same runtime class, so a FileBody never equals an ImageBody; past the
     * parent's state only MD5 and path are compared, so name, size and server id do not affect
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileBody)) {
            return false;
        }

        if (o.getClass() != getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        FileBody fileBody = (FileBody) o;

        if (mMd5 != null ? !mMd5.equals(fileBody.mMd5) : fileBody.mMd5 != null) {
            return false;
        }
        return mPath != null ? mPath.equals(fileBody.mPath) : fileBody.mPath == null;

    }

    @Override
    public String getDentryId() {
        return mDentryId;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public String getEncryption() {
        return mEncryption;
    }

    /**
     * 获取扩展数据
     */
    @Override
    public <T> T getExt(@NonNull final String key) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the value.
        return (T) mExtData.get(key);
    }

    @Override
    public long getFileSize() {
        return mFileSize;
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.FILE;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    /**
     * With no stored MIME, the text after the last dot of the name is returned, e.g. "report.pdf"
     * gives "pdf"; a name with no dot, or whose only dot is the first character (index 0), yields
     * null. A stored MIME is returned unchanged.
     */
    @Override
    public String getMimeType() {
        if (mMime == null) {
            if (mName != null) {
                int index = mName.lastIndexOf(".");
                if (index > 0 && index < mName.length()) {
                    return mName.substring(index + 1, mName.length());
                }
            }
        }

        return mMime;
    }

    /**
     * 获取文件名称，一定不为空<br>
     * 如果为空，则根据文件id/MD5生成，否则随机生成
     */
    @Override
    public String getName() {
        // Names built from the server id or MD5 are computed on each call and not stored, whereas
        // the UUID name is saved so later calls return the same value; e.g. a server id gives
        // "random_" plus its String hashCode, which can be negative.
        if (TextUtils.isEmpty(mName)) {
            //根据文件id生成文件名
            if (!TextUtils.isEmpty(mDentryId)) {
                return "random_" + mDentryId.hashCode();
            }
            //根据文件md5值生成文件名
            if (!TextUtils.isEmpty(mMd5)) {
                return "random_" + mMd5;
            }
            //使用随机数生成文件名并保存
            mName = "random_" + UUID.randomUUID().toString();
        }
        return mName;
    }

    /**
     * 文件路径
     */
    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getSearchText() {
        //子类不参与搜索索引
        return getClass() == FileBody.class ? mName : null;
    }

    @Override
    public String getUploadId() {
        return mUploadId;
    }

    /**
     * Uses the same fields as equals (parent state, MD5, path), so equal bodies produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mMd5 != null ? mMd5.hashCode() : 0);
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        return result;
    }

    /**
     * 根据同类型的文件Body对象初始化
     */
    public void initFromBody(BODY file) {
        // Copies through the getters, so derived values such as a generated random name or an
        // extension-based MIME become stored fields here; encoding, encryption, compress flag and
        // upload id are not copied.
        setDentryId(file.getDentryId());
        setPath(file.getPath());
        setName(file.getName());
        setFileSize(file.getFileSize());
        setMd5(file.getMd5());
        setMime(file.getMimeType());
    }

    /**
     * 根据传进来的文件信息对本对象进行初始化
     * @throws IMCoreException
     */
    public void initFromInfo(INFO fileInfo) throws IMCoreException {
        if (fileInfo == null) {
            throw new IMCoreException("file info can't be null");
        }

        String filePath = fileInfo.getPath();
        //没有网盘ID时：本地文件存在则从本地文件初始化，否则必须有MD5
        if (TextUtils.isEmpty(fileInfo.getDentryId())) {
            // Example: no server id and an existing "/sdcard/a.txt" means every field comes from
            // the local file and the info's other values are ignored; a missing file but an MD5
            // leads to copying from the info; a missing file and no MD5 throws.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                initFromPath(filePath);
                return;
            }
            if (TextUtils.isEmpty(fileInfo.getMd5())) {
                throw new IMCoreException("empty md5 and local path");
            }
        }

        // Reached when a server id exists or an MD5 covers for the missing local file; the path is
        // kept even if that file no longer exists.
        mPath = filePath;
        mMd5 = fileInfo.getMd5();
        mFileSize = fileInfo.getSize();
        mEncryption = fileInfo.getEncryption();
        mName = fileInfo.getName();
        mMime = fileInfo.getMimeType();
        // An empty MIME from the info is derived from the name by FileCopier.
        if (TextUtils.isEmpty(mMime)) {
            mMime = FileCopier.getMimeType(mName);
        }
        mDentryId = fileInfo.getDentryId();
    }

    /**
     * Subclasses call this first and then add image or video details read from the same path.
     */
    public void initFromPath(String path) throws IMCoreException {
        File file = FileCopier.toFile(path);
        FileCopier.applyFile(this, file);
    }

    public void setDentryId(final String dentryId) {
        mDentryId = dentryId;
    }

    public void setEncoding(final String encoding) {
        mEncoding = encoding;
    }

    public void setEncryption(String encryption) {
        mEncryption = encryption;
    }

    @Override
    public void setFileSize(final long fileSize) {
        mFileSize = fileSize;
    }

    @Override
    public void setMd5(final String md5) {
        mMd5 = md5;
    }

    public void setMime(String mime) {
        mMime = mime;
    }

    @Override
    public void setName(final String name) {
        mName = name;
    }

    /**
     * Only turns compression on; addExtIfNeed is the other place that sets the flag, and it can
     * also clear it.
     */
    public void setNeedCompress() {
        mIsNeedCompress = true;
    }

    /**
     * 设置文件路径
     */
    public void setPath(final String path) {
        this.mPath = path;
    }

    /**
     * src and dentry id are the same field, serialized as the "src" attribute.
     */
    @Override
    public String getSrc() {
        return mDentryId;
    }

    @Override
    public void setLocalPath(String path) {
        setPath(path);
    }

    @Override
    public void setSrc(final String src) {
        mDentryId = src;
    }

    /**
     * 更新文件上传任务id
     */
    @Override
    public void setUploadId(final String uploadId) {
        mUploadId = uploadId;
    }

    /**
     * The body is its own upload file; TransmitBody.upload passes this object to the uploader, and
     * ImageBody returns null here for smileys.
     */
    @Override
    public IFile getUploadFile() {
        return this;
    }
}
