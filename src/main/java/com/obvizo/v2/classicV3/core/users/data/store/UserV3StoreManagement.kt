/*
 * Keeps the user's subscription ids in a store whose state starts from the list saved in its disk
 * cache. start must run before state or dispatchSynchAction is used, because both go through
 * lateinit fields. Each action passes through its registered side effect and then through reduce.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStore
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.DiskCache

/**
 * The user's store: the subscriptions, saved in the user info disk cache and read back at start.
 */
object UserV3StoreManagement {

    const val CACHE_PATH = "userinfo/"
    const val USER_SUBS_INFO = "user_subs_info"

    lateinit var mUserInfoCache: DiskCache

    private lateinit var store: BaseStore<UserInfoState>

    val state: UserInfoState
        get() = store.state

    /** Called by the app at start: opens the cache and reads the saved subscriptions back. */
    fun start() {
        // The folder depends on the sandbox in use at the time of the call.
        mUserInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)
        // A missing or unreadable object, or one that is not a list, gives an empty list; the
        // list's elements are not checked.
        @Suppress("UNCHECKED_CAST")
        val saved = mUserInfoCache.getObject(USER_SUBS_INFO) as? List<String> ?: listOf()
        store = BaseStore(UserInfoState(saved), ::reduce).apply {
            register(Actions.AddSubscription::class.java, AddSubscriptionSideEffect())
            register(Actions.AddSubscriptions::class.java, AddSubscriptionsSideEffect())
            register(Actions.ResetUserAccess::class.java, ResetUserAccessSideEffect())
            register(Actions.UpdateCachePathAction::class.java, UpdateCachePathSideEffect())
            register(Actions.ClearSubscriptions::class.java, object : BaseSideEffect<Actions.ClearSubscriptions, UserInfoState>() {
                override suspend fun run(action: Actions.ClearSubscriptions, state: UserInfoState?): BaseActionStore {
                    // An ArrayList is written because saveObject takes a Serializable. The cache
                    // is emptied before the reducer empties the state.
                    mUserInfoCache.saveObject(ArrayList<String>(), USER_SUBS_INFO)
                    return action
                }
            })
        }
    }

    fun dispatchSynchAction(action: BaseActionStore) = store.dispatchSynchAction(action)

    /**
     * Additions keep duplicates: [a] with AddSubscription(a) gives [a, a]. Any other action leaves
     * the state unchanged.
     */
    private fun reduce(state: UserInfoState, action: BaseActionStore): UserInfoState = when (action) {
        is Actions.AddSubscription -> state.copy(subscriptions = state.subscriptions + action.subscriptionId)
        is Actions.AddSubscriptions -> state.copy(subscriptions = state.subscriptions + action.subscriptionsIds)
        is Actions.ClearSubscriptions -> state.copy(subscriptions = listOf())
        else -> state
    }
}
