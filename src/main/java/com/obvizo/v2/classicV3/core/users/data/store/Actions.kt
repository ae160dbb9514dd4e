/*
 * Actions sent to the user store. The ids are subscription ids that the reducer appends; the other
 * actions carry no data.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore

class Actions {
    class AddSubscription(val subscriptionId: String) : BaseActionStore
    class AddSubscriptions(val subscriptionsIds: List<String>) : BaseActionStore
    class ResetUserAccess : BaseActionStore
    class ClearSubscriptions : BaseActionStore
    class UpdateCachePathAction : BaseActionStore
}
