/*
 * Base for system-message processors that handle official accounts, sharing the payload key names
 * for the command and account id and access to the account DAO.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

import nd.sdp.android.im.contact.psp.dao.OfficialAccountDao;
import nd.sdp.android.im.contact.psp.dao.OfficialAccountDaoFactory;

@Keep
public abstract class BaseSMPPsp extends BaseSysMsgProcessor {
    protected static final String VALUE_CMD = "cmd";
    protected static final String VALUE_OA_ID = "oa_id";

    /**
     * Reads the app context and user id on every call instead of keeping a DAO.
     */
    protected OfficialAccountDao getOAOperator() {
        return OfficialAccountDaoFactory.getDao(AppContext.getInstance(), AppContext.getUid());
    }
}
