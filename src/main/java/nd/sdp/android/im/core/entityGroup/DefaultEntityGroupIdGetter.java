/*
 * Resolves the entity group id of a conversation for the P2P group type, either from the local
 * store or from the server. A group fetched from the server is saved locally before its id is
 * returned. Both lookups return an empty string rather than null when the id is null, nothing is
 * found, or the request fails.
 */
package nd.sdp.android.im.core.entityGroup;

import androidx.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.entityGroup.model.EntityGroup;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * P2P EntityContact group ID Getter
 */
@Keep
@Service(EntityGroupIdGetter.class)
public class DefaultEntityGroupIdGetter implements EntityGroupIdGetter {
    /**
     * 从本地获取EntityGroupId
     *
     * @param conversationId conversationId
     * @return entityGroupId
     */
    @Override
    public String getEntityGroupIdFromLocal(String conversationId) {
        if(conversationId!=null) {
            EntityGroup entityGroup = DaoSession.findEntityGroup(conversationId);
            if(entityGroup!=null){
                return entityGroup.getEntityGroupId();
            }
        }
        return "";
    }

    /**
     * 从服务器获取EntityGroupId
     *
     * @param conversationId conversationId
     * @return entityGroupId
     */
    @Override
    public String getEntityGroupIdFromServer(String conversationId) {
        if(conversationId!=null) {
            try {
                EntityGroup entityGroup = EntityGroupRemote.fetch(conversationId);
                if(entityGroup!=null) {
                    // Saving here lets a later getEntityGroupIdFromLocal call find the same id
                    // without a network request.
                    DaoSession.saveEntityGroup(entityGroup);
                    return entityGroup.getEntityGroupId();
                }
            }catch (ResourceException e){
                e.printStackTrace();
                Logger.e("chatLog","getEntityGroupIdFromServer error:"+e.getMessage()+",conversationId:"+conversationId);
            }
        }
        return "";
    }

    /**
     * 获取对应的 {@link EntityGroupType} 枚举值
     *
     * @return {@link EntityGroupType#P2P}
     */
    @Override
    public EntityGroupType getType() {
        return EntityGroupType.P2P;
    }
}
