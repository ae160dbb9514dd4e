package com.obvizo.v2.core.common.utils

import android.util.Log

object GBLog {
    fun e(tag: String, message: String?, throwable: Throwable?) {
        // A null message is logged as empty text.
        Log.e(tag, message ?: "", throwable)
    }
}

/** The tag under which an object logs: its class's simple name. */
fun Any.getTAG(): String = this.javaClass.simpleName
