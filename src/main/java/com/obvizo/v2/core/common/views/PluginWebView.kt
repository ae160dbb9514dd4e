/*
 * Declares an open WebView subclass, built from a context alone, adding nothing.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.webkit.WebView

open class PluginWebView(context: Context) : WebView(context)
