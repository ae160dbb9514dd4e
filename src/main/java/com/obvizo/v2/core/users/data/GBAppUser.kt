package com.obvizo.v2.core.users.data

/**
 * Stand-in for the signed-in user of the sign-in service, which is outside the app: set by
 * GBApiUserManager.setUser, an empty one while nobody is logged in.
 */
class GBAppUser(val displayName: String = "", val email: String = "") {

    companion object {
        internal var current: GBAppUser? = null

        /**
         * Never null: while nobody is logged in, each call gives a new empty user.
         */
        fun instance(): GBAppUser = current ?: GBAppUser()
    }
}
