package com.nd.social3.org.uid

import android.content.Context
import com.nd.uc.account.NdUcSdkException
import com.nd.uc.account.UcAccountSdk
import com.nd.uc.account.UcSdk
import com.nd.uc.account.internal.CurrentUserImpl

/**
 * The ids a business component knows the account SDK's current user by.
 */
class BizUidManager private constructor() {

    /**
     * The organisation node of the current user, as the account server tells it (0 when nobody is
     * logged in or the server can't say).
     */
    fun getBizNodeId(componentId: String): Long {
        val user = UcSdk.getAccountManager().currentUser as? CurrentUserImpl ?: return 0L
        return try {
            UcAccountSdk.getInstance().request("GET", "uc/users/me", null, user.token).optLong("node_id")
        } catch (e: NdUcSdkException) {
            0L
        }
    }

    companion object {
        private val INSTANCE = BizUidManager()

        fun instance(context: Context): BizUidManager = INSTANCE
    }
}
