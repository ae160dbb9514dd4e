package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.DiskCache

/**
 * The JWT token's store: the token is kept in a disk cache of its own.
 */
object JWTStoreManagement {

    const val CACHE_PATH = "jwtoken/"
    const val JWT_TOKEN = "jwt_token"

    /**
     * start sets this, and reading it before then throws.
     */
    lateinit var mJWTCache: DiskCache

    /** Called by the app at start. */
    fun start() {
        mJWTCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)
    }

    fun dispatchSynchAction(action: BaseActionStore) {
        // UpdateCachePathAction reopens the cache under the current sandbox folder. A token saved
        // in the old folder is left there.
        when (action) {
            is JWTActions.ResetJWTToken -> mJWTCache.remove(JWT_TOKEN)
            is JWTActions.UpdateCachePathAction -> start()
        }
    }
}
