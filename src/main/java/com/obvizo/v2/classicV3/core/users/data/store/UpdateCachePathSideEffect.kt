/*
 * Points the user info disk cache at the current sandbox directory, then asks the JWT store to
 * move its cache too.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.DiskCache

class UpdateCachePathSideEffect: BaseSideEffect<Actions.UpdateCachePathAction, UserInfoState>() {
    override suspend fun run(action: Actions.UpdateCachePathAction, state: UserInfoState?): BaseActionStore {
        // The shared cache object is replaced, so later saves such as the subscription side
        // effects write under the new prefix.
        UserV3StoreManagement.mUserInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + UserV3StoreManagement.CACHE_PATH)
        // Dispatched synchronously after the swap, so both stores use the new location when this
        // returns.
        JWTStoreManagement.dispatchSynchAction(JWTActions.UpdateCachePathAction())
        return action
    }
}
