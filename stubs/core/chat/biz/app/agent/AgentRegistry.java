// Stand-in for the IM SDK's app-agent registry (package core.chat.biz.app.agent, not served): the
// agent accounts met so far, each asked of the IM server (GlobalHttpConfig's "IMBaseUrl") once;
// null for an id the server does not know or when it can't be reached.
package core.chat.biz.app.agent;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AgentRegistry {
    private static final Map<String, AgentInfo> AGENTS = new ConcurrentHashMap<>();

    private AgentRegistry() {
    }

    public static AgentInfo getAgent(String uid) {
        AgentInfo agent = uid == null ? null : AGENTS.get(uid);
        return agent != null ? agent : getAgentForce(uid);
    }

    /** Asks the server again. */
    public static AgentInfo getAgentForce(String uid) {
        if (uid == null) {
            return null;
        }
        ClientResource resource = new ClientResource("${IMBaseUrl}agents/${uid}");
        resource.bindArgument("uid", uid);
        try {
            AgentInfo agent = resource.get(AgentInfo.class);
            if (agent == null || agent.id == null) {
                return null;
            }
            AGENTS.put(uid, agent);
            return agent;
        } catch (ResourceException e) {
            return null;
        }
    }
}
