package nd.sdp.android.im.core.common.token;

import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Asks the IM server (GlobalHttpConfig's "IMBaseUrl") for the token of one file of a
 * conversation: the conversation, the token's uri, the file type, the file's dentry id and the
 * service parameter ("serviceName=...").
 */
public class TokenGetterImpl implements TokenGetter {
    private final String mConversationId;
    private final String mUri;
    private final String mFileType;
    private final String mDentryId;
    private final String mParams;

    public TokenGetterImpl(String conversationId, String uri, String fileType, String dentryId, String params) {
        mConversationId = conversationId;
        mUri = uri;
        mFileType = fileType;
        mDentryId = dentryId;
        mParams = params;
    }

    @Override
    public Observable<TokenInfo> getToken() {
        return Observable.fromCallable(new Callable<TokenInfo>() {
            @Override
            public TokenInfo call() throws Exception {
                return request();
            }
        });
    }

    /**
     * Null when the request fails.
     */
    @Override
    public TokenInfo getTokenSync() {
        try {
            return request();
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    private TokenInfo request() throws ResourceException {
        ClientResource resource = new ClientResource("${IMBaseUrl}file_tokens");
        Map<String, Object> body = new HashMap<>();
        body.put("conversation_id", mConversationId);
        body.put("uri", mUri);
        body.put("file_type", mFileType);
        body.put("dentry_id", mDentryId);
        body.put("params", mParams);
        return resource.post(body, TokenInfo.class);
    }
}
