/*
 * Persists the current subscription list plus the action's new id to the user info disk cache,
 * then returns the action unchanged.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

class AddSubscriptionSideEffect: BaseSideEffect<Actions.AddSubscription, UserInfoState>() {
    override suspend fun run(action: Actions.AddSubscription, state: UserInfoState?): BaseActionStore {
        // The !! throws if the state or its subscriptions are null; the copy leaves the state's
        // own list unmodified.
        val newList = ArrayList(state?.subscriptions!!)
        newList.add(action.subscriptionId)
        UserV3StoreManagement.mUserInfoCache.saveObject(newList, UserV3StoreManagement.USER_SUBS_INFO)
        return action
    }
}
