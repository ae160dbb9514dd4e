/*
 * Revokes user access by resetting the JWT token and clearing subscriptions, both through
 * synchronous dispatches, then returns the action unchanged.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement

class ResetUserAccessSideEffect: BaseSideEffect<Actions.ResetUserAccess, UserInfoState>() {
    override suspend fun run(action: Actions.ResetUserAccess, state: UserInfoState?): BaseActionStore {
        // The token store is reset first; the subscription clear then goes through this user
        // store's own dispatch.
        JWTStoreManagement.dispatchSynchAction(JWTActions.ResetJWTToken())
        UserV3StoreManagement.dispatchSynchAction(Actions.ClearSubscriptions())
        return action
    }
}
