package com.obvizo.v2.core.users.data

/**
 * Stand-in for the sign-in service, which is outside the app: nobody is logged in until a caller
 * sets the user.
 */
class GBApiUserManager private constructor() {

    /**
     * True exactly while GBAppUser.current holds a user; setUser(null) clears it.
     */
    val isLoggedIn: Boolean
        get() = GBAppUser.current != null

    /** Logs the user in; null logs out. */
    fun setUser(user: GBAppUser?) {
        GBAppUser.current = user
    }

    companion object {
        private val instance = GBApiUserManager()

        fun instance(): GBApiUserManager = instance
    }
}
