/*
 * Holds a shared application Context; reading it before assignment throws.
 */
package com.obvizo.gbuikit

import android.content.Context

object GBUIKit {

    /**
     * An application context.
     *
     */
    lateinit var appContext: Context

}
