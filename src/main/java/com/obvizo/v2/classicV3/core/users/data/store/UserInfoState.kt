/*
 * The user store's state: subscription ids, empty by default.
 */
package com.obvizo.v2.classicV3.core.users.data.store

data class UserInfoState(val subscriptions: List<String> = listOf())
