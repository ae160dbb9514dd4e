/*
 * Holds a mutable shadow, its paddings, and the first and last child bounds for drawing.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.graphics.Rect

class ShadowDrawingInfo {
    var virtualShadow: GBVirtualShadow? = null
    var paddings = ShadowListInfo.Paddings()
    var firstChildBounds: Rect? = null
    var lastChildBounds: Rect? = null
}
