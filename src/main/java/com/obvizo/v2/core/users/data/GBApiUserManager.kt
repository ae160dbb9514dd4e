package com.obvizo.v2.core.users.data

/**
 * Stand-in for the sign-in service, which is outside the app: nobody is logged in until a caller
 * sets the user.
 */
class GBApiUserManager private constructor() {

    var isLoggedIn = false
        private set

    fun logIn(user: GBAppUser) {
        GBAppUser.current = user
        isLoggedIn = true
    }

    companion object {
        private val instance = GBApiUserManager()

        fun instance(): GBApiUserManager = instance
    }
}
