// Stand-in for the IM SDK's contact type spec (package core.sdk.im.contact.type.spec, not served):
// what a kind of contact (person, group, service account, ...) tells the core: its type, whether an
// id is one of its kind, its priority, and the conversation it makes.
package core.sdk.im.contact.type.spec;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

public interface ContactTypeSpec extends Comparable<ContactTypeSpec> {
    IMConversationImpl createConversation(ConversationBean conversationBean);

    String getDesc();

    int getType();

    int getPriority();

    boolean isValid(String id);
}
