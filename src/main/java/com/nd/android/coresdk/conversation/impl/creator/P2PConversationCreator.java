/*
 * Picks the conversation object for a ConversationBean and starts a fetch of chatter details
 * alongside it. A bean that already carries a chatter URI becomes a ConversationImpl2; a chatter
 * request is sent only if the target is a group id and the connection is up. Otherwise the
 * ContactTypeSpec registered for the target id builds the conversation, falling back to
 * ConversationImpl2, and ChatterInfoRequester is asked for the target's details.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.interfaces.ConversationCreator;
import com.nd.android.coresdk.conversation.impl.ConversationImpl2;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.transportLayer.request.ChatterRequester;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import core.sdk.im.contact.type.spec.ContactTypeSpec;

/**
 * P2P/无spec的会话的creator
 */
@Keep
class P2PConversationCreator implements ConversationCreator{

	@Override
	public int getConversationType(){
		return 0;
	}

	@Override
	public IMConversationImpl createConversation(ConversationBean bean){
		if (bean == null) {
			return null;
		}

		IMConversationImpl conversation = null;
		// True only for group ids; it matters only in the branch where a chatter URI is already
		// known.
		boolean requestChatter = MessageConverter.isGroupId(bean.getTargetId());

		if (!TextUtils.isEmpty(bean.getChatterURI())){
			ConversationImpl2 chatter = new ConversationImpl2(bean);
			conversation = chatter;

			// Requests go out only while connected, so an offline creation sends none.
			if (requestChatter && IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected) {
				ChatterRequester.request(chatter.getConversationId(), conversation.getChatterURI());
			}

		} else {
			ContactTypeSpec spec = Instance.get(ConversationCreatorRegistry.class).getSpec(bean.getTargetId());

			//根据spec类型处理不同
			conversation = spec != null ? spec.createConversation(bean) : new ConversationImpl2(bean);

			// No info request is made when the spec produced no conversation.
			if (conversation != null && TextUtils.isEmpty(bean.getChatterURI())){
				Instance.get(ChatterInfoRequester.class).doRequest(bean.getTargetId());
			}
		}
		return conversation;
	}
}
