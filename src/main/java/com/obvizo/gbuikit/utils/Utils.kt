/*
 * Two string checks: not null and not blank, or merely not null.
 */
package com.obvizo.gbuikit.utils

object Utils {

    fun isStringValid(string: String?): Boolean = !string.isNullOrBlank()

    fun isStringNonNull(string: String?): Boolean = string != null
}
