/*
 * Actions the JWT store answers: clearing the token and reopening the cache.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore

class JWTActions {
    class ResetJWTToken : BaseActionStore
    class UpdateCachePathAction : BaseActionStore
}
