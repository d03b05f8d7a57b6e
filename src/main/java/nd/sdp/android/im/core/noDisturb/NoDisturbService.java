package nd.sdp.android.im.core.noDisturb;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM server's no-disturb settings (under the "IMBaseUrl" argument of GlobalHttpConfig).
 * A failed request gives null.
 */
public final class NoDisturbService {

    private NoDisturbService() {
    }

    /**
     * The changes since the time, from the offset start, at most size of them.
     */
    public static NoDisturbQueryResult queryNoDisturbs(long time, int start, int size) {
        ClientResource resource = new ClientResource("${IMBaseUrl}no_disturbs?time=${time}&$offset=${offset}&$limit=${limit}");
        resource.bindArgument("time", time);
        resource.bindArgument("offset", start);
        resource.bindArgument("limit", size);
        try {
            return resource.get(NoDisturbQueryResult.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static NoDisturbResult setNoDisturb(String conversationId, boolean isNoDisturb) {
        ClientResource resource = new ClientResource("${IMBaseUrl}no_disturbs/${conversationId}");
        resource.bindArgument("conversationId", conversationId);
        Map<String, Object> body = new HashMap<>();
        body.put("status", isNoDisturb ? 1 : 0);
        try {
            return resource.post(body, NoDisturbResult.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }
}
