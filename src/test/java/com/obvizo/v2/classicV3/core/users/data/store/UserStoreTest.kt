/*
 * Runs under Robolectric against UserV3StoreManagement. Each dispatched action changes the
 * in-memory state and the disk cache together. Calling the Application's onCreate again reloads
 * saved subscriptions. ResetUserAccess also drops the JWT token. A sandbox name, applied by
 * UpdateCachePathAction, moves both caches into a sandbox folder.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.DiskCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserStoreTest {

    /**
     * Reads the subscription list straight from the user cache, which is what a later start would
     * load.
     */
    private fun saved() = UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO)

    /**
     * Clears the sandbox name after each test, so the next test starts outside any sandbox.
     */
    @After
    fun leaveSandbox() {
        GBApplication.sandboxName = ""
    }

    @Test
    fun subscriptionsAreKeptAndReadBackAtTheNextStart() {
        // A single add and a list add append in dispatch order, giving a, b, c.
        UserV3StoreManagement.dispatchSynchAction(Actions.AddSubscription("a"))
        UserV3StoreManagement.dispatchSynchAction(Actions.AddSubscriptions(listOf("b", "c")))
        assertEquals(listOf("a", "b", "c"), UserV3StoreManagement.state.subscriptions)
        assertEquals(listOf("a", "b", "c"), saved())

        // Running onCreate again acts as a fresh start, so the state has to come back from the
        // cache.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(listOf("a", "b", "c"), UserV3StoreManagement.state.subscriptions)
        // Adding an empty list changes neither the state nor the saved copy.
        UserV3StoreManagement.dispatchSynchAction(Actions.AddSubscriptions(listOf()))
        assertEquals(listOf("a", "b", "c"), UserV3StoreManagement.state.subscriptions)
        assertEquals(listOf("a", "b", "c"), saved())
    }

    @Test
    fun resetUserAccessEmptiesTheSubscriptionsAndRemovesTheToken() {
        // A token is stored first so that the reset can be seen removing it.
        JWTStoreManagement.mJWTCache.saveObject("token", JWTStoreManagement.JWT_TOKEN)
        UserV3StoreManagement.dispatchSynchAction(Actions.AddSubscription("a"))
        UserV3StoreManagement.dispatchSynchAction(Actions.ResetUserAccess())
        assertEquals(listOf<String>(), UserV3StoreManagement.state.subscriptions)
        assertEquals(listOf<String>(), saved())
        assertNull(JWTStoreManagement.mJWTCache.getObject(JWTStoreManagement.JWT_TOKEN))
    }

    @Test
    fun updateCachePathMovesBothCachesUnderTheSandbox() {
        GBApplication.sandboxName = "preview"
        UserV3StoreManagement.dispatchSynchAction(Actions.UpdateCachePathAction())
        // For the sandbox "preview", both caches move under filesDir followed by
        // "/sandbox_preview/".
        val prefix = RuntimeEnvironment.getApplication().filesDir.path + "/sandbox_preview/"
        assertEquals(prefix + UserV3StoreManagement.CACHE_PATH, UserV3StoreManagement.mUserInfoCache.path)
        assertEquals(prefix + JWTStoreManagement.CACHE_PATH, JWTStoreManagement.mJWTCache.path)
        UserV3StoreManagement.dispatchSynchAction(Actions.AddSubscription("s"))
        // A new DiskCache opened on the sandbox path reads the subscription, which shows that
        // writes now go there.
        assertEquals(listOf("s"), DiskCache(prefix + UserV3StoreManagement.CACHE_PATH).getObject(UserV3StoreManagement.USER_SUBS_INFO))
    }
}
