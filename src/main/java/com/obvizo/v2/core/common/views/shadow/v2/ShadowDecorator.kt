package com.obvizo.v2.core.common.views.shadow.v2

import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo

/** A list row that carries the list's shadow and its place in the list. */
interface ShadowDecorator {
    /**
     * Both are nullable, so a row may carry no shadow and no place in the list.
     */
    var globalVirtualShadow: GBVirtualShadow?
    var globalShadowListInfo: ShadowListInfo?
}
