/*
 * String and regex checks, plus platform version tests.
 */
package com.obvizo.v2.core.common.utils

import android.os.Build
import java.util.regex.Pattern

object Utils {

    /**
     * False for null, empty or whitespace-only strings.
     */
    fun isStringValid(string: String?): Boolean = !string.isNullOrBlank()

    /** The whole string must match the pattern; case is ignored. */
    fun isRegexValid(string: String, regex: String): Boolean =
        Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(string).matches()

    /**
     * True on API 28 and later.
     */
    fun hasPie_API28(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * True on API 26 and later.
     */
    fun hasOreo_API26(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
