// Stand-in for the IM SDK's app-agent record (package core.chat.biz.app.agent, not served): an
// agent account of the IM (an official account, "PSP", or another app's agent) as the IM server
// describes it.
package core.chat.biz.app.agent;

public class AgentInfo {
    public String id;
    public String type;
    public String requestUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
