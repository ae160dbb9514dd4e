/*
 * Icon button for forms that joins the shadow decoration scheme. It stores the virtual shadow and
 * the shadow list info that ShadowDecorator declares, and both start as null.
 */
package com.obvizo.v2.core.forms.views

import android.content.Context

import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo

class GBFormActionButton(context: Context) : GBButtonIcon(context), ShadowDecorator {
    override var globalVirtualShadow: GBVirtualShadow? = null
    override var globalShadowListInfo: ShadowListInfo? = null

}
