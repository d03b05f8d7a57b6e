/*
 * Classifies a sender uid as a public number, app agent or group member for the message layer.
 * Both lookups check the agent registry first, and getEntityForce goes through getAgentForce. An
 * agent of type "PSP" maps to PUBLIC_NUMBER and any other agent maps to APP_AGENT. When no agent
 * is found, checkPsp decides by whether the uid is one of the user's official accounts.
 */
package nd.sdp.android.im.reconstruct;

import androidx.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.imsdk_api.MessageEntityResolver;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;

import core.chat.biz.app.agent.AgentInfo;
import core.chat.biz.app.agent.AgentRegistry;

@Keep
@Service(MessageEntityResolver.class)
public class MessageEntityCallback implements MessageEntityResolver {

    private static MessageEntity checkPsp(final String uid) {
        // Long.parseLong throws NumberFormatException for a non-numeric uid. A found account gives
        // GROUP_MEMBER and a missing one gives APP_AGENT.
        if (null == MyOfficialAccounts.INSTANCE.getOfficialAccount(Long.parseLong(uid))) {
            return MessageEntity.APP_AGENT;
        } else {
            return MessageEntity.GROUP_MEMBER;
        }
    }

    @Override
    public MessageEntity getEntity(final String uid) {
        final AgentInfo agent = AgentRegistry.getAgent(uid);
        if (null == agent) {
            return checkPsp(uid);
        }

        if ("PSP".equals(agent.getType())) {
            return MessageEntity.PUBLIC_NUMBER;
        } else {
            return MessageEntity.APP_AGENT;
        }
    }

    @Override
    public MessageEntity getEntityForce(final String uid) {
        final AgentInfo agent = AgentRegistry.getAgentForce(uid);

        if (null == agent) {
            return checkPsp(uid);
        }

        if ("PSP".equals(agent.getType())) {
            return MessageEntity.PUBLIC_NUMBER;
        } else {
            return MessageEntity.APP_AGENT;
        }
    }
}
