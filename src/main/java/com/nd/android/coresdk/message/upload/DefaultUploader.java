/*
 * Uploads a message's file through the upload client selected by getBiz and fans upload events out
 * to registered listeners. upload checks the file and resolves the entity group id once per
 * instance. It takes that id from the conversation, or else from the provider, and writes a
 * provider result back to the conversation cache. doUpload then tags the file with type, group,
 * conversation and biz exts and hands it to the client. Listeners are removed after a success or
 * failure.
 */
package com.nd.android.coresdk.message.upload;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.cache.ConversationCacheUpdater;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.TransmitBody;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.uploadProxy.IUploadFile;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadClient;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadProxyFactory;
import com.nd.sdp.im.transportlayer.Utils.TplLog;
import imsdk.core.biz.app.entity.EntityGroupInfo;
import imsdk.core.biz.app.entity.EntityGroupInfoProvider;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultUploader implements IUploader, Serializable {
    /**
     * CopyOnWriteArrayList lets notifySuccess and notifyFail remove listeners while looping,
     * because each loop walks a snapshot of the list.
     */
    private final List<IUploadListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Entity group id as a string. Once set, upload skips initGid on later calls.
     */
    protected String mGid;
    protected String mConversationId;

    public DefaultUploader(String conversationId) {
        mConversationId = conversationId;
    }

    @NonNull
    private String getLog(IFile file) {
        return mConversationId + "," + file.getFileType().getName() + "," + getBiz();
    }

    /**
     * Uses the conversation's stored group id first. If that is empty, it asks
     * EntityGroupInfoProvider and throws when the info is null or the group id is 0. It then saves
     * the new id on the conversation and updates the cache. Example: a provider group id of 42
     * makes mGid "42".
     */
    private void initGid() throws ProxyException, IMCoreException {
        Conversation conv = Instance.get(ConversationManager.class).getConversation(mConversationId);
        if (conv != null) {
            mGid = ((IMConversationImpl) conv).getEntityGroupId();
        }

        if(TextUtils.isEmpty(mGid)){
            EntityGroupInfo info = EntityGroupInfoProvider.getEntityGroupInfo(mConversationId);
            if(info==null ||info.getGroupId()==0)
                throw new IMCoreException("get entity group info failed:"+mConversationId);

            mGid = "" + info.getGroupId();

            if(conv!=null){
                ((IMConversationImpl) conv).setEntityGroupId(mGid);
                ConversationCacheUpdater.update((IMConversationImpl) conv);
            }
        }
    }

    private void notifyProgress(IFile file, long total, long current) {
        for (IUploadListener listener : mListeners) {
            listener.onProgress(file, total, current, 0);
        }
    }

    private void notifyStart(IFile file) {
        for (IUploadListener listener : mListeners) {
            listener.onStart(file);
        }
    }

    private void notifySuccess(IFile file) {
        for (IUploadListener listener : mListeners) {
            // Each listener is removed before its onSuccess call, so a listener that registers
            // again inside onSuccess stays registered.
            removeUploadListener(listener);
            listener.onSuccess(file);
        }
    }

    /**
     * Ext values are read from current state, so mGid should already be resolved; upload does this
     * before calling here.
     */
    protected void doUpload(final IFile fileToUpload) {
        fileToUpload.addExt("type", fileToUpload.getFileType().getType());
        fileToUpload.addExt("typeName", fileToUpload.getFileType().getName());
        fileToUpload.addExt("gid", mGid);
        fileToUpload.addExt("conv", mConversationId);
        fileToUpload.addExt("biz", getBiz());

        TplLog.log("send-trace", "do upload:" + getLog(fileToUpload));

        // The client is chosen by the biz key, so a subclass that overrides getBiz routes uploads
        // to a different client.
        UploadClient client = UploadProxyFactory.getClient(getBiz());
        try {
            client.upload(AppContext.getContext(), fileToUpload, new UploadCallback() {
                @Override
                public void onStart(IUploadFile uploadFile) {
                    notifyStart((IFile) uploadFile);
                }

                @Override
                public void onSuccess(IUploadFile uploadFile) {
                    TplLog.log("send-trace", "upload success:" + getLog(fileToUpload));
                    notifySuccess((IFile) uploadFile);
                }

                @Override
                public void onFail(IUploadFile uploadFile, Throwable throwable) {
                    TplLog.log("send-trace", "upload fail:" + getLog(fileToUpload));
                    throwable.printStackTrace();
                    notifyFail((IFile) uploadFile, throwable);
                }

                @Override
                public void onProgress(IUploadFile uploadFile, long current, long total) {
                    TplLog.log("send-trace", "upload progress:" + getLog(fileToUpload));
                    // The client reports current then total, and the order is swapped to total
                    // then current for notifyProgress.
                    notifyProgress((IFile) uploadFile, total, current);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures thrown by the client call itself are reported with the file that was handed
            // to the client. The callbacks instead report the file the client passes back.
            notifyFail(fileToUpload, e);
        }

    }

    protected void notifyFail(IFile file, Throwable throwable) {
        for (IUploadListener listener : mListeners) {
            listener.onFail(file, throwable);
            // Removal follows the callback here, so a listener that registers again inside onFail
            // is removed again.
            removeUploadListener(listener);

        }
    }

    @Override
    public void registerUploadListener(IUploadListener listener) {
        if (listener != null && !mListeners.contains(listener))
            mListeners.add(listener);
    }

    @Override
    public void removeUploadListener(IUploadListener listener) {
        if (listener != null)
            mListeners.remove(listener);
    }


    @Override
    public void upload(IFile file) {
        if (file == null) {
            // A null file is reported to listeners with a null file argument rather than thrown.
            notifyFail(null, new IllegalArgumentException("file can't be null when create a default upload"));
            return;
        }
        String path = file.getPath();
        String md5 = file.getMd5();
        // The file needs a local path or an md5, and is rejected only when both are empty.
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(md5)) {
            notifyFail(file, new IMCoreException("can't upload a file has neither md5 nor local path"));
            return;
        }

        TplLog.log("send-trace", "before upload");
        try {
            if (TextUtils.isEmpty(mGid)) {
                initGid();
            }

            // A TransmitBody uploads the file from getActualUploadFile. initGid failures are still
            // reported against the file passed in.
            IFile fileToUpload = file instanceof TransmitBody ? ((TransmitBody) file).getActualUploadFile() : file;
            doUpload(fileToUpload);
        } catch (ProxyException | IMCoreException e) {
            e.printStackTrace();
            notifyFail(file, e);
        }
    }

    @NonNull
    protected String getBiz(){
        // Default biz key. It selects the upload client and is also written into the file exts and
        // the logs.
        return "IM_FILE";
    }
}
