/*
 * Appends the action's ids to a copy of the current subscriptions, saves that list to the user
 * info disk cache, and returns the action.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

class AddSubscriptionsSideEffect: BaseSideEffect<Actions.AddSubscriptions, UserInfoState>() {
    override suspend fun run(action: Actions.AddSubscriptions, state: UserInfoState?): BaseActionStore {
        val newList = ArrayList(state?.subscriptions!!)
        // All ids are appended as given, so an id already in the list is stored twice.
        newList.addAll(action.subscriptionsIds)
        UserV3StoreManagement.mUserInfoCache.saveObject(newList, UserV3StoreManagement.USER_SUBS_INFO)
        return action
    }
}
