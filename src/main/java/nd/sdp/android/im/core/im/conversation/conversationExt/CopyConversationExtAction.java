/*
 * Repair action, registered as a RepairAction service, that fully copies the ConversationExtEntity
 * table through FullCopyAction and supplies one index statement to add.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.orm.repair.repairAction.FullCopyAction;
import com.nd.android.coresdk.common.orm.repair.repairAction.RepairAction;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

/**
 * 会话扩展表的拷贝动作，添加索引
 *
 */
@Keep
@Service(RepairAction.class)
public class CopyConversationExtAction extends FullCopyAction {
    public CopyConversationExtAction() {
        super(ConversationExtEntity.class);
    }

    @Override
    protected void addIndexSql(@NonNull List<String> eachSqls) {
        // The index is on conversation_id in the conversationExt table, the column that extension
        // rows are grouped by.
        eachSqls.add("create index index_conversationExt on conversationExt (conversation_id)");
    }
}
