// Stand-in for the IM SDK's entity-group record (package imsdk.core.biz.app.entity, not served):
// the server-side group a conversation's files are kept under.
package imsdk.core.biz.app.entity;

public class EntityGroupInfo {
    private final long mGroupId;

    public EntityGroupInfo(long groupId) {
        mGroupId = groupId;
    }

    public long getGroupId() {
        return mGroupId;
    }
}
