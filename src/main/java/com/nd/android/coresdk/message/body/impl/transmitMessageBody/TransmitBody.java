/*
 * Base for message bodies whose file must be uploaded before the message is sent; each body both
 * starts its upload and listens to the uploader. upload stores the callback, returns at once when
 * the body is already marked uploaded, and otherwise creates a DefaultUploader for the message's
 * conversation if none was set, registers itself and uploads getUploadFile. The listener methods
 * reach the message through the callback, which must implement MessageCarrier.MessageProvider.
 * onStart records the task id in the message ext and persists the message, and onSuccess marks it
 * uploaded and reports once isAllUpload holds, or otherwise starts the next upload. The uploaded
 * state is restored from the "upload" ext when the body is reloaded.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.NetworkUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.send.callback.MessageCarrier;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.upload.DefaultUploader;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.android.coresdk.message.upload.IUploader;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;

import java.io.File;

@Keep
public abstract class TransmitBody extends BaseXmlBody implements IUploadBody, IUploadListener {

    /**
     * 文件是否已上传成功
     */
    private boolean mIsUploadSuccess = false;

    /**
     * Transient runtime wiring; the callback is set by upload, and every listener method except
     * onProgress relies on it.
     */
    private transient IUploader mUpLoader;
    private transient UploadCallback mCallBack;

    @Override
    public void addExtIfNeed(IMMessage message) {
        super.addExtIfNeed(message);

        // Any non-empty "upload" ext, as written by onSuccess, marks the file as already uploaded.
        mIsUploadSuccess = !TextUtils.isEmpty(message.getExtValue("upload"));
    }

    /**
     * 获取实际可传输的IFile
     */
    public IFile getActualUploadFile() {
        // ImageBody and VideoBody override this to swap in a compressed copy.
        return getUploadFile();
    }

    /**
     * 文件类消息是否需要自动重发
     */
    @Override
    public boolean isNeedAutoResend() {
        //已经上传成功，该消息可重发
        if (isUploadSuccess()) {
            return true;
        }

        //上传未结束，网络未连接时不重发
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return false;
        }

        //上传未结束，只有可上传的文件才自动重发
        final IFile file = getUploadFile();
        // Through isUploadable, a file with an MD5 counts even if no local copy exists.
        return file != null && isUploadable(file);
    }

    protected boolean isUploadSuccess() {
        return mIsUploadSuccess;
    }

    /**
     * An MD5 alone is enough; without one, a non-empty path to an existing file is required, e.g.
     * no MD5 and a deleted "/sdcard/a.jpg" gives false.
     */
    boolean isUploadable(IFile file) {
        //无MD5值时，需要本地文件存在
        if (TextUtils.isEmpty(file.getMd5())) {
            final String path = file.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            return new File(path).exists();
        }
        return true;
    }

    @Override
    public void onFail(IFile file, Throwable e) {
        mCallBack.onFail(file, e);
    }

    /**
     * Progress is not handled at this level.
     */
    @Override
    public void onProgress(IFile file, long current, long max, float percent) {
    }

    @Override
    public void onStart(IFile file) {
        //记录上传taskId
        final String fileUploadId = file.getUploadId();
        IMMessage message = ((MessageCarrier.MessageProvider) mCallBack).getMessage();
        final String taskId = message.getExtValue("taskId_upload");
        // The ext is rewritten only when the task id changed, e.g. after a restarted upload, and
        // the file's "biz" value is stored with it; the message is persisted through
        // MessageConverter in every case.
        if (TextUtils.isEmpty(taskId) || !taskId.equals(fileUploadId)) {
            message.addExt(new MessageExtDelayed("taskId_upload", fileUploadId));
            message.addExt(new MessageExtDelayed("upload_biz", (String) file.getExt("biz")));
        }

        MessageConverter.updateMessage(1,
                message,
                (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(message.getConversationId()));
    }

    @Override
    public void onSuccess(IFile file) {
        IMMessage message = ((MessageCarrier.MessageProvider) mCallBack).getMessage();
        // A conversation that is gone by the time the upload ends turns success into failure, so
        // the message is not marked uploaded.
        if (Instance.get(ConversationManager.class).getConversation(message.getConversationId()) == null) {
            onFail(file, new IMCoreException("onSuccess but conversation is null"));
            return;
        }

        FileBody fileBody = (FileBody) file;
        // Single-file bodies finish here; multi-file subclasses return false until done, and each
        // call back into upload asks getUploadFile again.
        if (isAllUpload()) {
            message.addExt(new MessageExtDelayed("upload", "true"));

            //全部上传成功之后再反馈给上层
            if (mCallBack != null) {
                mCallBack.onSuccess(fileBody);
            }
        } else {
            upload(mCallBack);
        }
    }

    /**
     * 继承自该类实现多文件上传的子类，需要重载{@link #isAllUpload()}实现多文件上传
     */
    protected boolean isAllUpload() {
        return true;
    }

    @Override
    public void setUploader(IUploader uploader) {
        mUpLoader = uploader;
    }

    @Override
    public void upload(@NonNull UploadCallback callBack) {
        mCallBack = callBack;

        //已上传成功，不再启动文件上传
        if (isUploadSuccess()) {
            // The file is passed as null here, so callbacks must accept a null file.
            callBack.onSuccess(null);
            return;
        }

        IFile fileItem = getUploadFile();
        if (fileItem == null) {
            callBack.onFail(fileItem, new Throwable("can't get upload file"));
            return;
        }

        // The uploader is created once and reused, but the listener is registered on every call.
        initUploader(callBack);
        mUpLoader.upload(fileItem);
    }

    public abstract IFile getUploadFile();

    private void initUploader(@NonNull UploadCallback callBack) {
        if (mUpLoader == null) {
            // The default uploader is bound to the conversation of the message carried by the
            // first callback.
            mUpLoader = new DefaultUploader(((MessageCarrier.MessageProvider) callBack).getMessage().getConversationId());
        }

        mUpLoader.registerUploadListener(this);
    }
}
