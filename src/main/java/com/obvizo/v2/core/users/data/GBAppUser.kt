package com.obvizo.v2.core.users.data

/**
 * Stand-in for the signed-in user of the sign-in service, which is outside the app: set by
 * GBApiUserManager.logIn, empty until then.
 */
class GBAppUser(val displayName: String = "", val email: String = "") {

    companion object {
        internal var current = GBAppUser()

        fun instance(): GBAppUser = current
    }
}
