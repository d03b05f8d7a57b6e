/*
 * Supplies values taken from the account parameters and the current user to the injection graph,
 * under the qualifier annotations declared at the end. The app ID and account type are read from
 * the stored parameters each time they are provided. The user and organisation IDs are looked up
 * from the current user, and providing them throws `IllegalStateException` when no user is
 * present.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.OrgUser;
import com.nd.uc.account.internal.UserComponent;
import com.nd.uc.account.internal.bean.entity.AccountParams;

import dagger.Module;
import dagger.Provides;

import javax.inject.Qualifier;

@Module
public class CommonParamsModule {
    private AccountParams params;

    public CommonParamsModule(AccountParams params) {
        this.params = params;
    }

    /**
     * The qualifier distinguishes this `String` from the app ID, which has the same type.
     */
    @Provides
    @AccountType
    String provideAccountType(){
        return params.getAccountType();
    }
    @Provides
    @AppId
    String provideAppId(){
        return params.getAppId();
    }
    @Provides
    AccountParams provideAccountParams(){
        return params;
    }
    /**
     * The current user is cast to `OrgUser`, so a user of another type raises
     * `ClassCastException`. If `getOrgId` throws `NdUcSdkException`, the stack trace is printed
     * and -1 is provided in place of an ID.
     */
    @Provides
    @OrgId
    long provideOrgId(UserComponent userComponent){
        ICurrentUser user = userComponent.getCurrentUser();
        if (user == null){
            throw new IllegalStateException("Orguser is unsupport!!!");
        }
        try {
            return ((OrgUser) user).getOrgId();
        } catch (NdUcSdkException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Unlike the organisation ID, any failure here propagates to the caller. The only case handled
     * is a missing user.
     */
    @Provides
    @UserId
    long provideUserId(UserComponent userComponent){
        ICurrentUser user = userComponent.getCurrentUser();
        if (user == null){
            throw new IllegalStateException("Orguser is unsupport!!!");
        }
        return user.getCurrentUserId();
    }

    /**
     * Each qualifier below tells apart bindings of the same type: two strings and two longs.
     */
    @Qualifier
    public @interface AppId {
    }
    @Qualifier
    public @interface AccountType {
    }
    @Qualifier
    public @interface UserId {
    }
    @Qualifier
    public @interface OrgId {
    }
}
