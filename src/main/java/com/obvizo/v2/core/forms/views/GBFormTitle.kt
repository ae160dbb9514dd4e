/*
 * Form title text view that acts as a ShadowDecorator by storing the virtual shadow and shadow
 * list info given to it. Both start as null.
 */
package com.obvizo.v2.core.forms.views

import android.content.Context

import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo

class GBFormTitle(context: Context) : GBTextView(context), ShadowDecorator {
    override var globalVirtualShadow: GBVirtualShadow? = null
    override var globalShadowListInfo: ShadowListInfo? = null

}
