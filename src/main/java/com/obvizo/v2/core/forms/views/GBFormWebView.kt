/*
 * Plugin web view for forms that implements ShadowDecorator by keeping the virtual shadow and
 * shadow list info as plain nullable properties, unset until assigned.
 */
package com.obvizo.v2.core.forms.views

import android.content.Context

import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo

class GBFormWebView(context: Context): PluginWebView(context), ShadowDecorator {
    override var globalVirtualShadow: GBVirtualShadow? = null
    override var globalShadowListInfo: ShadowListInfo? = null
}
